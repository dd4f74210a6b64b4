/*
 * Prepares backend requests: sign hashes the header's JSON text through HashUtils, while encode
 * and decode return the body exactly as given, so any change to the header's text changes its
 * signature.
 */
package com.xmiles.sceneadsdk.encode;

import com.syvetor.base.utils.HashUtils;

import org.json.JSONObject;

/**
 * The form of the backend's requests: the header is signed with the MD5 of its text; bodies go as plain JSON text,
 * which is what the backend reads and answers.
 */
public class EncodeUtils {

    public static String sign(JSONObject header) {
        return HashUtils.hash(header.toString());
    }

    public static String encode(String body) {
        return body;
    }

    public static String decode(String body) {
        return body;
    }
}
