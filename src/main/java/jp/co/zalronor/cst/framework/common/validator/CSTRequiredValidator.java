/*
 * Wraps the JSF required check with two early exits: it checks nothing unless the required
 * property is exactly the string "true", and nothing during Ajax partial requests.
 */
package jp.co.zalronor.cst.framework.common.validator;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.RequiredValidator;
import javax.faces.validator.ValidatorException;

public class CSTRequiredValidator extends RequiredValidator {

    /** Whether is required. **/
    private String required = "true";

    /** @return the required. */
    public String getRequired() {
        return required;
    }

    /** @param required the required to set. */
    public void setRequired(String required) {
        this.required = required;
    }

    /** Validate input value. */
    @Override
    public void validate(FacesContext context, UIComponent component,
            Object value) throws javax.faces.validator.ValidatorException {
        if (!"true".equals(required)) {
            return;
        }
        if (context.getPartialViewContext().isAjaxRequest()) {
            return;
        }
        super.validate(context, component, value);
    }
}
