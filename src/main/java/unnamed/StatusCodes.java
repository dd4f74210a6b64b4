/*
 * Status code message type with three integer codes, 1, 2 and 3, built from CodeMessage.
 */
package unnamed;

import com.xmiles.sceneadsdk.base.common.CodeMessage;

public class StatusCodes extends CodeMessage {

    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;


    public StatusCodes(int code) {
        super(code);
    }

}
