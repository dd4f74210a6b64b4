/*
 * Forwards size conversions and the screen height to the utilcode library so the app's views
 * depend on one local class.
 */
package com.syvetor.base.utils;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

/**
 * Size conversions for the app's views and pages.
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        return SizeUtils.dp2px(dp);
    }

    public static int sp2px(float sp) {
        return SizeUtils.sp2px(sp);
    }

    /**
     * Same conversion as px2dp, exposed under a different name.
     */
    public static int pxToDp(float px) {
        return SizeUtils.px2dp(px);
    }

    public static int getScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }
}
