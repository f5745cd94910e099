/*
 * BaseModel result that carries the resolved MfaParams, which may be null.
 */
package com.payu.flashpay.model

/**
 * Success
 *
 * @param [params]: mfa params
 * */
data class MfaSuccess(val params: MfaParams?) : BaseModel() {
    override fun toString(): String = "Success(params=$params)"
}
