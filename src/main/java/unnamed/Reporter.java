/*
 * Contract for one reported metric: values reach ResultCallback as strings and are labelled by
 * getType.
 */
package unnamed;

import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;

public interface Reporter {

    void reportEcpm(AdLoader adLoader, ResultCallback callback);

    void setCallback(ResultCallback callback);

    interface ResultCallback {

        void onResult(String value);
    }

    int getType();
}
