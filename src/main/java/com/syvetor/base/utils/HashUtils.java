/*
 * Computes the MD5 digest of a text's UTF-8 bytes and writes it as 32 lowercase hex characters;
 * CryptoUtils derives its keys from it.
 */
package com.syvetor.base.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The digest the app signs and checks texts with: MD5, as lowercase hex.
 */
public class HashUtils {

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Two digits per byte, unsigned: a byte of -1 gives "ff" and 10 gives "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Wrapped as unchecked so callers never have to declare or handle it.
            throw new IllegalStateException(e);
        }
    }
}
