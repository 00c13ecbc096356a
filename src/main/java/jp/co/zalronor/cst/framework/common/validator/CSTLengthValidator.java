/*
 * Runs the inherited JSF length check on full requests but skips it on Ajax partial requests, so
 * text of the wrong length passes until a full submit.
 */
package jp.co.zalronor.cst.framework.common.validator;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.LengthValidator;
import javax.faces.validator.ValidatorException;

public class CSTLengthValidator extends LengthValidator {
    /** Validate input value. */
    @Override
    public void validate(FacesContext context, UIComponent component,
            Object value) throws ValidatorException {
        if (context.getPartialViewContext().isAjaxRequest()) {
            return;
        }
        super.validate(context, component, value);
    }
}
