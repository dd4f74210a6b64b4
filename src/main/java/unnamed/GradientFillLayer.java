/*
 * Draws a Lottie gradient fill by building a LinearGradient or RadialGradient from three keyframe
 * animations: color stops, start point and end point. Each built shader is cached in a
 * LongSparseArray keyed by the animations' progress scaled by integerScale, so repeated progress
 * values reuse a shader. draw fetches or builds the shader, applies the current matrix, puts it on
 * the paint and lets BaseLayer draw. A color callback added through addValueCallback replaces the
 * stop colors whenever shaders are built.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.collection.LongSparseArray;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.GradientType;
import com.airbnb.lottie.model.content.c;
import com.airbnb.lottie.model.content.e;
import com.airbnb.lottie.model.layer.a;
import com.airbnb.lottie.n;

public class GradientFillLayer extends BaseLayer {
    /**
     * Divides the value from lottieDrawable.A().f() to get integerScale, for example 320 / 32 =
     * 10.
     */
    private static final int SCALE_DIVISOR = 32;
    /**
     * Caches hold one entry per distinct key and are never cleared here.
     */
    private final LongSparseArray<LinearGradient> linearGradientCache = new LongSparseArray<>();
    private final LongSparseArray<RadialGradient> radialGradientCache = new LongSparseArray<>();
    private final RectF boundsRect = new RectF();
    private final String layerName;
    private final GradientType gradientType;
    private final boolean hidden;
    private final int integerScale;
    private final BaseKeyframeAnimation<c, c> colorAnimation;
    private final BaseKeyframeAnimation<PointF, PointF> startPointAnimation;
    private final BaseKeyframeAnimation<PointF, PointF> endPointAnimation;
    private SimpleValueCallbackAnimation colorCallback;

    /**
     * Subscribes to all three animations and passes each to layer.a, so the current values are
     * available when draw runs.
     */
    public GradientFillLayer(LottieDrawable lottieDrawable, a layer, e fillContent) {
        super(lottieDrawable, layer, fillContent.h().toPaintCap(), fillContent.i().toPaintJoin(), fillContent.l(), fillContent.d(), fillContent.g(), fillContent.j(), fillContent.k());

        layerName = fillContent.a();
        gradientType = fillContent.b();
        hidden = fillContent.m();
        // The int cast truncates, so values below 32 give a scale of 0. Every progress then rounds
        // to 0 and all frames share one key.
        integerScale = (int) (lottieDrawable.A().f() / SCALE_DIVISOR);

        colorAnimation = fillContent.c().a();
        colorAnimation.addUpdateListener(this);
        layer.a(colorAnimation);

        startPointAnimation = fillContent.e().a();
        startPointAnimation.addUpdateListener(this);
        layer.a(startPointAnimation);

        endPointAnimation = fillContent.f().a();
        endPointAnimation.addUpdateListener(this);
        layer.a(endPointAnimation);
    }

    // 核心功能：绘制渐变填充
    @Override
    public void draw(Canvas canvas, Matrix matrix, int parentAlpha) {
        // A hidden fill skips bounds, shader and base drawing entirely.
        if (hidden) {
            return;
        }

        getBounds(boundsRect, matrix, false);

        Shader shader;
        if (gradientType == GradientType.LINEAR) {
            shader = createLinearGradient();
        } else {
            shader = createRadialGradient();
        }

        // Cached shaders are shared across frames, so the local matrix is set again on every draw
        // to match the current transform.
        shader.setLocalMatrix(matrix);

        paint.setShader(shader);
        super.draw(canvas, matrix, parentAlpha);
    }

    @Override
    public String getName() {
        return layerName;
    }

    private LinearGradient createLinearGradient() {
        // The int key widens to long for the cache lookup. A hit returns the shader built earlier
        // without reading the animations.
        int hash = computeCacheKey();
        LinearGradient gradient = linearGradientCache.get(hash);
        if (gradient != null) {
            return gradient;
        }

        PointF startPoint = startPointAnimation.getValue();
        PointF endPoint = endPointAnimation.getValue();
        c gradientColor = colorAnimation.getValue();
        // Colors may be replaced by the callback, and the positions are passed through unchanged
        // as the stop offsets.
        int[] colors = resolveColors(gradientColor.b());
        float[] positions = gradientColor.a();
        gradient = new LinearGradient(startPoint.x, startPoint.y, endPoint.x, endPoint.y,
                colors, positions, Shader.TileMode.CLAMP);

        linearGradientCache.put(hash, gradient);
        return gradient;
    }

    private RadialGradient createRadialGradient() {
        int hash = computeCacheKey();
        RadialGradient gradient = radialGradientCache.get(hash);
        if (gradient != null) {
            return gradient;
        }

        PointF startPoint = startPointAnimation.getValue();
        PointF endPoint = endPointAnimation.getValue();
        c gradientColor = colorAnimation.getValue();
        int[] colors = resolveColors(gradientColor.b());
        float[] positions = gradientColor.a();
        float x0 = startPoint.x;
        float y0 = startPoint.y;
        // The radius is the distance from start to end, for example (0,0) to (3,4) gives 5.
        float r = (float) Math.hypot(endPoint.x - x0, endPoint.y - y0);
        gradient = new RadialGradient(x0, y0, r, colors, positions, Shader.TileMode.CLAMP);

        radialGradientCache.put(hash, gradient);
        return gradient;
    }

    /**
     * Each progress is scaled and rounded. With scale 10, start 0.5, end 0 and color 1.0 give 5, 0
     * and 10, so the key is 17·31·5 = 2635, then 2635·31·10 = 816850. Zero factors are skipped so
     * that they don't collapse the key to 0.
     */
    private int computeCacheKey() {
        int startPointProgress = Math.round(startPointAnimation.getProgress() * integerScale);
        int endPointProgress = Math.round(endPointAnimation.getProgress() * integerScale);
        int colorProgress = Math.round(colorAnimation.getProgress() * integerScale);
        int hash = 17;
        if (startPointProgress != 0) {
            hash = hash * 31 * startPointProgress;
        }
        if (endPointProgress != 0) {
            hash = hash * 31 * endPointProgress;
        }
        if (colorProgress != 0) {
            hash = hash * 31 * colorProgress;
        }
        return hash;
    }

    /**
     * With no callback, the input array is returned as is. If the lengths match, its entries are
     * overwritten in place. Otherwise a new array sized to the callback's colors is returned.
     */
    private int[] resolveColors(int[] colors) {
        if (colorCallback != null) {
            Integer[] callbackColors = (Integer[]) colorCallback.getValue();
            if (colors.length == callbackColors.length) {
                for (int i = 0; i < colors.length; i++) {
                    colors[i] = callbackColors[i];
                }
            } else {
                colors = new int[callbackColors.length];
                for (int i = 0; i < callbackColors.length; i++) {
                    colors[i] = callbackColors[i];
                }
            }
        }
        return colors;
    }

    @Override
    public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
        super.addValueCallback(property, callback);
        // For n.F, any previous color callback is first passed to layer.b. A null callback clears
        // the override, and a non-null one is wrapped, subscribed to and passed to layer.a.
        if (property == n.F) {
            if (colorCallback != null) {
                layer.b(colorCallback);
            }
            if (callback == null) {
                colorCallback = null;
            } else {
                colorCallback = new SimpleValueCallbackAnimation(callback);
                colorCallback.addUpdateListener(this);
                layer.a(colorCallback);
            }
        }
    }
}
