/*
 * Annotation processor that, in a round holding classes marked SceneSdkDoLaunchContent, writes one
 * generated Java source listing them. It collects each annotated class's qualified name and
 * derives a package and simple name from the first one by climbing its superclass chain toward a
 * decoded target class. These values fill decoded source templates: the first class fills a fixed
 * block and each further class appends a repeated block. The filer then creates the source under a
 * decoded name, with progress and failures reported through the messager.
 */
package unnamed;

import com.xmiles.sceneadsdk.processor.annotation.SceneSdkDoLaunchContent;
import com.xmiles.vipgift.StringDecoder;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.TypeKind;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;
import javax.tools.Diagnostic;
import javax.tools.JavaFileObject;

public class DoLaunchContentProcessor extends AbstractProcessor{

    private Filer filer;
    private Elements elementUtils;
    private Messager messager;
    private Types typeUtils;

    /**
     * The tools are read from processingEnv after super.init sets it; process depends on them, and
     * the framework calls init before any round.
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
        Set<? extends Element> elements = env.getElementsAnnotatedWith(SceneSdkDoLaunchContent.class);
        // No annotated elements in this round means nothing is generated, and false leaves the
        // annotation unclaimed.
        if (elements.size() <= 0) {
            return false;
        }

        List<String> classes = new ArrayList<>();
        String myApplicationPackage = "";
        String myAppName = "";
        for (Element element : elements) {
            // Any element whose kind is not CLASS is reported as a compile error naming the
            // annotation and skipped, so it never enters the list.
            if (element.getKind() != ElementKind.CLASS) {
                messager.printMessage(Diagnostic.Kind.ERROR, String.format(StringDecoder.decode(""), SceneSdkDoLaunchContent.class.getSimpleName()));
                continue;
            }

            TypeElement classElement = (TypeElement) element;

            // Only the first accepted class sets the package and name; later classes are just
            // listed, so the choice follows the element set's iteration order.
            if (myApplicationPackage == null || myApplicationPackage.equals("")) {
                // 沿父类向上查找，直到父类为指定的类为止
                TypeElement typeElement = classElement;
                // Climbs until the parent's qualified name equals the decoded target or the chain
                // ends above java.lang.Object; for A extends B extends Target this leaves B, and
                // without Target on the chain it ends at java.lang.Object.
                while (typeElement.getSuperclass().getKind() != TypeKind.NONE) {
                    TypeElement parent = (TypeElement) typeUtils.asElement(typeElement.getSuperclass());
                    if (StringDecoder.decode("").equals(parent.getQualifiedName().toString())) {
                        break;
                    }
                    typeElement = parent;
                }
                // The package and simple name of that class are what the templates substitute for
                // the application references.
                myApplicationPackage = elementUtils.getPackageOf(typeElement).toString();
                myAppName = typeElement.getSimpleName().toString();
            }
            classes.add(classElement.getQualifiedName().toString());
        }
        // Every annotated element may have been rejected above, so an empty list also stops
        // generation before the first entry is read.
        if (classes.isEmpty()) {
            return false;
        }

        String clsName = StringDecoder.decode("");

        StringBuilder builder = new StringBuilder();

        // Header and first block: the package and name pair and the generated class name go into
        // decoded format strings, and list entry 0 fills the block ahead of the loop.
        builder.append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(String.format(StringDecoder.decode(""), myApplicationPackage, myAppName))
                .append(String.format(StringDecoder.decode(""), clsName))
                .append(String.format(StringDecoder.decode(""), myAppName))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(String.format(StringDecoder.decode(""), classes.get(0)))
                .append(String.format(StringDecoder.decode(""), myAppName))
                .append(String.format(StringDecoder.decode(""), myAppName))
        ;

        // Starts at 1 because entry 0 is already written; each further class adds its formatted
        // line plus two decoded fragments.
        for (int i = 1; i < classes.size(); i++) {
            builder.append(String.format(StringDecoder.decode(""), classes.get(i)))
                    .append(StringDecoder.decode(""))
                    .append(StringDecoder.decode(""))
            ;
        }

        // Closing fragments end the generated source.
        builder.append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
        ;

        // Any failure while creating or writing the file becomes a compile error carrying the
        // exception message, and the method returns false.
        try {
            messager.printMessage(Diagnostic.Kind.NOTE, StringDecoder.decode(""));
            JavaFileObject jfo = filer.createSourceFile(StringDecoder.decode("") + clsName);
            Writer writer = jfo.openWriter();
            writer.write(builder.toString());
            writer.flush();
            writer.close();
            messager.printMessage(Diagnostic.Kind.NOTE, StringDecoder.decode(""));
        } catch (Exception e) {
            messager.printMessage(Diagnostic.Kind.ERROR, e.getMessage());
            return false;
        }

        return true;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        // Declares support for the newest source version the running compiler knows.
        return SourceVersion.latestSupported();
    }

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        Set<String> types = new HashSet<>();

        // 这里告诉编译器，该处理器支持哪些注解
        types.add(SceneSdkDoLaunchContent.class.getCanonicalName());
        return types;
    }
}
