/*
 * Reads a message payload and a config object into one MfaParams record. Most string fields go
 * through optNonBlankString, so a missing, blank or "null" value becomes Java null. A few fields
 * call optString directly and keep whatever value is present. Some identifiers fall back to a
 * second key, and the merchant key and amount fall back to the SDK config when the JSON lacks
 * them.
 */
package com.payu.flashpay.model;

import com.payu.flashpay.config.PayUFPConfig;

import kotlin.text.StringsKt;

import org.json.JSONObject;

/**
 * Parser that builds {@link MfaParams} from two JSON objects.
 *
 * <p>Some values have alternative keys (for example {@code tdyClientId} falls back
 * to {@code clientId}), and some fall back to defaults or to the
 * {@link PayUFPConfig} when absent.</p>
 */
public abstract class TransactionParser {
    /**
     * Parse transaction-related fields from two JSONObjects and return an
     * {@link MfaParams} record.
     *
     * <p>When values are absent the parser uses defaults
     * (for example {@code transactionTimeout = 30}).</p>
     *
     * @param payload    the object holding the message and card fields
     * @param config     the object holding the bank, merchant and timeout fields
     * @param configData the SDK config used for the merchant key and amount fallbacks
     * @return a parsed {@link MfaParams} instance
     */
    public static MfaParams parseTransaction(JSONObject payload, JSONObject config, PayUFPConfig configData) {
        // Every field read through optNonBlankString is null, not an empty string, when it has no
        // usable value.
        String messageType = optNonBlankString(payload, "messageType");
        String name = optNonBlankString(payload, "name");
        String id = optNonBlankString(payload, "id");
        // A missing boolean defaults to false; oobInitiated below follows the same rule.
        boolean criticalityIndicator = payload.optBoolean("criticalityIndicator", false);
        String status = optNonBlankString(payload, "status");
        // This uses plain optString with a null default, so only an absent key triggers the
        // fallback; a blank value is kept, unlike the card id below.
        String tdyClientId = payload.optString("tdyClientId", null);
        // The fallback reads clientId from config, not from payload.
        tdyClientId = tdyClientId != null ? tdyClientId : optNonBlankString(config, "clientId");
        String tdyCardId = optNonBlankString(payload, "tdyCardId");
        // cardId is read only when tdyCardId is missing, blank or "null".
        tdyCardId = tdyCardId != null ? tdyCardId : optNonBlankString(payload, "cardId");
        String issuerImage = optNonBlankString(payload, "issuerImage");
        String psImage = optNonBlankString(payload, "psImage");
        boolean oobInitiated = payload.optBoolean("oobInitiated", false);
        // No default is given here, so an absent tempCardId becomes an empty string, not null.
        String tempCardId = config.optString("tempCardId");
        String bankId = optNonBlankString(config, "bankId");
        String customerId = optNonBlankString(config, "customerId");
        String merchantId = optNonBlankString(config, "merchantId");
        String mobileInfoText = optNonBlankString(config, "mobileInfoText");
        String cardBin = optNonBlankString(config, "cardBin");
        String bankLogo = optNonBlankString(config, "bankLogo");
        String cardNetworkLogo = optNonBlankString(config, "cardNetworkLogo");
        String tdyUrl = optNonBlankString(config, "tdyUrl");
        // The timeout defaults to 30 when absent; the numeric fields below default to zero.
        int transactionTimeout = config.optInt("transactionTimeout", 30);
        int registrationTimeout = config.optInt("registrationTimeout", 0);
        int fallbackVisibilityDuration = config.optInt("fallbackVisibilityDuration", 0);
        double autoInvokeBiometricTime = config.optDouble("autoInvokeBiometricTime", 0.0);
        String tdyApiKey = config.optString("tdyApiKey");
        String hashKey = optNonBlankString(config, "hashKey");
        String themeType = optNonBlankString(config, "themeType");
        String mKey = config.optString("merchantKey", null);
        // A merchantKey present in config wins, even if it is empty; otherwise the value from the
        // SDK config is used.
        String merchantKey = mKey != null ? mKey : configData.getMerchantKey();
        String merchantTxnId = config.optString("merchantTxnId");
        String amt = config.optString("txnAmount", null);
        // The amount follows the same rule: config txnAmount first, then the SDK config amount.
        String txnAmount = amt != null ? amt : configData.getAmount();
        String bindingType = config.optString("bindingType");
        // The arguments must follow the MfaParams constructor order exactly. Many neighbouring
        // parameters are Strings, so swapping two of them would still compile.
        return new MfaParams(messageType, name, id, criticalityIndicator, status, tdyClientId, tdyCardId, tempCardId, bankId, customerId, cardBin, bankLogo, cardNetworkLogo, issuerImage, psImage, tdyUrl, transactionTimeout, registrationTimeout, autoInvokeBiometricTime, tdyApiKey, fallbackVisibilityDuration, hashKey, themeType, bindingType, oobInitiated, txnAmount, merchantTxnId, merchantKey, merchantId, mobileInfoText);
    }

    /** Returns the string under {@code key}, or {@code null} when it is missing, blank or "null". */
    public static String optNonBlankString(JSONObject o, String key) {
        // With an empty default, a missing key reaches the blank check below and becomes null.
        String value = o.optString(key, "");
        // Example: "  " and "NULL" both return null, because the "null" check ignores case; "abc"
        // is returned unchanged.
        return value != null && !StringsKt.isBlank(value) && !StringsKt.equals(value, "null", true) ? value : null;
    }
}
