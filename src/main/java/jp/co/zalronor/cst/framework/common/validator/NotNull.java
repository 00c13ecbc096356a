/*
 * Declares a Bean Validation constraint for fields and getters, checked at runtime by
 * NotNullValidator, with the message, groups and payload members the standard requires.
 */
package jp.co.zalronor.cst.framework.common.validator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * 必須入力チェック。nullまたは空白のみの文字列をエラーとします。
 */
@Documented
@Constraint(validatedBy = NotNullValidator.class)
@Target({ ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface NotNull {

    String message() default "必須項目です。";

    // Empty by default, so the check belongs to the Default group unless a caller names groups.
    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
