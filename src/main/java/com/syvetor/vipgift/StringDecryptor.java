/*
 * Decodes data as UTF-8 text and returns it; the key argument is not read, so equal data always
 * give equal strings.
 */
package com.syvetor.vipgift;

import java.nio.charset.StandardCharsets;

/**
 * Hidden-string helper: hands back its input's text unchanged.
 */
public final class StringDecryptor {

    private StringDecryptor() {
    }

    public static String decrypt(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
