/*
 * Decrypts a hex-encoded AES/GCM token whose key and IV both come from MaterialHolder.material, so
 * the material must be present, at least 7 characters long, and the same one used to encrypt.
 */
package com.payu.flashpay.utils

import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object TokenDecryptor {

    fun decrypt(data: String): String {
        if (MaterialHolder.material.isNotEmpty()) {
            // Null for empty, odd-length or non-hex input; valid ciphertext ends with its 16-byte
            // tag.
            val encryptedData = hexToBytes(data)
            // UTF-8 bytes; a 20-byte material gives a key of those 20 bytes plus 12 zero bytes.
            val keyBytes = MaterialHolder.material.toByteArray()
            // Pad key to 32 bytes if it's shorter (or trim if longer)
            val aesKey = keyBytes.copyOf(32)
            // Must run before the IV slicing, whose second range starts at length - 7.
            require(MaterialHolder.material.length >= 7) { "Token must be at least 7 characters long." }
            // For "ABCDEFGHIJ" the IV text is "ABCDEF" plus indices 3 to 8, "DEFGHI"; the last
            // character is never used.
            val ivString = MaterialHolder.material.subSequence(0, 6)
                .toString() + MaterialHolder.material.subSequence(MaterialHolder.material.length - 7,MaterialHolder.material.length - 1)
            val ivBytes = ivString.toByteArray()
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            val secretKey = SecretKeySpec(aesKey, "AES")
            val spec = GCMParameterSpec(128, ivBytes) // Tag length 128 bits
            cipher.init(Cipher.DECRYPT_MODE, secretKey, spec)
            // Verifies the tag and throws AEADBadTagException on a wrong key, IV or altered data.
            val decryptedBytes = cipher.doFinal(encryptedData)
            return String(decryptedBytes, Charsets.UTF_8)
        } else {
            throw IllegalArgumentException("MFA configuration material unavailable")
        }
    }
}

// Decodes a hex string into bytes; returns null for empty, odd-length or non-hex input.
internal fun hexToBytes(string: String): ByteArray? {
    val hex = string.trim()
    if (hex.isEmpty() || hex.length % 2 != 0) return null
    val bytes = ByteArray(hex.length / 2)
    for (i in hex.indices step 2) {
        val value = hex.substring(i, i + 2).toIntOrNull(16) ?: return null
        bytes[i / 2] = value.toByte()
    }
    return bytes
}
