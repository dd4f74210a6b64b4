/*
 * Shows a countdown in a weakly held TextView by formatting progress into a decoded format string;
 * a negative progress still sets the text, then hides the view through ViewUtils.
 */
package unnamed;

import android.widget.TextView;

import com.xmiles.sceneadsdk.adcore.utils.common.ViewUtils;

public class CountdownTextPresenter extends WeakTextPresenter {

    public CountdownTextPresenter(TextView view) {
        super(view);
    }

    @Override
    public void updateCountdown(int progress) {
        TextView view = getView();

        if (view != null) {
            view.setText(String.format(com.xmiles.vipgift.StringDecoder.decode(""), progress));
        }

        if (progress < 0) {
            ViewUtils.hide(view);
        }
    }
}
