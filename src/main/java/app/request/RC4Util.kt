/*
 * Encrypting and decrypting with RC4 are the same XOR with a keystream, so both public methods use
 * the one rc4 function.
 */
package app.request

import codec.DefaultBase64Encoder

/**
 * RC4 as the session storage uses it: [encryptRC4] gives the cipher bytes as Base64 text,
 * [decryptRC4] takes the raw cipher bytes back.
 */
object RC4Util {
    fun encryptRC4(input: String, key: String): String =
        DefaultBase64Encoder().encode(rc4(input.toByteArray(Charsets.UTF_8), key))

    fun decryptRC4(data: ByteArray, key: String): ByteArray = rc4(data, key)

    private fun rc4(data: ByteArray, key: String): ByteArray {
        val k = key.toByteArray(Charsets.UTF_8)
        val s = IntArray(256) { it }
        var j = 0
        // Key scheduling permutes the identity table using the key bytes, repeating the key
        // cyclically; the key needs at least one byte for i % k.size.
        for (i in 0 until 256) {
            // The and 0xFF keeps each key byte unsigned, so a byte of -1 adds 255.
            j = (j + s[i] + (k[i % k.size].toInt() and 0xFF)) and 0xFF
            s[i] = s[j].also { s[j] = s[i] }
        }
        var x = 0
        var y = 0
        // Each output byte is the input byte XORed with the next keystream byte. The table s is
        // rebuilt on every call, so every call starts the keystream from the beginning.
        return ByteArray(data.size) { n ->
            x = (x + 1) and 0xFF
            y = (y + s[x]) and 0xFF
            s[x] = s[y].also { s[y] = s[x] }
            (data[n].toInt() xor s[(s[x] + s[y]) and 0xFF]).toByte()
        }
    }
}
