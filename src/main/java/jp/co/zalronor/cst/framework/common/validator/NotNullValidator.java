package jp.co.zalronor.cst.framework.common.validator;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class NotNullValidator implements
        ConstraintValidator<NotNull, Object> {

    /** Message template taken from the annotation. */
    private String message;

    /** {@inheritDoc} */
    @Override
    public void initialize(final NotNull constraintAnnotation) {
        // Kept so isValid can report this template in place of the default violation.
        this.message = constraintAnnotation.message();
    }

    /** {@inheritDoc} */
    @Override
    public boolean isValid(final Object value, final ConstraintValidatorContext context) {
        // Check empty.
        boolean result = true;
        // If the value is null, invalid
        if (value == null) {
            result = false;
        }
        // Trim and check if string is empty
        else if (value instanceof String) {
            String str = (String) value;
            // Whitespace-only strings count as empty, so "  " fails; non-String values pass
            // whenever they are non-null.
            if ("".equals(str.trim())) {
                result = false;
            }
        }

        if (!result) {
            // Replace the default violation with the given message.
            context.disableDefaultConstraintViolation();
            context.buildConstraintViolationWithTemplate(this.message).addConstraintViolation();
            return false;
        }
        return true;
    }
}
