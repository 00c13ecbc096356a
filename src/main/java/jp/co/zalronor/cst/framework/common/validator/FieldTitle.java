/*
 * Annotation kept at runtime so reflection can read a title string from a method or field; the
 * title defaults to an empty string.
 */
package jp.co.zalronor.cst.framework.common.validator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD })
@Documented
public @interface FieldTitle {
    String value() default "";
}
