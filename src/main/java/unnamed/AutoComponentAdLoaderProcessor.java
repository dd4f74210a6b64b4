/*
 * Collects classes annotated with AutoComponentAdLoader exactly as the AutoAdLoader processor
 * does, building an adSource to adType to simple-class-name map plus a set of qualified names.
 * Instead of one file, it writes a separate generated source file for each adSource. generateFile
 * builds both the class name and the package name around the adSource, fills the text from decoded
 * fragments, and writes it through the Filer. process reports success when at least one file was
 * written.
 */
package unnamed;

import com.xmiles.sceneadsdk.processor.annotation.AutoComponentAdLoader;
import com.xmiles.vipgift.StringDecoder;

import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;
import javax.tools.Diagnostic;
import javax.tools.JavaFileObject;

public class AutoComponentAdLoaderProcessor extends BaseProcessor {



    /**
     * Passes the processing tools to BaseProcessor, whose messager and filer fields the methods
     * below use.
     */
    public AutoComponentAdLoaderProcessor(Types types, Filer filer, Elements elements, Messager messager) {
        super(types, filer, elements, messager);
    }

    /**
     * Returns false when the round has no annotated elements, skipping all generation.
     */
    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnvironment) {
        Set<? extends Element> rawElements = roundEnvironment.getElementsAnnotatedWith(AutoComponentAdLoader.class);
        if (rawElements.isEmpty()){
            return false;
        }

        // adSource -> ( adType -> class )
        Map<String, Map<Integer, String>> adSourceMap = new HashMap<>();

        // Qualified names of every annotated class across all adSources, shared by every generated
        // file.
        Set<String> adLoaderClassNames = new HashSet<>();

        for (Element element : rawElements) {
            // Non-class elements are reported as ERROR, failing the build, and skipped so the
            // other classes are still grouped.
            if (element.getKind() != ElementKind.CLASS) {
                messager.printMessage(Diagnostic.Kind.ERROR, String.format(StringDecoder.decode(""),
                        AutoComponentAdLoader.class.getSimpleName()));
                continue;
            }
            // element 就是被注解的元素，这里代表类了
            TypeElement typeElement = (TypeElement) element;


            // 保存所有注解了的类
            adLoaderClassNames.add(typeElement.getQualifiedName().toString());


            // Non-null because the element was found through this same annotation.
            AutoComponentAdLoader annotation = element.getAnnotation(AutoComponentAdLoader.class);

            String adSource = annotation.adSource();
            int adType = annotation.adType();

            // 按 adSource 分配
            Map<Integer, String> adTypeMap = adSourceMap.get(adSource);
            // Creates the per-source adType map lazily on first sight of an adSource.
            if (adTypeMap == null) {
                // 初始化
                adTypeMap = new HashMap<>();
                adSourceMap.put(adSource, adTypeMap);
            }
            // A repeated adSource and adType pair throws before any file is generated, aborting
            // the whole round rather than one source.
            if (adTypeMap.containsKey(adType)) {
                // 添加的时候已经存在，抛出异常
                throw new IllegalArgumentException(String.format(StringDecoder.decode(""),
                        AutoComponentAdLoader.class.getSimpleName(), adSource, adType));
            }

            // 添加到子Map中
            adTypeMap.put(adType, typeElement.getSimpleName().toString());
        }

        // Stays false if adSourceMap is empty, which happens when every annotated element was
        // rejected as a non-class.
        boolean success = false;

        // 每个 adSource 生成一个文件
        for (Map.Entry<String, Map<Integer, String>> entry : adSourceMap.entrySet()) {
            // generateFile runs in its own statement, so the OR below never skips a source; with
            // three sources where the first fails and the others succeed, all three are attempted
            // and the result is true.
            boolean result = generateFile(entry.getKey(), entry.getValue(), adLoaderClassNames);
            success = success || result;
        }
        // True when at least one adSource produced a file, even if others failed.
        return success;
    }

    /**
     * adTypeMap covers one source only, but adLoaderClassNames is the full set, so each generated
     * file lists the qualified names of every annotated class, including those of other sources.
     */
    private boolean generateFile(String adSource, Map<Integer, String> adTypeMap, Set<String> adLoaderClassNames) {
        String className = 
                StringDecoder.decode("") + adSource +
                StringDecoder.decode("");

        // 现在开始生成代码
        StringBuilder code = new StringBuilder();
        // The no-argument toLowerCase uses the default locale; an adSource "AbC" contributes "abc"
        // to the package while the class name keeps "AbC".
        String packageName = StringDecoder.decode("") + adSource.toLowerCase() + StringDecoder.decode("");
        code
                .append(StringDecoder.decode(""))
                .append(packageName)
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""));

        // One formatted fragment per qualified name, in HashSet order.
        for (String clsName : adLoaderClassNames) {
            code.append(String.format(StringDecoder.decode(""), clsName));
        }

        code
                .append(String.format(StringDecoder.decode(""), className))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""));


        // Logs a NOTE naming the adSource whose file is being built.
        messager.printMessage(Diagnostic.Kind.NOTE, StringDecoder.decode("") + adSource);

        code
                .append(String.format(StringDecoder.decode(""), adSource))
                .append(StringDecoder.decode(""));

        // Each entry formats the int adType and the simple class name registered for it.
        for (Map.Entry<Integer, String> adTypeEntry : adTypeMap.entrySet()) {
            int adType = adTypeEntry.getKey();
            String adLoaderClsName = adTypeEntry.getValue();

            code
                    .append(String.format(StringDecoder.decode(""), adType)).append(String.format(StringDecoder.decode(""), adLoaderClsName))
                    .append(StringDecoder.decode(""))
                    .append(StringDecoder.decode(""));
        }

        // Fragments that close the generated text.
        code
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""));

        try {
            messager.printMessage(Diagnostic.Kind.NOTE,
                    StringDecoder.decode("") + className +
                    StringDecoder.decode(""));
            // The file name joins the package name and the class name with a decoded separator;
            // creating the same name twice in one compilation makes Filer throw, which lands in
            // the catch.
            JavaFileObject jfo = filer.createSourceFile(packageName + StringDecoder.decode("") + className);
            Writer writer = jfo.openWriter();
            writer.write(code.toString());
            writer.flush();
            writer.close();
            messager.printMessage(Diagnostic.Kind.NOTE,
                    StringDecoder.decode("") + className +
                    StringDecoder.decode(""));
            return true;
        } catch (Exception e) {
            // The failure is reported as an ERROR, and false is returned for this source only;
            // other sources are still generated.
            messager.printMessage(Diagnostic.Kind.ERROR, e.getMessage());
            return false;
        }
    }
}
