/*
 * Shows a two-level pull-to-refresh header with a normal part and a preview view for a second
 * floor. The normal part holds a status label, an arrow and a progress indicator. onStateChanged
 * hides the preview on every state change. Then, for each refresh state, it either shows the
 * preview in place of the normal part or sets the label and chooses whether the arrow or the
 * progress indicator is visible. Two flags set from outside pick the branch: twoLevelEnabled makes
 * the pull states show the preview, and showArrowOnRelease makes the release states show the
 * arrow.
 */
package com.syvetor.business.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.syvetor.business.R;
import com.syvetor.vipgift.StringDecryptor;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class VipgiftRefreshStyleTwoLevelHeaderView extends InternalAbstract implements RefreshHeader {

    private TextView statusText;
    private View arrowView;
    private View progressView;
    private View headerContent;
    private View secondFloorView;
    /**
     * Read in the ReleaseToRefresh and ReleaseToTwoLevel branches, and only while the two-level
     * mode is off.
     */
    private boolean showArrowOnRelease = false;
    /**
     * When true, the None, PullDownToRefresh, ReleaseToRefresh and ReleaseToTwoLevel states show
     * the preview instead of the normal part.
     */
    private boolean twoLevelEnabled = false;

    public VipgiftRefreshStyleTwoLevelHeaderView(Context context) {
        this(context, null);
    }

    public VipgiftRefreshStyleTwoLevelHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipgiftRefreshStyleTwoLevelHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.bussiness_swipe_to_two_level_refresh_heard_layout, this);
        headerContent = findViewById(R.id.bussiness_swipe_to_refresh_heard_animator);
        secondFloorView = findViewById(R.id.preview_second_floor);
        arrowView = findViewById(R.id.bussiness_swipe_to_refresh_heard_animator_arrow);
        progressView = findViewById(R.id.bussiness_swipe_to_refresh_heard_animator_progress);
        statusText = findViewById(R.id.tv_status);
    }


    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Hidden first so that only branches which show it again keep it visible; states not
        // matched below end with the preview hidden and the other views left as they were.
        secondFloorView.setVisibility(View.GONE);

        switch (newState) {
            // Without the two-level mode, the idle state hides the normal part and shows nothing.
            case None:
                if (twoLevelEnabled) {
                    headerContent.setVisibility(View.GONE);
                    secondFloorView.setVisibility(View.VISIBLE);
                } else {
                    headerContent.setVisibility(View.GONE);
                }
                break;
            case PullDownToRefresh:
                if (twoLevelEnabled) {
                    headerContent.setVisibility(View.GONE);
                    secondFloorView.setVisibility(View.VISIBLE);
                } else {
                    statusText.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    arrowView.setVisibility(View.GONE);
                    progressView.setVisibility(View.VISIBLE);
                    headerContent.setVisibility(View.VISIBLE);
                }
                break;
            // Released and refreshing look the same and ignore both flags, so the normal part
            // comes back even in two-level mode.
            case RefreshReleased:
            case Refreshing:
                statusText.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                arrowView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                headerContent.setVisibility(View.VISIBLE);
                break;
            case ReleaseToRefresh:
                if (twoLevelEnabled) {
                    headerContent.setVisibility(View.GONE);
                    secondFloorView.setVisibility(View.VISIBLE);
                } else {
                    // With the flag set, the arrow replaces the progress indicator as a release
                    // cue; otherwise the progress indicator stays as in the pull state.
                    if (showArrowOnRelease) {
                        statusText.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        arrowView.setVisibility(View.VISIBLE);
                        progressView.setVisibility(View.GONE);
                    } else {
                        statusText.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        arrowView.setVisibility(View.GONE);
                        progressView.setVisibility(View.VISIBLE);
                    }
                    headerContent.setVisibility(View.VISIBLE);
                }
                break;
            // Without the arrow flag, this branch changes no label or indicator and keeps what the
            // previous state showed.
            case ReleaseToTwoLevel:
                if (twoLevelEnabled) {
                    headerContent.setVisibility(View.GONE);
                    secondFloorView.setVisibility(View.VISIBLE);
                } else {
                    if (showArrowOnRelease) {
                        statusText.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        arrowView.setVisibility(View.GONE);
                        progressView.setVisibility(View.GONE);
                    }
                    headerContent.setVisibility(View.VISIBLE);
                }
                break;
            // Loading keeps the current label text.
            case Loading:
                arrowView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                headerContent.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setShowArrowOnRelease(boolean enabled) {
        showArrowOnRelease = enabled;
    }

    /**
     * Turning the mode on swaps the views at once; turning it off only takes effect at the next
     * state change.
     */
    public void setTwoLevelEnabled(boolean enabled) {
        if (enabled) {
            headerContent.setVisibility(View.GONE);
            secondFloorView.setVisibility(View.VISIBLE);
        }
        twoLevelEnabled = enabled;
    }
}
