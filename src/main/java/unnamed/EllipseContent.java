/*
 * Builds the Lottie path for an animated ellipse. The constructor subscribes to the size and
 * position animations, and any change from them or from a trim path collected in setContents calls
 * invalidate, which clears the cache flag and asks the drawable to redraw. getPath then rebuilds
 * the path from the current size and position, applies the collected trim paths and caches the
 * result until the next change.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.util.List;

/**
 * Ellipse content of a shape layer.
 */

public class EllipseContent implements AnimationTarget, PathContent, BaseKeyframeAnimation.AnimationListener {

    /**
     * Standard factor for approximating a quarter ellipse with one cubic Bézier: each control
     * point sits this fraction of the half-axis away from the curve's end point.
     */
    private static final float ELLIPSE_CONTROL_POINT_PERCENTAGE = 0.55228F;

    private final String name;
    private final LottieDrawable lottieDrawable;
    private final BaseKeyframeAnimation<?, PointF> sizeAnimation;
    private final BaseKeyframeAnimation<?, PointF> positionAnimation;
    private final com.airbnb.lottie.model.content.a ellipseShape;
    private final Path path = new Path();
    /**
     * True means path holds a finished result that getPath may return as is; invalidate sets it
     * back to false.
     */
    private boolean dirty;
    private PathEffectChain trimPaths = new PathEffectChain();

    public EllipseContent(LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.a layer,
                          com.airbnb.lottie.model.content.a ellipse) {
        this.name = ellipse.a();
        this.lottieDrawable = lottieDrawable;
        this.sizeAnimation = ellipse.c().a();
        this.positionAnimation = ellipse.b().a();
        this.ellipseShape = ellipse;

        layer.a(sizeAnimation);
        layer.a(positionAnimation);

        sizeAnimation.addUpdateListener(this);
        positionAnimation.addUpdateListener(this);
    }

    @Override public void onValueChanged() {
        invalidate();
    }

    private void invalidate() {
        dirty = false;
        lottieDrawable.invalidateSelf();
    }

    /**
     * Only trim paths placed before this content and of type SIMULTANEOUSLY are chained;
     * registering as their listener makes a trim change rebuild the path through onValueChanged.
     */
    @Override public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        for (int i = 0; i < contentsBefore.size(); i++) {
            Content content = contentsBefore.get(i);
            if (content instanceof TrimPathContent) {
                TrimPathContent trimPath = (TrimPathContent) content;
                if (trimPath.getType() == ShapeTrimPath.Type.SIMULTANEOUSLY) {
                    trimPaths.addOperation(trimPath);
                    trimPath.addListener(this);
                }
            }
        }
    }

    @Override public String getName() {
        return name;
    }

    @Override public Path getPath() {
        if (dirty) {
            return path;
        }

        path.reset();

        // When ellipseShape.e() is true the path stays empty, and that empty path is cached like a
        // built one.
        if (ellipseShape.e()) {
            dirty = true;
            return path;
        }

        PointF size = sizeAnimation.getValue();

        // With a size of 100 by 60 the half axes are 50 and 30, the control offsets about 27.6 and
        // 16.6, and the path starts at the top point (0, -30).
        float halfWidth = size.x / 2f;
        float halfHeight = size.y / 2f;
        float cp = ELLIPSE_CONTROL_POINT_PERCENTAGE;
        float cpWidth = halfWidth * cp;
        float cpHeight = halfHeight * cp;

        path.reset();
        // d() only flips the winding: true goes top, left, bottom, right; false goes top, right,
        // bottom, left.
        if (ellipseShape.d()) {
            path.moveTo(0, -halfHeight);
            path.cubicTo(0 - cpWidth, -halfHeight, -halfWidth, 0 - cpHeight, -halfWidth, 0);
            path.cubicTo(-halfWidth, 0 + cpHeight, 0 - cpWidth, halfHeight, 0, halfHeight);
            path.cubicTo(0 + cpWidth, halfHeight, halfWidth, 0 + cpHeight, halfWidth, 0);
            path.cubicTo(halfWidth, 0 - cpHeight, 0 + cpWidth, -halfHeight, 0, -halfHeight);
        } else {
            path.moveTo(0, -halfHeight);
            path.cubicTo(0 + cpWidth, -halfHeight, halfWidth, 0 - cpHeight, halfWidth, 0);
            path.cubicTo(halfWidth, 0 + cpHeight, 0 + cpWidth, halfHeight, 0, halfHeight);
            path.cubicTo(0 - cpWidth, halfHeight, -halfWidth, 0 + cpHeight, -halfWidth, 0);
            path.cubicTo(-halfWidth, 0 - cpHeight, 0 - cpWidth, -halfHeight, 0, -halfHeight);
        }

        PointF position = positionAnimation.getValue();
        // The curves are built around the origin, so this offset moves the centre to the animated
        // position.
        path.offset(position.x, position.y);
        path.close();

        trimPaths.applyTo(path);
        dirty = true;
        return path;
    }

    @Override public void resolveKeyPath(com.airbnb.lottie.model.d keyPath, int depth,
                            List<com.airbnb.lottie.model.d> accumulator, com.airbnb.lottie.model.d currentPartialKeyPath) {
        MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    /**
     * Callbacks for n.i go to the size animation and callbacks for n.l to the position animation;
     * any other property is ignored.
     */
    @Override public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
        if (property == com.airbnb.lottie.n.i) {
            sizeAnimation.setValueCallback((LottieValueCallback<PointF>) callback);
        } else if (property == com.airbnb.lottie.n.l) {
            positionAnimation.setValueCallback((LottieValueCallback<PointF>) callback);
        }
    }
}
