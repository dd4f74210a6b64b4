/*
 * Fills the combined paths of sibling PathContent nodes with a linear or radial gradient whose
 * start point, end point and colors come from keyframe animations. The constructor creates those
 * animations, registers this object as their update listener and attaches them to the layer, so
 * any value change reaches onValueChanged and requests a redraw. setContents has to run before
 * draw or getBounds is useful, because both rebuild the shared path field from the collected
 * PathContent list. draw takes a shader from one of two LongSparseArray caches keyed by
 * gradientHash, building and storing a new one on a miss, then applies the optional color filter
 * and the combined opacity. addValueCallback can swap in callback-driven animations for opacity,
 * color filter and gradient colors.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.collection.LongSparseArray;

import com.airbnb.lottie.L;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.model.content.GradientColor;
import com.airbnb.lottie.model.content.GradientFill;
import com.airbnb.lottie.model.content.GradientType;
import unnamed.BaseLayer;

import java.util.ArrayList;
import java.util.List;

// Lottie 渐变填充内容节点：用线性或径向渐变填充形状。
//
// 渐变需要三样东西：
//   起点（startPoint）
//   终点（endPoint）
//   渐变色（gradientColor）
//   这三个都是关键帧动画（BaseKeyframeAnimation），值随时间变化。
//
//   为了不在每次绘制时都新建渐变对象，用 LongSparseArray 做缓存：
//   由三个动画的进度算出一个缓存键，
//   同一个键的渐变直接复用。

public class GradientFillContent implements ContentNode, AnimationTarget, BaseKeyframeAnimation.AnimationListener {

    /**
     * 所在图层（动画挂载点）
     */
    private final BaseLayer layer;

    /**
     * Lottie 运行时
     */
    private final LottieDrawable lottieDrawable;
    /**
     * 节点名字
     */
    private final String name;

    /**
     * 是否隐藏：隐藏时不绘制
     */
    private final boolean hidden;

    /**
     * 线性渐变缓存
     * 长整型键：由起点、终点、渐变色动画的进度算出
     */
    private final LongSparseArray<LinearGradient> linearGradientCache = new LongSparseArray<>();

    /**
     * 径向渐变缓存
     */
    private final LongSparseArray<RadialGradient> radialGradientCache = new LongSparseArray<>();

    /**
     * 临时 Path：每次绘制重用
     */
    private final Path path = new Path();

    /**
     * 渐变画笔
     * 参数 1 = ANTI_ALIAS_FLAG，防锯齿
     */
    private final Paint fillPaint = new FlagsPaint(1);

    /**
     * 形状的边界盒
     */
    private final RectF bounds = new RectF();

    /**
     * 渐变类型：LINEAR（线性）/ RADIAL（径向）
     */
    private final GradientType gradientType;

    /**
     * 待填充的 Path 列表
     */
    private final List<PathContent> pathContents = new ArrayList<>();

    /**
     * 透明度动画：0=完全透明，100=完全不透明
     */
    private final BaseKeyframeAnimation<Integer, Integer> opacityAnimation;

    /**
     * 渐变色动画
     * 值是一个 GradientColor：
     *   - 颜色点的位置（0~1）
     *   - 颜色值的数组
     */
    private final BaseKeyframeAnimation<GradientColor, GradientColor> gradientColorAnimation;

    /**
     * 起点动画：线性渐变的起点，径向渐变的中心
     * PointF 是 android.graphics 的类，.x / .y 是一对浮点坐标。
     */
    private final BaseKeyframeAnimation<PointF, PointF> startPointAnimation;

    /**
     * 终点动画：线性渐变的终点；它到起点的距离是径向渐变的半径
     */
    private final BaseKeyframeAnimation<PointF, PointF> endPointAnimation;

    /**
     * 颜色过滤动画
     * 初始为 null（无过滤），通过 addValueCallback(COLOR_FILTER) 设置
     */
    private BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;

    /**
     * 渐变色回调动画：设置后用它的颜色替换渐变的颜色
     */
    private SimpleValueCallbackAnimation colorCallbackAnimation;

    /**
     * 缓存步数的除数
     */
    private static final int cacheDivisor = 32;

    /**
     * 缓存步数 = 时长 / 32 取整
     * 动画进度乘以它再四舍五入，得到缓存键的各个分量
     */
    private final int cacheSize;


    /**
     * GradientFillContent 构造函数
     * 保存渐变参数，为颜色、透明度、起点、终点各建一个动画，
     * 监听它们的变化，并挂到图层上。
     *
     * @param lottieDrawable 所属的 Lottie 动画实例
     * @param layer          所在的图层
     * @param fill           渐变参数（类型/起点/终点/颜色/透明度）
     */
    public GradientFillContent(LottieDrawable lottieDrawable, BaseLayer layer, GradientFill fill) {
        // Every field set here is final, so the gradient type, hidden flag and fill type cannot
        // change after construction.
        this.layer = layer;
        this.name = fill.getName();
        this.hidden = fill.isHidden();
        this.lottieDrawable = lottieDrawable;
        this.gradientType = fill.getGradientType();
        // The fill type is set once here and survives the path.reset() calls in draw and
        // getBounds.
        path.setFillType(fill.getFillType());

        // cacheSize is lottieDrawable.A().f() divided by 32 and truncated; a result below 32 gives
        // 0, which makes every gradientHash result 17, so each cache holds a single shader.
        cacheSize = (int) (lottieDrawable.A().f() / (float) cacheDivisor);

        // Each of the four animations follows the same three steps: create it, listen for its
        // changes, and attach it to the layer.
        gradientColorAnimation = fill.getGradientColor().createAnimation();
        gradientColorAnimation.addUpdateListener(this);
        layer.addAnimation(gradientColorAnimation);

        opacityAnimation = fill.getOpacity().createAnimation();
        opacityAnimation.addUpdateListener(this);
        layer.addAnimation(opacityAnimation);

        startPointAnimation = fill.getStartPoint().createAnimation();
        startPointAnimation.addUpdateListener(this);
        layer.addAnimation(startPointAnimation);

        endPointAnimation = fill.getEndPoint().createAnimation();
        endPointAnimation.addUpdateListener(this);
        layer.addAnimation(endPointAnimation);

    }


    /**
     * 任一动画的值变了：让 lottieDrawable 重画
     */
    @Override
    public void onValueChanged() {

        // Invalidating only schedules a redraw; the new animation values are read later in draw.
        lottieDrawable.invalidateSelf();

    }


    /**
     * 设置内容列表：从 contents 中找出 PathContent，作为要填充的形状
     *
     * @param contentsBefore 不处理
     * @param contents       遍历它找 PathContent
     */
    @Override
    public void setContents(List<AnimationCallback> contentsBefore, List<AnimationCallback> contents) {

        // Each call appends to pathContents without clearing it, and entries that are not
        // PathContent are skipped.
        for (int i = 0; i < contents.size(); i++) {
            AnimationCallback content = contents.get(i);
            if (content instanceof PathContent) {
                pathContents.add((PathContent) content);
            }
        }

    }


    /**
     * 渐变填充的绘制
     * 1. 把所有 PathContent 的 Path 经 parentMatrix 变换后合并
     * 2. 按渐变类型取（或新建）线性/径向渐变
     * 3. 设置颜色过滤和透明度，画出 Path
     *
     * @param canvas       画布
     * @param parentMatrix 父节点传来的变换矩阵（位置/缩放/旋转）
     * @param parentAlpha  父节点传来的透明度
     */
    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {

        // 被隐藏，直接跳过
        if (hidden) {
            return;
        }

        // Every path that passes this point reaches endSection at the end of the method, because
        // there is no early return after it.
        L.beginSection("GradientFillContent#draw");

        // 第1步：把所有 PathContent 的 Path 合并到一个（先清掉上次的内容）
        path.reset();
        // addPath maps each child path through parentMatrix, so path and bounds hold transformed
        // coordinates.
        for (int i = 0; i < pathContents.size(); i++) {
            path.addPath(pathContents.get(i).getPath(), parentMatrix);
        }

        // 第2步：算边界盒
        path.computeBounds(bounds, false);

        // 第3步：按渐变类型取渐变
        Shader shader;
        // Any type other than LINEAR takes the radial branch.
        if (gradientType == GradientType.LINEAR) {
            // 线性渐变：沿起点到终点的方向
            shader = createLinearGradient();
        } else {
            // 径向渐变：从中心向外
            shader = createRadialGradient();
        }
        // 第4步：给 shader 加上变换矩阵
        shader.setLocalMatrix(parentMatrix);
        // The cached shader instance is shared, so the setLocalMatrix call just above overwrites
        // its matrix on every draw; that matrix maps the untransformed gradient points into the
        // same space as the transformed path.
        fillPaint.setShader(shader);

        // 第5步：颜色过滤（如果有）
        if (colorFilterAnimation != null) {
            // When colorFilterAnimation is null the paint is left as it is; addValueCallback
            // clears the paint filter when the callback is removed.
            fillPaint.setColorFilter(colorFilterAnimation.getValue());
        }

        // 第6步：算透明度
        int alpha = (int) ((parentAlpha / 255f * opacityAnimation.getValue() / 100f) * 255);
        // The parent alpha (0–255) and the opacity (0–100) are multiplied as fractions; for
        // example 255 and 50 give 0.5 × 255 = 127.5, truncated to 127, and the clamp keeps
        // out-of-range opacity values inside 0–255.
        fillPaint.setAlpha(MiscUtils.clamp(alpha, 0, 255));

        canvas.drawPath(path, fillPaint);
        L.endSection("GradientFillContent#draw");
    }


    /**
     * 返回形状的边界盒
     * */
    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        // The path field is reused here and rebuilt again in draw, so calling this between draws
        // leaves nothing stale; applyParents is not used.
        path.reset();
        for (int i = 0; i < pathContents.size(); i++) {
            path.addPath(pathContents.get(i).getPath(), parentMatrix);
        }
        path.computeBounds(outBounds, false);
        // 向外扩 1 像素
        final float strokePadding = 1.0f;
        // The rectangle grows by 1 on every side, for example (0,0,10,10) becomes (-1,-1,11,11).
        outBounds.set(
                outBounds.left - strokePadding,
                outBounds.top - strokePadding,
                outBounds.right + strokePadding,
                outBounds.bottom + strokePadding
        );
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * 创建线性渐变
     *
     * @return 线性渐变Shader
     */
    private LinearGradient createLinearGradient() {
        // 计算缓存键
        int gradientHash = gradientHash();
        // On a cache hit the animation values are not read at all, so the shader reflects whatever
        // values were current when that key was first built.
        LinearGradient gradient = linearGradientCache.get(gradientHash);
        if (gradient != null) {
            return gradient;
        }

        PointF startPoint = startPointAnimation.getValue();
        PointF endPoint = endPointAnimation.getValue();
        GradientColor gradientColor = gradientColorAnimation.getValue();

        // positions comes straight from the GradientColor, while colors may be replaced by the
        // callback colors.
        int[] colors = resolveColors(gradientColor.getColors()); // 颜色
        float[] positions = gradientColor.getPositions(); // 位置

        // CLAMP extends the end colors beyond the start and end points.
        LinearGradient linearGradient = new LinearGradient(startPoint.x, startPoint.y, endPoint.x, endPoint.y, colors, positions, Shader.TileMode.CLAMP);
        linearGradientCache.put(gradientHash, linearGradient);

        return linearGradient;
    }

    /**
     * 创建径向渐变
     *
     * @return 径向渐变Shader
     */

    private RadialGradient createRadialGradient() {
        // 计算缓存键
        int gradientHash = gradientHash();
        // Radial shaders have their own cache, so a linear shader and a radial shader can share a
        // key without clashing.
        RadialGradient gradient = radialGradientCache.get(gradientHash);
        if (gradient != null) {
            return gradient;
        }

        PointF startPoint = startPointAnimation.getValue();
        PointF endPoint = endPointAnimation.getValue();
        GradientColor gradientColor = gradientColorAnimation.getValue();

        int[] colors = resolveColors(gradientColor.getColors()); // 颜色
        float[] positions = gradientColor.getPositions(); // 位置

        float x0 = startPoint.x; // 中心
        float y0 = startPoint.y;

        float dX = endPoint.x - x0;
        float dY = endPoint.y - y0;
        // The radius is the distance from start to end; start (0,0) and end (3,4) give hypot(3,4)
        // = 5.
        float radius = (float) Math.hypot(dX, dY); // 半径
        // When start and end coincide the distance is 0, and it is raised to 0.001 because
        // RadialGradient only accepts a positive radius.
        if (radius <= 0) {
            // RadialGradient 的半径必须大于 0
            radius = 0.001f;
        }

        RadialGradient radialGradient = new RadialGradient(x0, y0, radius, colors, positions, Shader.TileMode.CLAMP);
        radialGradientCache.put(gradientHash, radialGradient);

        return radialGradient;

    }

    /**
     * 由起点、终点、渐变色三个动画的进度算出缓存键
     *
     * @return 缓存键
     */
    private int gradientHash() {

        // 把三个动画的进度缩放到 cacheSize 并四舍五入成整数
        int startX = Math.round(startPointAnimation.getProgress() * cacheSize);
        // Each progress value is scaled to 0..cacheSize, so progress values closer together than
        // about 1/cacheSize round to the same component and share one shader.
        int endX = Math.round(endPointAnimation.getProgress() * cacheSize);
        int colorPos = Math.round(gradientColorAnimation.getProgress() * cacheSize);

        // 以 cacheSize + 1 为进制组合各个值，不同的进度得到不同的键
        int hash = 17; // 基础哈希值
        // Each component lies in 0..cacheSize, so base cacheSize + 1 keeps the three digits from
        // overlapping; with cacheSize 10, progress 0.5, 0.2 and 1.0 give 5, 2 and 10, and the key
        // is 17 + 5·121 + 2·11 + 10 = 654.
        int radix = cacheSize + 1;

        // 只有非零值才参与组合
        if (startX != 0) {
            // Adding a zero component would change nothing, so skipping zeros gives the same key
            // as adding them.
            hash = hash + startX * radix * radix;
        }

        if (endX != 0) {
            hash = hash + endX * radix;
        }

        if (colorPos != 0) {
            hash = hash + colorPos;
        }

        return hash;
    }


    /**
     * 解析颜色：如果有颜色回调，使用回调颜色；否则使用原始颜色
     *
     * @param originalColors 原始颜色数组
     * @return 解析后的颜色数组
     */
    private int[] resolveColors(int[] originalColors) {

        // 检查是否有颜色回调
        if (this.colorCallbackAnimation != null) {
            // 获取回调设置的颜色
            Integer[] callbackColors = (Integer[]) colorCallbackAnimation.getValue();
            // When the lengths match, the callback colors are written into the array passed in,
            // which is the array returned by gradientColor.getColors(); otherwise a new array of
            // the callback's length is built.
            if (originalColors.length == callbackColors.length) {
                // 长度相同：直接替换颜色值
                for (int i = 0; i < originalColors.length; i++) {
                    originalColors[i] = callbackColors[i];
                }
            } else {
                // 长度不同：重新创建数组
                originalColors = new int[callbackColors.length];
                for (int i = 0; i < callbackColors.length; i++) {
                    originalColors[i] = callbackColors[i];
                }
            }
        }
        return originalColors;
    }

    /**
     * 解析键路径：交给 MiscUtils.resolveKeyPath 判断本节点是否匹配
     *
     * @param keyPath       键路径（想查询的路径）
     * @param depth         当前深度
     * @param accumulator   累积器（存储匹配的键路径）
     * @param partialKeyPath 部分键路径（已匹配的部分）
     */
    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath partialKeyPath) {
        // Matching is delegated entirely to MiscUtils, with this node passed as the content to add
        // on a match.
        MiscUtils.resolveKeyPath(keyPath, depth, accumulator, partialKeyPath, this);
    }


    /**
     * 添加值回调
     * 可以接收的属性
     * 1. 透明度
     * 2. 颜色过滤
     * 3. 渐变色
     *
     * @param property 属性
     * @param callback 回调
     * @param <T>      属性类型
     */
    @Override
    public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {

        // 根据属性类型添加动画
        if (property == LottieProperty.OPACITY) {
            // 透明度属性，则设置透明度动画的回调
            opacityAnimation.setValueCallback((LottieValueCallback<Integer>) callback);
        } else if (property == LottieProperty.COLOR_FILTER) {
            // 颜色过滤属性，则添加颜色过滤动画
            if (colorFilterAnimation != null) {
                // The previous filter animation is detached first, so at most one is attached to
                // the layer at a time.
                layer.removeAnimation(colorFilterAnimation);
            }
            if (callback == null) {
                colorFilterAnimation = null;
                // The paint is cleared here as well, because draw does not reset the filter when
                // colorFilterAnimation is null.
                fillPaint.setColorFilter(null);
            } else {
                colorFilterAnimation = new SimpleValueCallbackAnimation(callback);
                colorFilterAnimation.addUpdateListener(this);
                layer.addAnimation(colorFilterAnimation);
            }
        } else if (property == LottieProperty.GRADIENT_COLOR) {
            // 渐变色属性，则添加颜色回调动画
            if (colorCallbackAnimation != null) {
                layer.removeAnimation(colorCallbackAnimation);
            }

            // A null callback only detaches the color callback animation; the caches are left as
            // they are.
            if (callback == null) {
                colorCallbackAnimation = null;
            } else {
                // 清除渐变缓存，因为颜色可能发生变化
                linearGradientCache.clear();
                radialGradientCache.clear();
                colorCallbackAnimation = new SimpleValueCallbackAnimation(callback);
                colorCallbackAnimation.addUpdateListener(this);
                layer.addAnimation(colorCallbackAnimation);
            }
        }
    }

}
