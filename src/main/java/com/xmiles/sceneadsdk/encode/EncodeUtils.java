package com.xmiles.sceneadsdk.encode;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

/**
 * The form of the backend's requests: the header is signed with the MD5 of its text; bodies go as plain JSON text,
 * which is what the backend reads and answers.
 */
public class EncodeUtils {

    public static String sign(JSONObject header) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(header.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encode(String body) {
        return body;
    }

    public static String decode(String body) {
        return body;
    }
}
