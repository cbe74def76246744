/*
 * Builds a keystream from the key and XORs it over the data, starting from fresh state on every
 * call.
 */
package utils

/** RC4 stream cipher: decrypting and encrypting are the same operation. */
class RC4Utils(private val key: ByteArray) {
    /**
     * Each call restarts the keystream, so processing a message in two calls does not give the
     * same bytes as one call over the whole message.
     */
    fun decrypt(data: ByteArray): ByteArray {
        val s = IntArray(256) { it }
        var j = 0
        for (i in 0 until 256) {
            // In key scheduling the key repeats cyclically and is read unsigned. An empty key
            // makes i % key.size throw ArithmeticException.
            j = (j + s[i] + (key[i % key.size].toInt() and 0xFF)) and 0xFF
            val t = s[i]; s[i] = s[j]; s[j] = t
        }
        var i = 0
        j = 0
        return ByteArray(data.size) { n ->
            i = (i + 1) and 0xFF
            // For each output byte, i and j advance, the two entries are swapped, and the input
            // byte is XORed with the entry their sum selects.
            j = (j + s[i]) and 0xFF
            val t = s[i]; s[i] = s[j]; s[j] = t
            (data[n].toInt() xor s[(s[i] + s[j]) and 0xFF]).toByte()
        }
    }
}
