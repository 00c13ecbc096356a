/*
 * Runs the inherited JSF double range check on full requests but skips it on Ajax partial
 * requests, so out-of-range values pass until a full submit.
 */
package jp.co.zalronor.cst.framework.common.validator;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.DoubleRangeValidator;
import javax.faces.validator.ValidatorException;

public class CSTDoubleRangeValidator extends DoubleRangeValidator {
    /** Validate input value. */
    @Override
    public void validate(FacesContext context, UIComponent component,
            Object value) throws javax.faces.validator.ValidatorException {
        if (context.getPartialViewContext().isAjaxRequest()) {
            // Returning without an exception means the value counts as valid.
            return;
        }
        super.validate(context, component, value);
    }
}
