/*
 * Shows a form for one email address. On a button click it checks the address, and if the check
 * passes it shows a progress layer and posts a reset-login request on the GBus event bus. The
 * answer comes back as a ResetLoginResponseEvent through the Otto subscriber method. That method
 * either confirms with a dialog whose button goes back, or hides the progress layer and asks the
 * user to retry. onCreateView must run first, because it injects the views and stores the Context
 * that the dialogs use.
 */
package at.ixtevia.pv.content.more;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.model.rest.request.login.LoginRequest;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.event.response.ResetLoginResponseEvent;
import at.ixtevia.pv.views.BlueButtonAlertDialog;
import at.ixtevia.pv.views.ClearableFormEditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.List;

public class ForgotPasswordFragment extends FormActionBaseFragment {

    public static final String TAG = ForgotPasswordFragment.class.getSimpleName();

    @InjectView(R.id.ced_forgot_password)
    ClearableFormEditText mResetPasswordEmail;

    @InjectView(R.id.rl_reset_password_progress_layer)
    RelativeLayout mProgressLayer;

    /**
     * Taken from the inflated root in onCreateView and null until then, so the response dialogs
     * depend on the view having been created.
     */
    private Context mContext;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public NavIcon getNavIcon() {
        return NavIcon.BACK;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        ButterKnife.inject(this, root);
        mContext = root.getContext();
        return root;
    }

    @OnClick(R.id.btn_forgot_password)
    public void onForgotPasswordButtonClick(View v) {
        // A one-element list, since the email field is the only required input.
        List<ClearableFormEditText> requiredFields = Arrays.asList(mResetPasswordEmail);

        boolean allValid = validateFormEditTexts(requiredFields);

        if (allValid) {
            resetPasswordCall();
        }
        // Tracked on every click, whether or not validation passed.
        IxteviaApplication.trackGA("ForgotPassword", "Home", "UserAccount", "ForgotPasswordSendNew");
    }

    private void resetPasswordCall() {
        // The overlay is shown before posting so it covers the form while the request is pending;
        // the base class reaches mProgressLayer through getProgressOverlay.
        showHideProgress(View.VISIBLE);
        // The request carries only the field's text exactly as typed.
        LoginRequest request = new LoginRequest(mResetPasswordEmail.getText().toString());
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_RESET_LOGIN, request));
    }

    @Subscribe
    public void onResetLoginResponseEvent(ResetLoginResponseEvent event) {
        // Success needs both a response object and a non-empty answer; a null response, or a null
        // or zero-length answer, falls to the error branch.
        if (event.getResponse() != null && !TextUtils.isEmpty(event.getResponse().getAnswer())) {
            // The progress layer is left visible here; the dialog cannot be cancelled, and its
            // only button leaves the screen through the activity's back handling.
            new BlueButtonAlertDialog.Builder(mContext)
                    .setTitle(R.string.forgot_password_dialog_header)
                    .setMessage(R.string.forgot_password_dialog_message)
                    .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            getActivity().onBackPressed();
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {
            // Hiding the overlay lets the user edit the form and submit it again.
            showHideProgress(View.GONE);

            new BlueButtonAlertDialog.Builder(mContext)
                    .setMessage(mContext.getString(R.string.forgot_password_error_pls_try_again))
                    .setPositiveButton(R.string.dialog_ok, null)
                    .setCancelable(false)
                    .show();
        }
    }

    @Override
    protected View getProgressOverlay() {
        // Null before onCreateView injects the views, so showHideProgress must not run earlier.
        return mProgressLayer;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        IxteviaApplication.trackGA("ForgotPassword", "Home", "UserAccount", "ForgotPasswordBack");
    }

    @Override
    public String getScreenNameForTracking() {
        return "ForgotPassword";
    }

    @Override
    protected void deleteReferences() {
    }


}
