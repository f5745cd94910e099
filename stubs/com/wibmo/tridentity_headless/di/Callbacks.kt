/*
 * Stand-in for the callbacks of the on-device biometric authentication SDK (a device-and-sign-in
 * service that no registry here serves). A method that some listener of the project does not
 * override has an empty default body.
 */
package com.wibmo.tridentity_headless.di

import org.json.JSONObject

interface ConfigStatusCallback {
    fun onSuccess(event: JSONObject)
    fun onError(code: Int, error: String)
    fun onError(error: String)
}

interface RegistrationStatusCallBack {
    fun onSuccess(event: JSONObject)
    fun onError(code: Int, error: String)
    fun onRegistrationProgress(progressJson: String) {}
}

interface UpdateTransactionCallback {
    fun onSuccess(event: JSONObject)
    fun onError(code: Int, error: String)
    fun onTransactionProgress(progressJson: String) {}
}

interface DeregCallback {
    fun onSuccess(event: JSONObject)
    fun onError(code: Int, error: String)
}
