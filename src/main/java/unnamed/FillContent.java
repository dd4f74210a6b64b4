/*
 * Fills one Lottie shape with an animated color and opacity. The constructor wires both keyframe
 * animations into the layer and subscribes to them, so each value change invalidates the drawable
 * and triggers a redraw. setContents gathers the path contents listed after this fill. draw merges
 * them under the parent matrix into one reusable Path and fills it with the animated color and an
 * alpha that combines parent alpha and opacity. getBounds rebuilds the same merged Path to measure
 * it, and addValueCallback lets callers override color, opacity or a color filter at runtime.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;

import java.util.ArrayList;
import java.util.List;

public class FillContent implements ContentNode, KeyPathElementContent, BaseKeyframeAnimation.AnimationListener {
  /**
   * Scratch path shared by draw and getBounds; each resets and rebuilds it, so neither can rely on
   * what the other left in it.
   */
  private final Path path = new Path();
  private final Paint paint = new LPaint(Paint.ANTI_ALIAS_FLAG);
  private final com.airbnb.lottie.model.layer.BaseLayer layer;
  private final String name;
  private final boolean hidden;
  /**
   * Filled by setContents in contentsAfter order; every path here is merged into the single fill.
   */
  private final List<PathContent> paths = new ArrayList<>();
  private final BaseKeyframeAnimation<Integer, Integer> colorAnimation;
  private final BaseKeyframeAnimation<Integer, Integer> opacityAnimation;
  /**
   * Not final: null until a COLOR_FILTER callback is set, and set back to null when that callback
   * is cleared.
   */
  private BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;
  private final LottieDrawable lottieDrawable;

  public FillContent(
      LottieDrawable lottieDrawable,
      com.airbnb.lottie.model.layer.BaseLayer layer,
      com.airbnb.lottie.model.content.ShapeFill fillShape) {
    this.layer = layer;
    this.name = fillShape.getName();
    this.hidden = fillShape.isHidden();
    this.lottieDrawable = lottieDrawable;

    // Without both a color and an opacity the constructor stops here, leaving both animations null
    // and the path's fill type unset.
    if (fillShape.getColor() == null || fillShape.getOpacity() == null) {
      colorAnimation = null;
      opacityAnimation = null;
      return;
    }

    path.setFillType(fillShape.getFillType());

    colorAnimation = fillShape.getColor().createAnimation();
    // Subscribing makes onValueChanged invalidate the drawable each time the color value changes.
    colorAnimation.addUpdateListener(this);
    layer.addAnimation(colorAnimation);

    opacityAnimation = fillShape.getOpacity().createAnimation();
    opacityAnimation.addUpdateListener(this);
    layer.addAnimation(opacityAnimation);
  }

  @Override
  public void onValueChanged() {
    lottieDrawable.invalidateSelf();
  }

  @Override
  public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    for (int i = 0; i < contentsAfter.size(); i++) {
      Content content = contentsAfter.get(i);
      if (content instanceof PathContent) {
        paths.add((PathContent) content);
      }
    }
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    if (hidden) {
      return;
    }
    com.airbnb.lottie.L.beginSection("");
    paint.setColor(((ColorKeyframeAnimation) colorAnimation).getIntValue());
    // Opacity is on a 0–100 scale and parentAlpha on 0–255. For parentAlpha 255 and opacity 50
    // this gives (1 × 0.5) × 255 = 127.5, cast to 127, and the clamp keeps the result within
    // 0–255.
    int alpha = (int) ((parentAlpha / 255f * opacityAnimation.getValue() / 100f) * 255);
    paint.setAlpha(MiscUtils.clamp(alpha, 0, 255));

    // A color filter is applied only once one has been set through addValueCallback.
    if (colorFilterAnimation != null) {
      paint.setColorFilter(colorFilterAnimation.getValue());
    }

    // Reset first so paths from the previous frame or from getBounds do not pile up.
    path.reset();

    for (int i = 0; i < paths.size(); i++) {
      path.addPath(paths.get(i).getPath(), parentMatrix);
    }

    canvas.drawPath(path, paint);
    com.airbnb.lottie.L.endSection("");
  }

  @Override
  public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
    path.reset();
    for (int i = 0; i < paths.size(); i++) {
      path.addPath(paths.get(i).getPath(), parentMatrix);
    }
    // Bounds come from the merged path already transformed by parentMatrix; applyParents is not
    // consulted.
    path.computeBounds(outBounds, false);
    // Pad the bounds by one pixel on every side
    outBounds.set(outBounds.left - 1, outBounds.top - 1, outBounds.right + 1, outBounds.bottom + 1);
  }

  @Override
  public void resolveKeyPath(com.airbnb.lottie.model.KeyPath keyPath, int depth, List<com.airbnb.lottie.model.KeyPath> accumulator, com.airbnb.lottie.model.KeyPath currentPartialKeyPath) {
    MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
  }

  @Override
  public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
    // Properties are matched by identity against the LottieProperty constants; any other property
    // is ignored.
    if (property == com.airbnb.lottie.LottieProperty.COLOR) {
      colorAnimation.setValueCallback((LottieValueCallback<Integer>) callback);
    } else if (property == com.airbnb.lottie.LottieProperty.OPACITY) {
      opacityAnimation.setValueCallback((LottieValueCallback<Integer>) callback);
    } else if (property == com.airbnb.lottie.LottieProperty.COLOR_FILTER) {
      // An earlier color filter animation is detached from the layer before a new one replaces it,
      // so at most one stays registered.
      if (colorFilterAnimation != null) {
        layer.removeAnimation(colorFilterAnimation);
      }
      if (callback == null) {
        colorFilterAnimation = null;
      } else {
        colorFilterAnimation = new ValueCallbackKeyframeAnimation<>(callback);
        colorFilterAnimation.addUpdateListener(this);
        layer.addAnimation(colorFilterAnimation);
      }
    }
  }
}
