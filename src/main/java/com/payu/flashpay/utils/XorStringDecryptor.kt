/*
 * Builds a string by XOR-ing ByteTable.table, a fixed hex key and MaterialHolder's decoded bytes
 * position by position; a missing input or length mismatch yields an empty string, which
 * TokenDecryptor rejects.
 */
package com.payu.flashpay.utils

import com.payu.flashpay.constants.ByteTable

object XorStringDecryptor {
    operator fun invoke(): String {
        val decodedKeyBytes = hexToBytes("4aca36d11d2ef032bb6813d6b8c7122fb79cb4c700b062cf6665706ee8cc3b") ?: return ""
        val materialBytes = runCatching { MaterialHolder.decodeMaterial() }.getOrNull()
            ?.takeIf { it.isNotEmpty() } ?: return ""
        val inputBytes = ByteTable.table

        val sharedBytes = if (inputBytes.isNotEmpty() && inputBytes.size == decodedKeyBytes.size && decodedKeyBytes.size == materialBytes.size) {
            // Infix and/xor share precedence and group left to right, so each byte is the three
            // inputs XOR-ed and masked to 8 bits.
            ByteArray(inputBytes.size) {
                (((inputBytes[it].toInt() and 0xFF) xor decodedKeyBytes[it].toInt() and 0xFF) xor materialBytes[it].toInt() and 0xFF).toByte()
            }
        } else {
            ByteArray(0)
        }

        if (sharedBytes.isEmpty()) return ""
        return String(sharedBytes, Charsets.UTF_8)
    }
}
