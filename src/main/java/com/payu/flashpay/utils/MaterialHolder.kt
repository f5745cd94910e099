/*
 * Caches the string built by XorStringDecryptor and supplies that decryptor with its
 * Base64-decoded input bytes.
 */
package com.payu.flashpay.utils

import android.os.Build
import java.util.Base64

object MaterialHolder {
    // Computed once, on first access
    val material by lazy { XorStringDecryptor.invoke() }

    /**
     * Uses java.util.Base64 from API 26 and android.util.Base64 below it; malformed Base64 throws
     * IllegalArgumentException, a RuntimeException that is rethrown unless its message marks a
     * stubbed Android class.
     */
    fun decodeMaterial(): ByteArray {
        val encodedMaterial = "xhdyrtOyJdTS7dkUtN4egibpbN+S+Qf3RfKTmvJJ6g=="

        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Base64.getDecoder().decode(encodedMaterial)
            } else {
                android.util.Base64.decode(encodedMaterial, android.util.Base64.DEFAULT)
            }
        } catch (e: RuntimeException) {
            // Stubbed Android classes throw here; fall back to java.util.Base64
            val message = e.message
            if (message == "Stub!" || message?.contains("not mocked") == true) {
                Base64.getDecoder().decode(encodedMaterial)
            } else {
                throw e
            }
        }
    }
}
