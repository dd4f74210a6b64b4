/*
 * Entry points for fanning one loaded ad, or a count request, out to reporters.
 */
package unnamed;

import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;

public interface Dispatcher {

    void reportEcpm(AdLoader adLoader);

    void reportCounts();
}
