/*
 * Shrinks the splash ad's anchor view into a small floating window: bind stores the ad, anchor
 * view and root size and recomputes the target size, then showClickEye animates the anchor toward
 * a corner of a parent container and, when the animation ends, moves it into a placeholder
 * FrameLayout inside animatorRoot. The singleton keeps this state between screens; after clear,
 * showClickEye returns null. running is only stored and returned here.
 */
package unnamed;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.xmiles.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.xmiles.sceneadsdk.csjcore.TTSplashUtil;

public class SplashClickEyeManager {
    private static final int ALIGN_LEFT = 0;
    private static final int ALIGN_RIGHT = 1;
    private static final String TAG = com.xmiles.vipgift.StringDecoder.decode("");

    private static volatile SplashClickEyeManager instance;

    private TTSplashAd splashAd;
    private View anchorView;
    /**
     * Size of anchorRoot at bind time, used when the animation parent reports zero size.
     */
    private int anchorWidth;
    private int anchorHeight;
    private int[] anchorLocation = new int[2];

    private boolean running = false;

    /**
     * ClickEyeView 绘制区域大小
     */
    private int clickEyeWidth;

    private int clickEyeHeight;

    /**
     * 水平方向边距
     */
    private int horizontalMargin;

    /**
     * 垂直方向边距
     */
    private int verticalMargin;

    /**
     * 对齐方式
     */
    private int alignment;

    /**
     * 动画时长
     */
    private int animDuration;

    /**
     * computeSize runs before any bind, so the fallback size applies; margins come from 16 dp and
     * 100 dp, alignment is right, duration 300 ms.
     */
    private SplashClickEyeManager() {
        computeSize();
        horizontalMargin = PxUtils.dip2px(16);
        verticalMargin = PxUtils.dip2px(100);
        alignment = ALIGN_RIGHT;
        animDuration = 300;
    }

    public static SplashClickEyeManager getInstance() {
        if (instance == null) {
            synchronized (SplashClickEyeManager.class) {
                if (instance == null) {
                    instance = new SplashClickEyeManager();
                }
            }
        }
        return instance;
    }


    /**
     * Uses the ad's size in dp converted to pixels when given; otherwise width is 30% of the
     * shorter screen side and height is width times 16 divided by 9 in integers. Example: a 1080
     * by 1920 screen gives 324 by 576.
     */
    private void computeSize() {
        int minSize = Math.min(ScreenUtils.getScreenHeight(), ScreenUtils.getScreenWidth());

        if (splashAd != null && splashAd.getSplashClickEyeSizeToDp() != null) {
            int[] sizeArray = splashAd.getSplashClickEyeSizeToDp();
            this.clickEyeWidth = PxUtils.dip2px(sizeArray[0]);
            this.clickEyeHeight = PxUtils.dip2px(sizeArray[1]);
        } else {
            this.clickEyeWidth = Math.round(minSize * 0.3f);
            this.clickEyeHeight = Math.round(clickEyeWidth * 16 / 9);
        }
    }

    /**
     * 传入上一页绑定数据
     *
     * @param splashAd   开屏类型
     * @param anchorView 锚点
     * @param anchorRoot 参考base
     */
    public void bind(TTSplashAd splashAd, View anchorView, View anchorRoot) {
        // Positions and sizes are read now; a view not yet laid out reports zero width and height.
        this.splashAd = splashAd;
        this.anchorView = anchorView;
        anchorView.getLocationOnScreen(this.anchorLocation);
        this.anchorWidth = anchorRoot.getWidth();
        this.anchorHeight = anchorRoot.getHeight();

        computeSize();
    }

    public void clear() {
        this.splashAd = null;
        this.anchorView = null;
    }


    public TTSplashAd getSplashAd() {
        return splashAd;
    }


    /**
     * 展示ClickEye
     *
     * @param parent       动画执行时添加到的父容器
     * @param animatorRoot 动画结束后添加到的容器
     * @return ClickEye的父容器，动画结束后添加到animatorRoot中
     */
    public ViewGroup showClickEye(ViewGroup parent, ViewGroup animatorRoot, AnimationCallback animationCallback) {
        // Returns null without animating when a container is missing or no ad and anchor are
        // bound.
        if (parent == null || animatorRoot == null) {
            return null;
        }
        if (splashAd == null) {
            return null;
        }
        if (anchorView == null) {
            return null;
        }

        return animateClickEye(anchorView, parent, animatorRoot, animationCallback);
    }

    /**
     * @param clickEyeView 需要执行动画的View
     * @param parent       动画执行时添加到的父容器
     * @param animatorRoot 动画结束后添加到的容器
     * @return clickEyeView 的父容器
     */
    public ViewGroup animateClickEye(View clickEyeView, ViewGroup parent, ViewGroup animatorRoot, AnimationCallback animationCallback) {
        if (clickEyeView == null || animatorRoot == null) {
            return null;
        }

        int[] clickEyeLocation = new int[2];
        clickEyeView.getLocationOnScreen(clickEyeLocation);

        Context context = animatorRoot.getContext();

        int oldWidth = clickEyeView.getWidth();
        int oldHeight = clickEyeView.getHeight();
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();

        // A parent not yet laid out reports 0, so the anchor root size from bind is used.
        if (parentWidth == 0) {
            parentWidth = anchorWidth;
        }
        if (parentHeight == 0) {
            parentHeight = anchorHeight;
        }

        //这里计算目标尺寸与item尺寸之比，作为scale
        final float widthScale = clickEyeWidth * 1.0f / oldWidth;
        final float heightScale = clickEyeHeight * 1.0f / oldHeight;

        // Right alignment puts the left edge at parentWidth minus margin minus target width.
        // Example: parent 1080 by 1920, margins 48 and 300 px, target 324 by 576 give destX 708
        // and destY 1044.
        final float destX = ALIGN_LEFT == alignment ? horizontalMargin : parentWidth - horizontalMargin - clickEyeWidth;
        final float destY = parentHeight - verticalMargin - clickEyeHeight;
        // Re-added at its original size so the scale factors shrink it from full size to the
        // target.
        TTSplashUtil.removeFromParent(clickEyeView);
        parent.addView(clickEyeView, new FrameLayout.LayoutParams(oldWidth, oldHeight));

        final FrameLayout clickEyePlaceView = new FrameLayout(context);
        //设置基点
        clickEyeView.setPivotX(0 );
        clickEyeView.setPivotY(0 );

        // With the pivot at the top-left, x and y place the scaled view's corner at destX and
        // destY; tension 0 eases out without overshooting.
        clickEyeView.animate().scaleX(widthScale).scaleY(heightScale).x(destX).y(destY)
                .setInterpolator(new OvershootInterpolator(0))
                .setDuration(animDuration).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (animationCallback != null) {
                            animationCallback.onAnimationStart2(animDuration);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Resets scale and position so the view fills the placeholder at full
                        // size.
                        TTSplashUtil.removeFromParent(clickEyeView);
                        clickEyeView.setScaleX(1.0f);
                        clickEyeView.setScaleY(1.0f);
                        clickEyeView.setX(0);
                        clickEyeView.setY(0);

                        int[] animatorRootLoc = new int[2];
                        animatorRoot.getLocationOnScreen(animatorRootLoc);

                        // Adds the view's screen position from before the move and subtracts
                        // animatorRoot's screen position from the end point.
                        float offsetX = destX - animatorRootLoc[0] + clickEyeLocation[0];
                        float offsetY = destY - animatorRootLoc[1] + clickEyeLocation[1];

                        clickEyePlaceView.addView(clickEyeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(clickEyeWidth, clickEyeHeight);
                        animatorRoot.addView(clickEyePlaceView, layoutParams);
                        clickEyePlaceView.setTranslationX(offsetX);
                        clickEyePlaceView.setTranslationY(offsetY);

                        if (animationCallback != null) {
                            animationCallback.onAnimationEnd2();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

        // Returned at once while still empty and unattached; it gets the view and joins
        // animatorRoot when the animation ends.
        return clickEyePlaceView;
    }


    public boolean getRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Start receives the duration in ms; end fires after the view is in its placeholder.
     */
    public interface AnimationCallback {
        void onAnimationStart2(int duration);

        void onAnimationEnd2();
    }
}
