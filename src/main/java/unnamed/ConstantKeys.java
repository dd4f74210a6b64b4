/*
 * Holds eight string constants for use elsewhere. Each value comes from a call to
 * com.xmiles.vipgift.d.b, made when the interface's fields are first initialized.
 */
package unnamed;

/**
 * 一些固定的字符串常量
 */
public interface ConstantKeys {
    String FIRST = com.xmiles.vipgift.d.b("");
    String SECOND = com.xmiles.vipgift.d.b("");
    String THIRD = com.xmiles.vipgift.d.b("");
    String FOURTH = com.xmiles.vipgift.d.b("");
    String FIFTH = com.xmiles.vipgift.d.b("");
    String SIXTH = com.xmiles.vipgift.d.b("");
    String SEVENTH = com.xmiles.vipgift.d.b("");
    String EIGHTH = com.xmiles.vipgift.d.b("");
}
