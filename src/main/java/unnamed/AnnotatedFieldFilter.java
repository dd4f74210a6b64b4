/*
 * Builds a fastjson property pre-filter from a statistics bean class: the constructor gathers the
 * names given by @JSONField into includes, and apply lets the serializer write only those names
 * for instances of that class. Objects of other classes pass unfiltered, and excludes wins over
 * includes.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.PropertyPreFilter;
import com.xmiles.sceneadsdk.adcore.ad.statistics.bean.StatisticsBean;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * 利用JsonField注解生成
 *
 */
public class AnnotatedFieldFilter implements PropertyPreFilter {

    /**
     * 对象的class类型
     */
    private final Class<?> targetClass;

    /**
     * 需要包含的字段
     */
    private final Set<String> includes = new HashSet<String>();

    /**
     * 需要排除的字段
     */
    private final Set<String> excludes = new HashSet<String>();

    public AnnotatedFieldFilter(Class<? extends StatisticsBean> targetClass) {
        this.targetClass = targetClass;
        //列出所有的声明字段
        Field[] declaredFields = targetClass.getDeclaredFields();
        // getDeclaredFields covers fields declared on this class, not inherited ones; unannotated
        // fields are skipped, so fields x named "a" and an unannotated y give includes {a}.
        for (Field declaredField : declaredFields) {
            JSONField jsonField = declaredField.getAnnotation(JSONField.class);
            if (jsonField != null) {
                includes.add(jsonField.name());
            }
        }
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public Set<String> getIncludes() {
        return includes;
    }

    public Set<String> getExcludes() {
        return excludes;
    }

    @Override
    public boolean apply(JSONSerializer jsonSerializer, Object source, String name) {
        if (source == null) {
            return true;
        }

        // Returning true means the property is written, so filtering applies only to instances of
        // targetClass.
        if (this.targetClass != null && !targetClass.isInstance(source)) {
            return true;
        }

        if (this.excludes.contains(name)) {
            return false;
        }

        // return true if includes is empty ( no property is defined )
        return includes.size() == 0 || includes.contains(name);
    }
}
