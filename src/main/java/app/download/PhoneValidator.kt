/*
 * Matches the whole string, so spaces, a leading plus sign or a country prefix make it invalid.
 */
package app.download

/**
 * A mainland mobile number: 11 digits, starting 13 to 19.
 */
object PhoneValidator {
    fun isValid(phone: String): Boolean = Regex("^1[3-9]\\d{9}$").matches(phone)
}
