/*
 * The flows of the SDK, each with the response mapping it answers with and the event key it logs
 * under.
 */
package com.payu.flashpay.coordinator

import com.payu.flashpay.mapper.AuthMapping

enum class FlowType(@JvmField val authMapping: AuthMapping, @JvmField val eventName: String) {
    CONFIG(AuthMapping.CONFIG, "PayU_Cards_Configuration"),
    REGISTRATION(AuthMapping.REGISTRATION, "PayU_Cards_Registration"),
    INTACT_CHECK(AuthMapping.INTACT_CHECK, "PayU_Cards_IntactCheck"),
    TRANSACTION(AuthMapping.TRANSACTION, "PayU_Cards_Transaction"),
    DEREGISTRATION(AuthMapping.DEREGISTRATION, "PayU_Cards_Deregister")
}
