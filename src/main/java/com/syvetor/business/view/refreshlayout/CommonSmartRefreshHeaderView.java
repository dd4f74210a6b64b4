/*
 * Drives a pull-to-refresh header that shows a Lottie animation and a status label inside a
 * refresh layout. While the pull is short of the trigger height, onMoving scrubs the animation
 * frame by frame with the pull percentage. Once the pull reaches that height, the animation plays
 * on its own. The animationPlayed flag is shared between onMoving and onFinish, so the animation
 * is reloaded only when switching between scrubbing and playing. onStateChanged sets the label for
 * each refresh state.
 */
package com.syvetor.business.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;
import com.syvetor.business.R;
import com.syvetor.vipgift.StringDecryptor;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class CommonSmartRefreshHeaderView extends InternalAbstract implements RefreshHeader {

    private LottieAnimationView animationView;
    private TextView statusText;
    /**
     * True once the animation has been started in playing mode; reset when the pull drops back
     * below full or the refresh finishes.
     */
    private boolean animationPlayed = false;

    public CommonSmartRefreshHeaderView(Context context) {
        this(context, null);
    }

    public CommonSmartRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSmartRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.bussiness_swipe_to_refresh_heard_layout, this);
        animationView = findViewById(R.id.bussiness_swipe_to_refresh_heard_animator);
        statusText = (TextView) findViewById(R.id.tv_status);

        // Animation load failures are printed as a stack trace instead of being thrown.
        animationView.setFailureListener((LottieListener<Throwable>) throwable -> throwable.printStackTrace());
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        // A percent below 1 means the pull has not reached the trigger height; for example, 0.4
        // shows the frame 40% of the way through the animation.
        if (percent < 1) {
            // Coming back from playing mode, the running animation is stopped and reloaded so
            // scrubbing starts again from a fresh animation.
            if (animationPlayed) {
                animationView.cancelAnimation();
                animationView.setAnimation(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            animationPlayed = false;
            animationView.setProgress(percent);
        } else {
            // Reloading and starting only on the first move at or past full pull keeps later move
            // events from restarting the animation.
            if (!animationPlayed) {
                animationView.setAnimation(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                animationView.playAnimation();
            }
            animationPlayed = true;
        }
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        super.onReleased(refreshLayout, height, maxDragHeight);
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Clears the label, stops and reloads the animation and resets the flag so the next pull
        // starts in scrubbing mode; the delay returned by the base class is passed through
        // unchanged.
        statusText.setText("");
        animationView.cancelAnimation();
        animationView.setAnimation(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        animationPlayed = false;
        return super.onFinish(layout, success);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);

        // Only the three pull and refresh states change the label; any other state keeps the last
        // text.
        switch (newState) {
            case PullDownToRefresh:
                statusText.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                break;
            case ReleaseToRefresh:
                statusText.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                break;
            case Refreshing:
                statusText.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                break;
        }
    }
}
