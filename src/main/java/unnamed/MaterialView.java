/*
 * Contract for an ad material view: bind data, show progress, expose view, release.
 */
package unnamed;

import android.view.View;

import com.telmeno.core.adcore.ad.adsources.zhike_ad.data.MaterialDto;

public interface MaterialView {
    void bindMaterial(MaterialDto material);

    void setProgress(int progress);

    View getView();

    void release();
}
