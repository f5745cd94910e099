/*
 * Builds the JSON handed to the biometric SDK and a smaller identity JSON. buildBiometricParams
 * merges values from PayUFPConfig and MfaParams, then nests a ThemeConfig produced by
 * mapToThemeConfig from the optional theme model. buildIdentityParams does not use MfaParams; it
 * reads the shared SessionStore.transaction. Callers must therefore set that transaction before
 * calling it, or every value it falls back to will be null.
 */
package com.payu.flashpay.mapper

import com.payu.flashpay.config.PayUFPConfig
import com.payu.flashpay.model.MfaParams
import com.payu.flashpay.model.PayUFPThemeModel
import com.payu.flashpay.storage.SessionStore
import com.wibmo.tridentity.sdk.theme.ButtonCustomization
import com.wibmo.tridentity.sdk.theme.HeadingContentCustomization
import com.wibmo.tridentity.sdk.theme.LabelCustomization
import com.wibmo.tridentity.sdk.theme.PrimaryButtonCustomization
import com.wibmo.tridentity.sdk.theme.SubHeadingCustomization
import com.wibmo.tridentity.sdk.theme.ThemeConfig
import com.wibmo.tridentity.sdk.theme.ToolbarCustomization
import com.wibmo.tridentity.sdk.theme.UICustomization
import org.json.JSONObject
import java.util.Locale

/**
 * Builds the JSON params passed to the biometric SDK and the identity JSON
 * built from the current session.
 */
object BiometricParamsMapper {

    /**
     * Only env, authType, sdk_platform, sdk_version and isCoBranded are fixed. Every other key is
     * copied from config or mfaParams. A null value passed to org.json put removes the key, so
     * null fields are absent rather than present as null.
     */
    fun buildBiometricParams(
        config: PayUFPConfig,
        mfaParams: MfaParams,
        model: PayUFPThemeModel?
    ): JSONObject {
        // Maps isProduction true to "PROD" and false to "UAT". Locale.ROOT makes the uppercasing
        // independent of the device locale.
        val env = (if (config.isProduction) "prod" else "uat").uppercase(Locale.ROOT)

        return JSONObject().apply {
            put("env", env)
            put("clientId", mfaParams.tdyClientId)
            put("tdyUrl", mfaParams.tdyUrl)
            put("authType", "BIOMETRIC")
            // A null, empty or whitespace-only bin leaves out binId entirely.
            if (!mfaParams.binValue.isNullOrBlank()) {
                put("binId", mfaParams.binValue)
            }
            put("bankLogo", mfaParams.bankLogo)
            put("registrationTimeout", mfaParams.registrationTimeout)
            put("transactionTimeout", mfaParams.transactionTimeout)
            put("bankId", mfaParams.bankId)
            put("customerId", mfaParams.customerId)
            // The uid comes from resolveCardToken(). buildIdentityParams uses the same resolution
            // as its fallback, so both payloads agree on the card token.
            put("uid", mfaParams.resolveCardToken())
            put("txnId", config.txnId)
            put("acsTxnId", config.acsTxnId)
            put("tdyApiKey", mfaParams.tdyApiKey)
            // takeIf turns a blank messageType into null, which removes the key. For example, "  "
            // gives no messageType entry.
            put("messageType", mfaParams.messageType.takeIf { !it.isNullOrBlank() })
            // Uses isNullOrEmpty rather than isNullOrBlank, so a whitespace-only bindingType is
            // still sent, unlike messageType.
            put("bindingType", mfaParams.bindingType.takeIf { !it.isNullOrEmpty() })
            put("themeConfig", mapToThemeConfig(model))
            put("merchantName", config.merchantName)
            put("txnAmount", mfaParams.txnAmount)
            put("merchantTxnId", mfaParams.merchantTxnId)
            put("merchantId", mfaParams.merchantId)
            put("merchantKey", mfaParams.merchantKey)
            put("cardNetworkLogo", mfaParams.cardNetworkLogo)
            put("mobileNumber", mfaParams.merchantMobileNo)
            // The platform object is stored as its serialized string, so the receiver sees a JSON
            // string value, not a nested object.
            put("sdk_platform", JSONObject().apply {
                put("platform", "android")
                put("name", "payu-flashPay-sdk")
                put("version", "1.0.0")
            }.toString())
            put("sdk_version", "1.0.0")
            put("isCoBranded", false)
            config.merchantLogo?.let { put("merchantLogo", it) }
            // card_type depends only on whether tempCardId is null. Even an empty tempCardId
            // yields "temp_card_id".
            if (mfaParams.tempCardId != null) {
                put("card_type", "temp_card_id")
            } else {
                put("card_type", "tdy_card_id")
            }
        }
    }

    // ================================================================
    // THEME CONFIG MAPPER
    // ================================================================

    private fun mapToThemeConfig(model: PayUFPThemeModel?): ThemeConfig {
        // A null model gives a bare ThemeConfig(). A model without uiCustomization instead gives a
        // ThemeConfig wrapping a default UICustomization.
        if (model == null) return ThemeConfig()
        val ui = model.uiCustomization ?: return ThemeConfig(UICustomization())
        // Each missing section or subsection is replaced by its default SDK object, so label,
        // button and toolbar are never left out. Fields inside a section that is present are
        // copied as they are, nulls included.
        return ThemeConfig(
            UICustomization(
                labelCustomization = ui.labelCustomization?.let { label ->
                    LabelCustomization(
                        headingCustomization = label.headingCustomization?.let {
                            HeadingContentCustomization(it.textColor, it.fontSize, it.fontName)
                        } ?: HeadingContentCustomization(),
                        subHeadingCustomization = label.subHeadingCustomization?.let {
                            SubHeadingCustomization(it.textColor, it.fontSize, it.fontName)
                        } ?: SubHeadingCustomization()
                    )
                } ?: LabelCustomization(),
                buttonCustomization = ui.buttonCustomization?.let { btn ->
                    ButtonCustomization(
                        primaryButtonCustomization = btn.primaryButtonCustomization?.let {
                            // Only the enabled background and text colours are copied. All other
                            // primary-button settings keep the SDK defaults.
                            PrimaryButtonCustomization(
                                enabledBackgroundColor = it.enabledBackgroundColor,
                                enabledTextColor = it.enabledTextColor
                            )
                        } ?: PrimaryButtonCustomization(),
                        buttonCornerRadius = btn.buttonCornerRadius,
                        fontSize = btn.fontSize,
                        fontName = btn.fontName,
                        buttonTextTransform = btn.buttonTextTransform
                    )
                } ?: ButtonCustomization(),
                toolbarCustomization = ui.toolbarCustomization?.let {
                    ToolbarCustomization(
                        backgroundColor = it.backgroundColor,
                        textColor = it.textColor,
                        fontSize = it.fontSize,
                        fontName = it.fontName
                    )
                } ?: ToolbarCustomization()
            )
        )
    }

    // ================================================================
    // IDENTITY JSON BUILDER
    // ================================================================

    fun buildIdentityParams(uid: String?, bankId: String?): JSONObject {
        val json = JSONObject()
        val transaction = SessionStore.transaction
        // An explicit uid wins unless it is blank or the literal text "null" in any case. For
        // example, "NULL" falls back to the session's resolveCardToken(), and with no transaction
        // the uid stays null and the key is dropped.
        val resolvedUid = uid?.takeIf { it.isNotBlank() && !it.equals("null", ignoreCase = true) }
            ?: transaction?.resolveCardToken()
        // bankId follows the same rule as uid, falling back to the session's bankId.
        val resolvedBankId = bankId?.takeIf { it.isNotBlank() && !it.equals("null", ignoreCase = true) }
            ?: transaction?.bankId
        json.put("uid", resolvedUid)
        // clientId and customerId always come from the session and have no explicit override.
        json.put("clientId", transaction?.tdyClientId)
        json.put("bankId", resolvedBankId)
        json.put("customerId", transaction?.customerId)
        return json
    }
}
