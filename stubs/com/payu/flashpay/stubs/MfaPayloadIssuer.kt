/*
 * Stand-in for the server that issues mfaParams. It turns a plain payload into the mfaParams that
 * configureSDK takes: every field of the payload but "data" is copied as it is, and "data" (the
 * object TransactionParser reads the bank, card and merchant fields from) is encrypted into the hex
 * that TokenDecryptor.decrypt reads back, with the key and IV built as TokenDecryptor builds them
 * from MaterialHolder.material at run time.
 */
package com.payu.flashpay.stubs

import com.payu.flashpay.utils.MaterialHolder
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

object MfaPayloadIssuer {

    fun issue(payload: JSONObject): JSONObject {
        val mfaParams = JSONObject(payload.toString())
        mfaParams.put("data", encrypt(payload.getJSONObject("data").toString()))
        return mfaParams
    }

    fun encrypt(plain: String): String {
        val material = MaterialHolder.material
        val iv = material.substring(0, 6) + material.substring(material.length - 7, material.length - 1)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(
            Cipher.ENCRYPT_MODE,
            SecretKeySpec(material.toByteArray().copyOf(32), "AES"),
            GCMParameterSpec(128, iv.toByteArray())
        )
        return cipher.doFinal(plain.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }
}
