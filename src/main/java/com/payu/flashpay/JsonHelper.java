/*
 * Builds a two-field JSON object from string keys and values in one call, and does not check the
 * keys or values first.
 */
package com.payu.flashpay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small JSON construction helper.
 */
public abstract class JsonHelper {
    /**
     * Build a small {@link JSONObject} with two fields.
     *
     * @param firstKey   name of the first field
     * @param firstVal   value for the first field
     * @param secondKey  name of the second field
     * @param secondVal  value for the second field
     * @return a {@link JSONObject} containing the two fields; never {@code null}
     */
    public static JSONObject buildJson(String firstKey, String firstVal, String secondKey, String secondVal) throws JSONException {
        // Each call creates a new object, so callers never share or modify a common instance.
        JSONObject object = new JSONObject();
        object.put(firstKey, firstVal);
        // If secondKey equals firstKey, this put replaces the first value and the object ends up
        // with one field.
        object.put(secondKey, secondVal);
        return object;
    }
}
