/*
 * Holds the parameters of one MFA payload as immutable values: Tridentity client, card and URL
 * settings, bank, card and image fields, timeouts, binding options and merchant transaction
 * fields. Most strings are nullable. The timeouts, the biometric time, the criticality flag and
 * oobInitiated are non-null primitives that every constructor call must supply. resolveCardToken
 * chooses which card identifier a transaction uses and prefers the temporary one. Because this is
 * a data class, equality, hashing and copy cover all thirty constructor properties.
 */
package com.payu.flashpay.model

/**
 * MfaParams
 *
 * @param [messageType]: type of the message for the payload
 * @param [name]: name of the payload
 * @param [id]: id of the payload
 * @param [criticalityIndicator]: criticality of the parameter
 * @param [status]: mfa/auth module call status
 * @param [bankId]: identifies the bank from which the transaction is routed
 * @param [customerId]: identifies the authenticating customer
 * @param [binValue]: bin value
 * @param [bankLogo]: bank logo url
 * @param [cardNetworkLogo]: card logo url
 * @param [issuerImage]: issuer image url
 * @param [psImage]: payment option image url
 * @param [tdyClientId]: clientId for tridentity
 * @param [tdyCardId]: cardId for tridentity
 * @param [tempCardId]:tempCardId for tridentity
 * @param [tdyUrl]: url for tridentity
 * @param [transactionTimeout]: time in millies for transaction
 * @param [registrationTimeout]: registration time out for onboarding/registration
 * @param [autoInvokeBiometricTime]:auto invoke biometric time
 * @param [tdyApiKey]: apikey for tridentity
 * @param [fallbackVisibilityDuration]: fallback visibility duration
 * @param [hashKey]: hashkey for tridentity
 * @param [themeType]: type of ui for tridentity
 * @param [bindingType]: type of binding authentication
 * */
data class MfaParams(
    val messageType: String?,
    val name: String?,
    val id: String?,
    val criticalityIndicator: Boolean,
    val status: String?,
    val tdyClientId: String?,
    val tdyCardId: String?,
    val tempCardId: String?,
    val bankId: String?,
    val customerId: String?,
    val binValue: String?,
    val bankLogo: String?,
    val cardNetworkLogo: String?,
    val issuerImage: String?,
    val psImage: String?,
    val tdyUrl: String?,
    val transactionTimeout: Int,
    val registrationTimeout: Int,
    val autoInvokeBiometricTime: Double,
    val tdyApiKey: String?,
    val fallbackVisibilityDuration: Int,
    val hashKey: String?,
    val themeType: String?,
    val bindingType: String?,
    val oobInitiated: Boolean,
    // Merchant fields
    val txnAmount: String?,
    val merchantTxnId: String?,
    val merchantKey: String?,
    val merchantId: String?,
    val merchantMobileNo: String?
) {
    /**
     * Resolves the card token to use for the Tridentity transaction:
     * tempCardId, then tdyCardId, else null.
     */
    fun resolveCardToken(): String? {
        // A candidate counts only when it is non-null, not blank and not the literal text null in
        // any letter case, so "NULL" or "   " is skipped just like a real null.
        val temp = tempCardId?.takeIf { it.isNotBlank() && !it.equals("null", true) }
        if (temp != null) return temp
        // This is reached only when tempCardId was rejected. For example, tempCardId "null" and
        // tdyCardId "c1" give "c1".
        val live = tdyCardId?.takeIf { it.isNotBlank() && !it.equals("null", true) }
        if (live != null) return live
        // Both candidates were rejected, for example a blank tempCardId and a null tdyCardId, so
        // callers must handle a missing token.
        return null
    }

    /**
     * Replaces the generated data-class text with one that still lists all thirty properties in
     * constructor order, under the label PayUFPMfaParams rather than the class name.
     */
    override fun toString(): String =
        "PayUFPMfaParams(messageType=$messageType, name=$name, id=$id, " +
            "criticalityIndicator=$criticalityIndicator, status=$status, tdyClientId=$tdyClientId, " +
            "tdyCardId=$tdyCardId, tempCardId=$tempCardId, bankId=$bankId, customerId=$customerId, " +
            "binValue=$binValue, bankLogo=$bankLogo, cardNetworkLogo=$cardNetworkLogo, " +
            "issuerImage=$issuerImage, psImage=$psImage, tdyUrl=$tdyUrl, " +
            "transactionTimeout=$transactionTimeout, registrationTimeout=$registrationTimeout, " +
            "autoInvokeBiometricTime=$autoInvokeBiometricTime, tdyApiKey=$tdyApiKey, " +
            "fallbackVisibilityDuration=$fallbackVisibilityDuration, hashKey=$hashKey, " +
            "themeType=$themeType, bindingType=$bindingType, oobInitiated=$oobInitiated, " +
            "txnAmount=$txnAmount, merchantTxnId=$merchantTxnId, merchantKey=$merchantKey, " +
            "merchantId=$merchantId, merchantMobileNo=$merchantMobileNo)"
}
