/*
 * Forwards b to StringDecoder.decode, so it also returns its input unchanged.
 */
package com.xmiles.vipgift;

/**
 * Short name of {@link StringDecoder}.
 */
public final class d {

    private d() {
    }

    public static String b(String s) {
        return StringDecoder.decode(s);
    }
}
