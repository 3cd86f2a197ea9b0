package at.ixtevia.pv.content.more;

import android.view.View;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.views.ClearableFormEditText;

import java.util.List;

/**
 * Base class for form screens. It provides shared field validation and a progress overlay that
 * each subclass supplies.
 */
public abstract class FormActionBaseFragment extends BaseFragment {

    /**
     * Validates all views provided in the edit text list
     * @param editTexts the views to be checked
     * @return if all Views are valid
     */
    public static boolean validateFormEditTexts(List<ClearableFormEditText> editTexts) {
        // An empty list counts as valid. testValidity runs on every field because it is checked
        // first in the OR. Once any field fails, the result stays false: for example, valid,
        // invalid, valid gives false.
        boolean allValid = true;
        for (ClearableFormEditText editText : editTexts) {
            if (!editText.testValidity() || !allValid) {
                allValid = false;
            } else {
                allValid = true;
            }
        }
        return allValid;
    }

    /**
     * validates if all passwords are at least <b>4</b> characters long
     * @param passwords all passwords to be checked
     * @return is valid
     */
    public static boolean validatePasswordLength(ClearableFormEditText... passwords) {
        boolean valid = true;
        for (int i = 0; i < passwords.length; i++) {
            // Length is counted in chars, so "abc" fails and "abcd" passes. Each field that is too
            // short gets its own error, not only the first one.
            if (passwords[i].getText().toString().length() < 4) {
                //invalid
                valid = false;
                passwords[i].setError(IxteviaApplication.getContext().getString(R.string.password_to_short));
            }
        }
        return valid;
    }

    protected abstract View getProgressOverlay();

    /**
     * getProgressOverlay must return a non-null view, so this may only be called once the views
     * are bound.
     */
    protected void showHideProgress(int visibility) {
        getProgressOverlay().setVisibility(visibility);
    }
}
