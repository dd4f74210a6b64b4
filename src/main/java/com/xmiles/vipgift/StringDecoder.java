/*
 * Identity function for strings: decode returns exactly what it receives, null included.
 */
package com.xmiles.vipgift;

/**
 * Hidden-string helper: hands back its input unchanged.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String s) {
        return s;
    }
}
