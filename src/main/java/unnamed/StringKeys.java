/*
 * Shared string keys used for JSON fields and Intent extras. As interface fields, they are
 * implicitly public static final. Each value comes from StringDecoder.decode and is computed once,
 * when the interface that holds it is first initialized. ParamKeys holds 29 of these keys and
 * ExtraKeys holds one. Code should refer to them by name so that every reader and writer of a
 * field uses the same string.
 */
package unnamed;

import com.xmiles.vipgift.StringDecoder;

public interface StringKeys {

    String KEY_PRIMARY = StringDecoder.decode("");

    String KEY_SECONDARY = StringDecoder.decode("");

    /**
     * Nested interfaces initialize on their own, so a ParamKeys value is not computed until
     * ParamKeys is first used.
     */
    interface ParamKeys {
        String KEY_01 = StringDecoder.decode("");
        String KEY_02 = StringDecoder.decode("");
        String KEY_03 = StringDecoder.decode("");
        String KEY_04 = StringDecoder.decode("");
        String KEY_05 = StringDecoder.decode("");
        String KEY_06 = StringDecoder.decode("");
        String KEY_07 = StringDecoder.decode("");
        String KEY_08 = StringDecoder.decode("");
        String KEY_09 = StringDecoder.decode("");
        String KEY_10 = StringDecoder.decode("");
        String KEY_11 = StringDecoder.decode("");
        String KEY_12 = StringDecoder.decode("");
        String KEY_13 = StringDecoder.decode("");
        String KEY_14 = StringDecoder.decode("");
        String KEY_15 = StringDecoder.decode("");
        String KEY_16 = StringDecoder.decode("");
        String KEY_17 = StringDecoder.decode("");
        String KEY_18 = StringDecoder.decode("");
        String KEY_19 = StringDecoder.decode("");
        String KEY_20 = StringDecoder.decode("");
        String KEY_21 = StringDecoder.decode("");
        String KEY_22 = StringDecoder.decode("");
        String KEY_23 = StringDecoder.decode("");
        String KEY_24 = StringDecoder.decode("");
        String KEY_25 = StringDecoder.decode("");
        String KEY_26 = StringDecoder.decode("");
        String KEY_27 = StringDecoder.decode("");
        String KEY_28 = StringDecoder.decode("");
        String KEY_29 = StringDecoder.decode("");
    }

    interface ExtraKeys {
        String EXTRA_KEY = StringDecoder.decode("");
    }
}
