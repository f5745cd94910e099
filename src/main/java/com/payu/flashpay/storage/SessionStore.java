/*
 * Keeps the SDK's current config, theme, transaction and session values in static fields that any
 * class can read or overwrite.
 */
package com.payu.flashpay.storage;

import com.payu.flashpay.config.PayUFPConfig;
import com.payu.flashpay.model.PayUFPThemeModel;
import com.payu.flashpay.model.MfaParams;

/**
 * In-memory static holder for the current session state of the SDK.
 */
public abstract class SessionStore {
    /**
     * These fields start as null or false until some caller assigns them.
     */
    public static PayUFPConfig config;
    public static PayUFPThemeModel theme;
    public static MfaParams transaction;
    public static String sessionToken;
    public static String sessionId;
    public static boolean isLoggedIn;
}
