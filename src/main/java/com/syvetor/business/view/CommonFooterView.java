/*
 * A load-more footer that shows at most one of its loading, failure and end views at a time. The
 * child views are found in onFinishInflate, so it must be inflated from XML that holds those ids
 * before setState is called. setState hides all three, then shows the one for the given state. The
 * two failure states share the failure view and differ only in its prompt text.
 */
package com.syvetor.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvetor.business.R;
import com.syvetor.vipgift.StringDecryptor;

/**
 * 加载更多的状态
 */

public class CommonFooterView extends FrameLayout {
    /** 加载失败状态 */
    public static final int STATE_FAIL = 0;
    /** 加载中状态 */
    public static final int STATE_LOADING = 1;
    /** 加载完成状态 */
    public static final int STATE_END = 2;
    /** 加载失败状态（另一种提示文案） */
    public static final int STATE_FAIL_RETRY = 3;

    /** 加载中状态显示的View */
    private View loadingView;
    /** 加载失败状态显示的View */
    private View failView;
    /** 加载失败状态的文案 */
    private TextView failPromptView;
    /** 加载完成状态显示的View */
    private View endView;

    public CommonFooterView(Context context) {
        super(context);
    }

    public CommonFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadingView = findViewById(R.id.load_more_loading_view);
        failView = findViewById(R.id.load_more_load_fail_view);
        failPromptView = (TextView) findViewById(R.id.tv_fail_prompt);
        endView = findViewById(R.id.load_more_load_end_view);
    }

    /**
     * 设置页脚状态 - 加载状态 - 加载错误状态 - 加载完成状态
     *
     * @param state 页脚状态
     */
    public void setState(int state) {
        // Hiding everything first means a state change never leaves two views showing; an unknown
        // state leaves all three hidden.
        loadingView.setVisibility(GONE);
        failView.setVisibility(GONE);
        endView.setVisibility(GONE);

        switch (state) {
            case STATE_FAIL:
                // The prompt comes from StringDecryptor; STATE_FAIL_RETRY below sets its own text
                // on the same view.
                failPromptView.setText(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}));
                failView.setVisibility(VISIBLE);
                break;
            case STATE_LOADING:
                loadingView.setVisibility(VISIBLE);
                break;
            case STATE_END:
                endView.setVisibility(VISIBLE);
                break;
            case STATE_FAIL_RETRY:
                failPromptView.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                failView.setVisibility(VISIBLE);
                break;
        }
    }

    public void setFooterColor(int color) {
        // Colours the whole footer behind whichever child view is showing.
        this.setBackgroundColor(color);
    }
}
