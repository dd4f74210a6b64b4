/*
 * String-typed code message with a single code, 1.
 */
package unnamed;

import com.xmiles.sceneadsdk.base.common.CodeMessage;

public class StringCode extends CodeMessage<String> {

    public static final int CODE_ONE = 1;

    public StringCode(int code, String msg) {
        super(code, msg);
    }

}
