/*
 * Typed wrapper carrying a ConfigBean; TYPE_CONFIG is 1, and each constructor forwards unchanged
 * to TypedData.
 */
package unnamed;

import com.xmiles.sceneadsdk.adcore.config.data.ConfigBean;
import com.xmiles.sceneadsdk.base.common.TypedData;

public class ConfigResult extends TypedData<ConfigBean> {
    public static final int TYPE_CONFIG = 1;


    public ConfigResult() {
        super();
    }

    public ConfigResult(int type) {
        super(type);
    }

    public ConfigResult(int type, ConfigBean data) {
        super(type, data);
    }

}
