/*
 * Holds a private tag and eleven public string keys, KEY_A to KEY_K, each computed at class
 * initialization by StringDecoder.decode.
 */
package unnamed;

public class StringConstants {

    private static final String TAG = com.xmiles.vipgift.StringDecoder.decode("");

    /**
     * Being computed rather than compile-time constants, these values are not inlined into other
     * classes, and the first read of any one runs all twelve decodes.
     */
    public static final String KEY_A = com.xmiles.vipgift.StringDecoder.decode("");

    public static final String KEY_B = com.xmiles.vipgift.StringDecoder.decode("");

    public static final String KEY_C = com.xmiles.vipgift.StringDecoder.decode("");

    public static final String KEY_D = com.xmiles.vipgift.StringDecoder.decode("");

    public static final String KEY_E = com.xmiles.vipgift.StringDecoder.decode("");

    public static final String KEY_F = com.xmiles.vipgift.StringDecoder.decode("");

    public static final String KEY_G = com.xmiles.vipgift.StringDecoder.decode("");

    public static final String KEY_H = com.xmiles.vipgift.StringDecoder.decode("");

    public static final String KEY_I = com.xmiles.vipgift.StringDecoder.decode("");

    public static final String KEY_J = com.xmiles.vipgift.StringDecoder.decode("");

    public static final String KEY_K = com.xmiles.vipgift.StringDecoder.decode("");

}
