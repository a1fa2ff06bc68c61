/*
 * Encodes bytes as standard Base64 text on a single line, because NO_WRAP drops the line breaks.
 */
package codec

import android.util.Base64

class DefaultBase64Encoder {
    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
}
