/*
 * Stand-in for the Cocos engine's game page (not available here): the screen a game runs in, with the container
 * its ads are shown in over the game. It has no GL thread; what should run there runs at once.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import com.syvetor.business.view.FeedAdContainerView;

public class CocosGamePage {

    private final Activity activity;
    private final FeedAdContainerView adContainer;
    private boolean backPressedEnabled;
    private boolean resumePauseCallback;

    public CocosGamePage(Activity activity) {
        this.activity = activity;
        adContainer = new FeedAdContainerView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(adContainer,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Activity getActivity() {
        return activity;
    }

    public FeedAdContainerView getAdContainer() {
        return adContainer;
    }

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }

    /**
     * Whether the game handles the back key itself.
     */
    public void enableOnBackPressed(boolean enable) {
        backPressedEnabled = enable;
    }

    /**
     * Whether the game is told when the screen resumes and pauses.
     */
    public void callbackWhenResumAndPause(boolean enable) {
        resumePauseCallback = enable;
    }
}
