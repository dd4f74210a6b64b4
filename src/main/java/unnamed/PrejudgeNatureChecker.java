/*
 * Checks a PrejudgeNatureBean and reports a boolean result through ResultCallback rather than
 * returning it.
 */
package unnamed;

import com.xmiles.sceneadsdk.deviceActivate.PrejudgeNatureBean;

/**
 * Description:预判性质判断器
 */
public interface PrejudgeNatureChecker {
    void check(PrejudgeNatureBean prejudgeNatureBean,ResultCallback resultCallback);

    interface ResultCallback{
        void onResult(boolean isNature);
    }
}
