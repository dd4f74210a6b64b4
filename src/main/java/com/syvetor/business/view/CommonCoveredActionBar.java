/*
 * An overlay action bar that sits above scrolling content, starts fully transparent and is
 * configured from a JSON object. applyConfig reads the display mode, title, colours, background
 * image, change mode and start height, shows or hides the bar and tells the ActionBarCallback,
 * then applyStyle sets the title colour, back icon and fade flags for the change mode. As content
 * scrolls, setScrollOffset turns the offset into an alpha ratio against scrollThreshold, and
 * updateIconTheme reports an icon theme on either side of a 0.6 ratio. bindTitleAndCallback must
 * run before applyConfig or setScrollOffset, because those paths call the callback with no null
 * check.
 */
package com.syvetor.business.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvetor.base.utils.DensityUtils;
import com.syvetor.business.R;
import com.syvetor.business.utils.AppContext;
import com.syvetor.business.utils.DeviceUtils;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

/**
 * 覆盖在内容上层，支持滚动渐变的ActionBar控件
 */
public class CommonCoveredActionBar extends FrameLayout {

    /** 内容区布局 */
    private RelativeLayout contentLayout;
    /** 状态栏占位 */
    private View statusBarView;
    /** 标题 */
    private TextView titleView;
    /** 标题栏返回按钮 */
    private ImageView backView;
    /** 菜单容器 */
    private LinearLayout menuContainer;
    /** 背景图 */
    private ImageView backgroundImage;

    /** ActionBar 背景渐透 滚动偏移阈值 */
    private int scrollThreshold;
    //当前透明度
    private float alphaRatio;

    /**
     * True for change modes 3 and 4, where the bar starts see-through; it flips which icon theme
     * updateIconTheme reports below and above the 0.6 ratio.
     */
    private boolean transparentStyle;
    /**
     * When false (change modes 2 and 4), updateIconTheme returns at once, so the icon theme stays
     * what applyStyle first reported.
     */
    private boolean fadeEnabled;

    /**
     * Full bar height in pixels, status bar included; it sizes the background image and is
     * subtracted from the configured start height to get scrollThreshold.
     */
    private int actionBarHeight;

    /**
     * Set only by bindTitleAndCallback.
     */
    private ActionBarCallback callback;

    public CommonCoveredActionBar(Context context) {
        this(context, null);
    }

    public CommonCoveredActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonCoveredActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.business_common_covered_actionbar_layout, this);
        initViews();
    }

    private void initViews() {
        contentLayout = findViewById(R.id.rl_content);
        backgroundImage = findViewById(R.id.iv_bg);
        statusBarView = findViewById(R.id.view_status_bar);
        titleView = findViewById(R.id.tv_title);
        backView = findViewById(R.id.iv_back);
        menuContainer = findViewById(R.id.ll_menu_container);

        DeviceUtils.adjustStatusBarHeight(AppContext.getContext(),statusBarView);
        // Alpha 0 hides the bar until setScrollOffset raises it; 200 px stays the threshold unless
        // applyConfig finds a larger start height.
        setAlpha(0.0f);
        scrollThreshold = 200;
        actionBarHeight = DeviceUtils.getStatusBarHeight(getContext()) + getResources().getDimensionPixelSize(R.dimen.business_common_actionbar_height);
    }

    public LinearLayout getMenuContainer() {
        return menuContainer;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    private void setTitle(String title) {
        // A null or empty title leaves the text already shown.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * 设置标题颜色
     *
     * @param color
     */
    private void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setBackClickListener(OnClickListener listener) {
        if (backView != null) {
            backView.setOnClickListener(listener);
        }
    }

    /**
     * 显示返回按钮
     */
    public void showBackButton() {
        ViewUtils.visibile(backView);
    }

    /**
     * 隐藏返回按钮
     */
    private void hideBackButton() {
        ViewUtils.gone(backView);
    }

    /**
     * 设置内容区背景色
     */
    private void setContentBackgroundColor(int color) {
        contentLayout.setBackgroundColor(color);
    }

    private void loadBackgroundImage(String imageUrl) {
        // The image is stretched to the full bar height, so it also covers the status bar spacer.
        backgroundImage.getLayoutParams().height = actionBarHeight;
        Glide.with(getContext()).load(imageUrl).into(backgroundImage);
        backgroundImage.setVisibility(VISIBLE);
    }

    /**
     * 设置标题和回调
     *
     * @param title
     * @param callback
     */
    public void bindTitleAndCallback(String title, ActionBarCallback callback) {
        setTitle(title);
        this.callback = callback;
    }

    /**
     * 根据配置数据渲染标题栏
     */
    public void applyConfig(JSONObject content) {

        // Each key comes from StringDecryptor; a missing mode gives 0, which falls to the default
        // branch and hides the bar.
        int mode = content.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        String data = content.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        int titleColor = content.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0);
        
        int background = content.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0xFFFFFFFF);
        
        String imageUrl = content.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        
        // A missing change mode gives 1: opaque style, fading, dark title.
        int changeMode = content.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 1);

        int startHeight = DensityUtils.dp2px(content.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0));
        
        // The threshold is replaced only when the start height is above the bar height, e.g. 300
        // px start and 100 px bar gives 200; at 80 px start the earlier threshold is kept.
        if (startHeight - actionBarHeight > 0) {
            scrollThreshold = startHeight - actionBarHeight;
        }
        switch (mode) {
            case 1://显示
                // The callback gets View.GONE when this bar shows and View.VISIBLE when it hides,
                // the opposite of this bar's own visibility.
                callback.onCoveredBarShown(View.GONE);
                setVisibility(View.VISIBLE);
                applyStyle(changeMode);
                break;
            case 2://隐藏
                callback.onCoveredBarHidden(View.VISIBLE);
                setVisibility(View.GONE);
                break;
            default:
                setVisibility(View.GONE);
                break;
        }

        // The title and background apply in every mode, even when the bar was just hidden.
        setTitle(data);//标题

        // Zero means "not set", so in mode 1 the colour chosen by applyStyle stays unless the
        // config gives one.
        if (titleColor != 0) {
            setTitleColor(titleColor);//标题栏文案颜色
        }

        // A non-empty image URL wins over the background colour.
        if (TextUtils.isEmpty(imageUrl)) {
            setContentBackgroundColor(background);//标题栏背景
        } else {
            loadBackgroundImage(imageUrl);//标题栏背景图片
        }
    }

    /**
     * 根据模式设置渐变方式、标题颜色和返回图标
     */
    private void applyStyle(int changeMode) {
        boolean whiteTitle = false;
        // Modes map to (transparent, fade, white title): 1 and unknown values (no, yes, no), 2
        // (no, no, yes), 3 (yes, yes, yes), 4 (yes, no, no).
        switch (changeMode) {
            case 1:
                transparentStyle = false;
                fadeEnabled = true;
                break;
            case 2:
                transparentStyle = false;
                fadeEnabled = false;
                whiteTitle = true;
                break;
            case 3:
                transparentStyle = true;
                fadeEnabled = true;
                whiteTitle = true;
                break;
            case 4:
                transparentStyle = true;
                fadeEnabled = false;
                break;
            default:
                transparentStyle = false;
                fadeEnabled = true;
                break;
        }
        // First icon theme report: true for the opaque styles, false for the transparent ones.
        callback.onIconThemeChanged(!transparentStyle);
        setTitleColor(whiteTitle ? Color.WHITE : getResources().getColor(R.color.color_222222));
        // The back icon is swapped only if the button is visible now; a later showBackButton keeps
        // whatever image it had.
        if (backView.getVisibility() == View.VISIBLE) {
            backView.setImageResource(whiteTitle ? R.drawable.business_common_action_bar_back : R.drawable.business_common_back_icon);
        }
    }

    /**
     * 根据滑动View的滑动距离，渐变控制ActionBar的透明度
     *
     * @param scrollOffset
     */
    public void setScrollOffset(int scrollOffset) {
        // Example: offset 100 with threshold 200 gives ratio 0.5, so alpha 0.5.
        alphaRatio = scrollOffset / (float) scrollThreshold;
        setAlpha(alphaRatio);
        updateIconTheme(alphaRatio);
    }

    /**
     * 透明度改变时 icon变色
     */
    private void updateIconTheme(float ratio) {
        if (!fadeEnabled) {
            return;
        }
        // At ratio 0.7 the transparent style reports true and the opaque style false; below or at
        // 0.6 it is the reverse. The callback fires on every scroll update, not only when the
        // ratio crosses 0.6.
        if (transparentStyle){
            if (ratio > 0.6f ) {
                callback.onIconThemeChanged(true);
            } else {
                callback.onIconThemeChanged(false);
            }
        } else {
            if (ratio > 0.6f ) {
                callback.onIconThemeChanged(false);
            } else {
                callback.onIconThemeChanged(true);
            }
        }
    }

    /**
     * Resends the icon theme for the last ratio without changing the alpha.
     */
    public void reapplyAlpha() {
        updateIconTheme(alphaRatio);
    }

    public interface ActionBarCallback {

        /**
         * Gets true or false from applyStyle and updateIconTheme by the rules above.
         */
        void onIconThemeChanged(boolean iconColor);

        void onCoveredBarShown(int visibility);

        void onCoveredBarHidden(int visibility);
    }

}
