/*
 * Draws a circular countdown badge: a translucent filled circle, a fixed text label in the middle,
 * and a red arc that shrinks from a full ring to nothing over a given duration. startCountdown
 * drives sweepAngle through a ValueAnimator whose updates trigger redraws; at the natural end the
 * view hides itself and notifies the listener. cancelCountdown and release set the cancelled flag
 * before cancelling, because Android's ValueAnimator also fires onAnimationEnd after a cancel.
 * Text position and arc bounds are computed in onSizeChanged and reused by every onDraw.
 */
package com.syvetor.main.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.syvetor.base.utils.DensityUtils;
import com.syvetor.vipgift.StringDecryptor;

public class SplashCountTimeView extends View {
    private Paint arcPaint;
    private Paint textPaint;

    private float sweepAngle;
    private RectF arcRect;
    private int viewWidth;
    private int viewHeight;

    private int strokeWidth;
    private ValueAnimator animator;

    private CountdownListener listener;

    private float textX;
    private float textBaseline;
    private final String text = StringDecryptor.decrypt(new byte[0], new byte[0]);
    private boolean cancelled = false;

    public SplashCountTimeView(Context context) {
        super(context);
        initPaints();
    }

    public SplashCountTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SplashCountTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * 初始化画笔和参数
     */
    private void initPaints() {
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        //画笔的宽度
        strokeWidth = SizeUtils.dp2px(2);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtils.sp2px(11));
        textPaint.setColor(Color.WHITE);
    }

    /**
     * 计算文字位置和圆弧区域
     *
     * @param w    Current width of this view.
     * @param h    Current height of this view.
     * @param oldw Old width of this view.
     * @param oldh Old height of this view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        // Centres the text vertically: ascent is negative and descent positive, so subtracting
        // their average lifts the baseline below the middle; e.g. h=60, ascent -12, descent 3
        // gives 30 + 4.5 = 34.5.
        textBaseline = (viewHeight / 2) - (textPaint.descent() + textPaint.ascent()) / 2f;
        textX = (viewWidth / 2) - (textPaint.measureText(text) / 2f);
        // Insets the arc bounds by half the stroke so the whole stroke stays inside the view; e.g.
        // a 6 px stroke insets each side by 3 px.
        arcRect = new RectF(strokeWidth / 2,
                strokeWidth / 2,
                viewWidth - strokeWidth / 2,
                viewHeight - strokeWidth / 2);
    }

    /**
     * 绘制一个背景圆、一个文字、一个圆弧
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing until a size is known, since arcRect only exists after onSizeChanged.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        canvas.save();
        float centerX = viewWidth / 2;
        float centerY = viewHeight / 2;
        // The radius uses only the width, so the circle assumes a square view.
        int radius = viewWidth / 2 - strokeWidth / 2;
        //画背景圆
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setStrokeWidth(0);
        arcPaint.setColor(0x4C000000);
        canvas.drawCircle(centerX, centerY, radius, arcPaint);
        //画文字
        canvas.drawText(text, textX, textBaseline, textPaint);

        //画圆弧
        arcPaint.setColor(0xFFFF0000);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        // Rotating by -90 minus the sweep pins the arc's end at twelve o'clock; e.g. sweep 90
        // rotates by -180, so the arc spans screen angles 180 to 270, from nine o'clock clockwise
        // to the top.
        canvas.rotate(-90 -sweepAngle,centerX,centerY);
        canvas.drawArc(arcRect, 0, sweepAngle, false, arcPaint);
        canvas.restore();
    }

    /**
     * 开启倒计时动画。
     *
     * @param duration 动画时长
     */
    public void startCountdown(long duration, CountdownListener listener) {
        cancelled = false;
        this.listener = listener;
        // Counts from 360 down to 0, so the arc starts as a full ring and shrinks as time passes.
        animator = ValueAnimator.ofFloat(360,0);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                // Without a listener the view stays visible after the countdown ends.
                if (SplashCountTimeView.this.listener != null) {
                    SplashCountTimeView.this.setVisibility(INVISIBLE);
                    SplashCountTimeView.this.listener.onCountdownFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.addUpdateListener(this::updateSweep);
        animator.setDuration(duration);
        animator.start();
        setVisibility(VISIBLE);
    }

    private void updateSweep(ValueAnimator animation) {
        // 获取当前进度值
        sweepAngle = (float) animation.getAnimatedValue();

        // 执行重绘操作
        invalidate();
    }

    public void cancelCountdown() {
        cancelled = true;
        if (animator != null) {
            animator.cancel();
        }
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * Also called on detach; clearing the listener stops a finished animation from reaching the
     * caller.
     */
    public void release() {
        cancelled = true;
        if (animator != null) {
            animator.cancel();
        }
        listener = null;
    }

    public interface CountdownListener {
        void onCountdownFinish();
    }
}
