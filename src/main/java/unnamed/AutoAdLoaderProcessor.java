/*
 * Collects every class annotated with AutoAdLoader in a round and groups each class's simple name
 * first by the annotation's adSource and then by its adType. It then writes one generated source
 * file. The file's text is built in a StringBuilder from three things: decoded fragments, the
 * qualified names of all annotated classes, and one block per adSource holding one entry per
 * adType. Elements that are not classes are reported as errors and skipped. A second class with
 * the same adSource and adType aborts the round with an IllegalArgumentException before anything
 * is written. process returns true only when the file is written.
 */
package unnamed;

import com.xmiles.sceneadsdk.processor.annotation.AutoAdLoader;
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

/**
 * 自动生成广告加载器的注解处理器
 */
public class AutoAdLoaderProcessor extends BaseProcessor {



    /**
     * Hands the processing tools to BaseProcessor unchanged; process later uses the messager and
     * filer fields.
     */
    public AutoAdLoaderProcessor(Types types, Filer filer, Elements elements, Messager messager) {
        super(types, filer, elements, messager);
    }

    /**
     * Returns false at once when the round holds no annotated elements, so a round without such
     * classes creates no file.
     */
    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnvironment) {
        Set<? extends Element> rawElements = roundEnvironment.getElementsAnnotatedWith(AutoAdLoader.class);
        if (rawElements.isEmpty()){
            return false;
        }
        // adSource -> ( adType -> class )
        Map<String, Map<Integer, String>> adSourceMap = new HashMap<>();

        // Holds qualified names; as a HashSet it emits them in hash order, not source order, and
        // ignores repeats.
        Set<String> adLoaderClassNames = new HashSet<>();

        for (Element element : rawElements) {
            // Only CLASS elements are accepted; interfaces, enums or members get an ERROR
            // diagnostic, which fails the compilation, but the loop goes on with the remaining
            // elements.
            if (element.getKind() != ElementKind.CLASS) {
                messager.printMessage(Diagnostic.Kind.ERROR, String.format(StringDecoder.decode(""),
                        AutoAdLoader.class.getSimpleName()));
                continue;
            }
            // element 就是被注解的元素，这里代表类了
            TypeElement typeElement = (TypeElement) element;


            // 保存所有注解了的类
            adLoaderClassNames.add(typeElement.getQualifiedName().toString());



            // Cannot be null here because the element came from getElementsAnnotatedWith for the
            // same annotation.
            AutoAdLoader annotation = element.getAnnotation(AutoAdLoader.class);

            String adSource = annotation.adSource();
            int adType = annotation.adType();

            // 按 adSource 分配
            Map<Integer, String> adSourceAdTypeMap = adSourceMap.get(adSource);
            // Creates the inner adType map the first time an adSource appears.
            if (adSourceAdTypeMap == null) {
                // 初始化
                adSourceAdTypeMap = new HashMap<>();
                adSourceMap.put(adSource, adSourceAdTypeMap);
            }
            // Each adSource and adType pair may map to one class only: with two classes both using
            // adSource "X" and adType 1, whichever the set yields second throws, and no file is
            // written.
            if (adSourceAdTypeMap.containsKey(adType)) {
                // 添加的时候已经存在，抛出异常
                throw new IllegalArgumentException(String.format(StringDecoder.decode(""), AutoAdLoader.class.getSimpleName(), adSource, adType));
            }

            // 添加到子Map中
            adSourceAdTypeMap.put(adType, typeElement.getSimpleName().toString());
        }


        // The same name is used both inside the generated text and in the file name passed to
        // createSourceFile.
        String className = StringDecoder.decode("");


        // 现在开始生成代码
        StringBuilder code = new StringBuilder();
        code
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""));

        // Adds one formatted fragment per qualified class name.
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

        // Emits one block per adSource in HashMap order and logs a NOTE naming that source.
        for (Map.Entry<String, Map<Integer, String>> adSourceEntry : adSourceMap.entrySet()) {
            String adSource = adSourceEntry.getKey();
            messager.printMessage(Diagnostic.Kind.NOTE, StringDecoder.decode("") + adSource);

            Map<Integer, String> adTypeMap = adSourceEntry.getValue();

            code
                    .append(String.format(StringDecoder.decode(""), adSource))
                    .append(StringDecoder.decode(""));

            // Each entry formats the int adType and the simple class name stored for it.
            for (Map.Entry<Integer, String> adTypeEntry : adTypeMap.entrySet()) {
                int adType = adTypeEntry.getKey();
                String adLoaderClsName = adTypeEntry.getValue();

                code
                        .append(String.format(StringDecoder.decode(""), adType)).append(String.format(StringDecoder.decode(""), adLoaderClsName))
                        .append(StringDecoder.decode(""))
                        .append(StringDecoder.decode(""));
            }

            code.append(StringDecoder.decode(""))
                    .append(StringDecoder.decode(""))
                    .append(StringDecoder.decode(""));
        }

        // Closing fragments that end the generated text.
        code.append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""));

        try {
            messager.printMessage(Diagnostic.Kind.NOTE, StringDecoder.decode(""));
            // Filer rejects creating the same file twice in one compilation, so a later round that
            // also finds annotated classes ends in the catch and returns false.
            JavaFileObject jfo = filer.createSourceFile(StringDecoder.decode("") + className);
            Writer writer = jfo.openWriter();
            writer.write(code.toString());
            writer.flush();
            writer.close();
            messager.printMessage(Diagnostic.Kind.NOTE, StringDecoder.decode(""));
            return true;
        } catch (Exception e) {
            // Any failure while creating or writing the file is reported as an ERROR using the
            // exception's message.
            messager.printMessage(Diagnostic.Kind.ERROR, e.getMessage());
            return false;
        }
    }
}
