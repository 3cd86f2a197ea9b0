/*
 * Builds an AlertDialog whose buttons are restyled once it appears. Builder.show creates the
 * dialog, registers the builder itself as the show listener and then shows it, so onShow runs
 * after the button views exist. onShow colors the positive, negative and neutral button text blue.
 * When the builder was made with greyButtonBackground true, it also paints the button-bar
 * background grey. The dialog subclass only forwards its constructors to AlertDialog.
 */
package at.ixtevia.pv.views;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.LinearLayout;

import at.ixtevia.pv.R;

public class BlueButtonAlertDialog extends AlertDialog {
    /**
     * Creates an AlertDialog with a blue three button-bar at the bottom.
     * Use {@link android.support.v7.app.AlertDialog.Builder#setNeutralButton(CharSequence, DialogInterface.OnClickListener)}
     * to set a third option.
     *
     */

    protected BlueButtonAlertDialog(Context context) {
        super(context);
    }

    protected BlueButtonAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    protected BlueButtonAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder extends AlertDialog.Builder implements DialogInterface.OnShowListener {

        /**
         * Stays false unless the three-argument constructor sets it, and is read only in onShow.
         */
        private boolean greyButtonBackground = false;


        public Builder(Context context) {
            super(context);

        }

        public Builder(Context context, int themeResId) {
            super(context, themeResId);

        }

        /**
         * Create a new Builder with colored button-bar.
         * @param context context of the builder
         * @param greyButtonBackground should the lower button-bar background be grey
         */
        public Builder(Context context, boolean greyButtonBackground) {
            super(context);
            this.greyButtonBackground = greyButtonBackground;
        }

        @Override
        public AlertDialog show() {
            // Calls create rather than super.show so the show listener is attached before the
            // dialog is displayed; attaching it after show would miss the first show event.
            final AlertDialog alert = create();
            alert.setOnShowListener(this);
            alert.show();
            return alert;
        }

        @Override
        public void onShow(DialogInterface dialogInterface) {
            Button btnNegative = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_NEGATIVE);
            Button btnPositive = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
            Button btnMiddle = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_NEUTRAL);

            // The bar is reached as the negative button's parent, which must be a LinearLayout for
            // this cast to succeed.
            if (greyButtonBackground) {
                ((LinearLayout) btnNegative.getParent()).setBackgroundResource(R.color.filter_tabs_grey_bg);
            }

            btnMiddle.setTextColor(getContext().getResources().getColor(R.color.ixtevia_default_blue));
            btnNegative.setTextColor(getContext().getResources().getColor(R.color.ixtevia_default_blue));
            btnPositive.setTextColor(getContext().getResources().getColor(R.color.ixtevia_default_blue));
        }
    }
}
