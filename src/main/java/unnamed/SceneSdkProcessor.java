/*
 * Single registered processor that hands three helper processors, one per supported annotation,
 * the compiler tools cached in init. In every round it builds fresh helpers and runs them in a
 * fixed order: launch, then ad loader, then component ad loader. Each helper sees the same
 * annotations and environment.
 */
package unnamed;

import com.xmiles.sceneadsdk.processor.annotation.AutoAdLoader;
import com.xmiles.sceneadsdk.processor.annotation.AutoComponentAdLoader;
import com.xmiles.sceneadsdk.processor.annotation.SceneSdkDoLaunch;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;

public class SceneSdkProcessor extends AbstractProcessor{

    private Filer filer;
    private Elements elementUtils;
    private Messager messager;
    private Types typeUtils;

    /**
     * The tools are cached here because each round passes them to newly constructed helpers.
     */
    @Override
    public synchronized void init(ProcessingEnvironment env) {
        super.init(env);
        typeUtils = processingEnv.getTypeUtils();
        elementUtils = processingEnv.getElementUtils();
        filer = processingEnv.getFiler();
        messager = processingEnv.getMessager();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment env) {

        // The helpers' return values are ignored, and this method returns true in every round,
        // claiming all three annotations.
        new SceneSdkDoLaunchProcessor(typeUtils, filer, elementUtils, messager).process(annotations, env);
        new AutoAdLoaderProcessor(typeUtils, filer, elementUtils, messager).process(annotations, env);
        new AutoComponentAdLoaderProcessor(typeUtils, filer, elementUtils, messager).process(annotations, env);

        return true;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        Set<String> types = new HashSet<>();

        // 这里告诉编译器，该处理器支持哪些注解
        types.add(SceneSdkDoLaunch.class.getCanonicalName());
        // An annotation must be listed here for the compiler to call process with it, so a new
        // helper needs its annotation added too.
        types.add(AutoAdLoader.class.getCanonicalName());
        types.add(AutoComponentAdLoader.class.getCanonicalName());
        return types;
    }
}
