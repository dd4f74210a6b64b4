/*
 * Base for helper processors that a registered annotation processor runs by hand: the constructor
 * stores the four compiler tools it is handed, and subclasses implement process over the same
 * annotations and round environment.
 */
package unnamed;

import java.util.Set;

import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;

public abstract class BaseProcessor {
    Filer filer;
    Elements elementUtils;
    Messager messager;
    Types typeUtils;

    public BaseProcessor(Types typeUtils, Filer filer, Elements elementUtils, Messager messager) {
        this.typeUtils = typeUtils;
        this.filer = filer;
        this.elementUtils = elementUtils;
        this.messager = messager;
    }

    public abstract boolean process(Set<? extends TypeElement> annotations, RoundEnvironment env);

}
