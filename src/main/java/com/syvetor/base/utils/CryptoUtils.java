/*
 * Turns a token and a salt into a key through HashUtils and passes it, with the text, to the
 * inherited encrypt and decrypt.
 */
package com.syvetor.base.utils;

import unnamed.CipherUtils;

/**
 * Encrypts a page's text for the signed-in user with {@link CipherUtils}' AES, keyed by the user's access token
 * and the page's salt: the key is the first 16 characters of the MD5 of both.
 */
public class CryptoUtils extends CipherUtils {

    private static final int KEY_LENGTH = 16;

    private static String key(String token, String salt) {
        // The hex digest is always 32 characters, so the first 16 can always be taken; the same
        // token and salt always give the same key.
        return HashUtils.hash(token + salt).substring(0, KEY_LENGTH);
    }

    public static String encrypt(String content, String token, String salt) {
        return encrypt(key(token, salt), content);
    }

    public static String decrypt(String content, String token, String salt) {
        return decrypt(content, key(token, salt));
    }
}
