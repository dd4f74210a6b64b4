/*
 * Annotation-processing step that collects the classes annotated with SceneSdkDoLaunch in a round
 * and writes one generated Java source that lists them. For the first class it walks up the
 * superclass chain to find a base type, whose package and simple name go into the generated code.
 * The qualified names of all annotated classes are inserted in iteration order, with the first one
 * handled separately from the rest. Non-class elements are reported as errors. The method returns
 * false when nothing is written or when writing fails.
 */
package unnamed;

import com.xmiles.sceneadsdk.processor.annotation.SceneSdkDoLaunch;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.TypeKind;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;
import javax.tools.Diagnostic;
import javax.tools.JavaFileObject;

public class SceneSdkDoLaunchProcessor extends BaseProcessor {

	public SceneSdkDoLaunchProcessor(Types typeUtils, Filer filer, Elements elementUtils, Messager messager) {
		super(typeUtils, filer, elementUtils, messager);
	}

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		//	获取所有被SceneSdkDoLaunch注解的元素集合
		Set<? extends Element> elements = roundEnv.getElementsAnnotatedWith(SceneSdkDoLaunch.class);
		final int size = elements.size();
		// With no annotated elements the method returns false without creating a file. This
		// matters because asking the Filer for the same source name twice in one compilation
		// fails.
		if (size <= 0) {
			return false;
		}

		// 当前模块所注册组件的全路径名
		List<String> launchList = new ArrayList<>();
		String packageOf = "";
		String simpleName = "";

		//	遍历元素
		for (Element element : elements) {
			//	判断被注解的元素是否是一个类
			if (element.getKind() != ElementKind.CLASS) {
				// Anything that is not a class, including interfaces, methods and fields, becomes
				// an ERROR diagnostic and is left out of the list.
				messager.printMessage(Diagnostic.Kind.ERROR, String.format(com.xmiles.vipgift.d.b(""), SceneSdkDoLaunch.class.getSimpleName()));
				continue;
			}

			//	当前元素对应的类
			TypeElement typeElement = (TypeElement) element;

			// packageOf starts as "", so the ancestor lookup runs once, for the first class
			// element. Every later class reuses that package and name.
			if (packageOf == null || packageOf.equals("")) {
				//	沿继承链向上查找，直到其直接父类为指定的类
				TypeElement parent = typeElement;
				// Walks up until the next superclass is one specific named class, or until there
				// is none, which is TypeKind.NONE above java.lang.Object. For C extends B extends
				// that class, parent moves from C to B and stops there. If the class is never
				// found, parent ends at java.lang.Object.
				while (parent.getSuperclass().getKind() != TypeKind.NONE) {
					TypeElement superElement = (TypeElement) typeUtils.asElement(parent.getSuperclass());
					if (com.xmiles.vipgift.d.b("").equals(superElement.getQualifiedName().toString())) {
						break;
					}
					parent = superElement;
				}
				//	找到的类所在的包及其类名
				packageOf = elementUtils.getPackageOf(parent).toString();
				simpleName = parent.getSimpleName().toString();
			}

			// Every class element is added, including the first one.
			launchList.add(typeElement.getQualifiedName().toString());
		}
		// Reached only when every annotated element was rejected as a non-class.
		if (launchList.isEmpty()) {
			return false;
		}

		//	生成源文件的内容
		String className = com.xmiles.vipgift.d.b("");
		StringBuilder content = new StringBuilder();
		content.append(com.xmiles.vipgift.d.b(""));
		content.append(com.xmiles.vipgift.d.b(""));
		content.append(String.format(com.xmiles.vipgift.d.b(""), packageOf, simpleName));
		content.append(String.format(com.xmiles.vipgift.d.b(""), className));
		content.append(String.format(com.xmiles.vipgift.d.b(""), simpleName));
		content.append(com.xmiles.vipgift.d.b(""));
		content.append(com.xmiles.vipgift.d.b(""));
		content.append(com.xmiles.vipgift.d.b(""));
		content.append(com.xmiles.vipgift.d.b(""));
		// The first entry uses its own template, followed by two lines that use simpleName. The
		// loop below starts at index 1, so with a single annotated class it does not run.
		content.append(String.format(com.xmiles.vipgift.d.b(""), launchList.get(0)));
		content.append(String.format(com.xmiles.vipgift.d.b(""), simpleName));
		content.append(String.format(com.xmiles.vipgift.d.b(""), simpleName));
		for (int i = 1; i < launchList.size(); i++) {
			// Each further entry uses a different template plus two fixed fragments.
			content.append(String.format(com.xmiles.vipgift.d.b(""), launchList.get(i)));
			content.append(com.xmiles.vipgift.d.b(""));
			content.append(com.xmiles.vipgift.d.b(""));
		}
		content.append(com.xmiles.vipgift.d.b("")).append(com.xmiles.vipgift.d.b(""));

		try {
			messager.printMessage(Diagnostic.Kind.NOTE, com.xmiles.vipgift.d.b(""));
			//	写出文件
			String fileName = com.xmiles.vipgift.d.b("") + className;
			// The file name is a fixed prefix plus className, so each compilation round can create
			// it only once.
			JavaFileObject sourceFile = filer.createSourceFile(fileName);
			Writer writer = sourceFile.openWriter();
			writer.write(content.toString());
			writer.flush();
			writer.close();
			messager.printMessage(Diagnostic.Kind.NOTE, com.xmiles.vipgift.d.b(""));
		} catch (Exception e) {
			// Any failure while creating or writing the file becomes an ERROR diagnostic, and the
			// method returns false.
			messager.printMessage(Diagnostic.Kind.ERROR, e.getMessage());
			return false;
		}
		return true;
	}
	
}
