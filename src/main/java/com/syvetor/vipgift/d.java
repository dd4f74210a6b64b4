/*
 * Forwards to StringDecryptor.decrypt with the same arguments, so both give the same text.
 */
package com.syvetor.vipgift;

/**
 * Short name of {@link StringDecryptor}.
 */
public final class d {

    private d() {
    }

    public static String a(byte[] data, byte[] key) {
        return StringDecryptor.decrypt(data, key);
    }
}
