/*
 * Collects the old password and the new password twice, then validates them locally. Only when all
 * checks pass does it post a change request on the event bus. Two Otto `@Subscribe` handlers
 * receive the outcome. On success, the new token and user data are saved and a dialog returns the
 * user to the previous screen. On error, the overlay is hidden and a failure dialog is shown, with
 * an extra line for one specific error code. The progress overlay is shown at the start of a tap
 * and hidden on each failure path.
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

import at.ixtevia.pv.BaseMainActivity;
import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.MainPresenter;
import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.model.rest.request.login.LoginRequest;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.event.response.LoginResponseEvent;
import at.ixtevia.pv.network.retrofit.event.responseerror.ChangePasswordResponseErrorEvent;
import at.ixtevia.pv.utils.SPManager;
import at.ixtevia.pv.views.BlueButtonAlertDialog;
import at.ixtevia.pv.views.ClearableFormEditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.List;

/**
 * Form for change the password of a user.
 */
public class ChangePasswordFragment extends FormActionBaseFragment
{
    public static final String TAG = ChangePasswordFragment.class.getSimpleName();

    private MainPresenter mMainPresenter;
    @InjectView(R.id.ced_user_account_new_password)
    ClearableFormEditText mNewPassword;
    @InjectView(R.id.ced_user_account_password_new_repeat)
    ClearableFormEditText mNewPasswordRepeat;
    @InjectView(R.id.ced_user_account_old_password)
    ClearableFormEditText mOldPassword;

    @InjectView(R.id.rl_progress_layer)
    RelativeLayout mProgressOverlay;

    @Override
    protected void deleteReferences()
    {
    }

    @Override
    protected View getProgressOverlay()
    {
        return mProgressOverlay;
    }

    @Override
    public String getFragmentTag()
    {
        return TAG;
    }

    @Override
    public BaseFragment.NavIcon getNavIcon()
    {
        return BaseFragment.NavIcon.BACK;
    }

    /**
     * Set in `onCreateView`. Both event handlers and every dialog builder read it, so they depend
     * on the view having been created first.
     */
    private Context mContext;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_change_password, container, false);

        ButterKnife.inject(this, root);

        mContext = root.getContext();

        // Casts the host activity, so this fragment only works inside a `BaseMainActivity`.
        mMainPresenter = ((BaseMainActivity) getActivity()).getPresenter();

        return root;
    }

    @OnClick(R.id.btn_user_account_change_password)
    public void onChangePasswordClick(final View v)
    {
        // Shown before validation so the overlay covers the form during checks and during the
        // network request. Each failing check below hides it again.
        showHideProgress(View.VISIBLE);

        final List<ClearableFormEditText> requiredFields = Arrays.asList(mOldPassword, mNewPassword, mNewPasswordRepeat);

        final boolean allValid = validateFormEditTexts(requiredFields);

        if(!allValid)
        {
            showHideProgress(View.GONE);
        }
        else
        {
            // Runs only after every required field passed, so length errors never stack on top of
            // empty-field errors.
            final boolean passwordLenghts = validatePasswordLength(mNewPassword, mNewPasswordRepeat);

            if(!passwordLenghts)
            {
                showHideProgress(View.GONE);
            }

            // `TextUtils.equals` compares the two new-password texts exactly. A mismatch marks the
            // repeat field with an error message.
            final boolean passwordsMatch = TextUtils.equals(mNewPassword.getText().toString(), mNewPasswordRepeat.getText().toString());

            if(!passwordsMatch)
            {
                mNewPasswordRepeat.setError(v.getContext().getString(R.string.form_password_not_match));
                showHideProgress(View.GONE);
            }

            // The request is sent only when all three checks passed. On that path the overlay
            // stays visible until a response event arrives.
            if ((allValid && passwordsMatch) & passwordLenghts)
            {
                final String email = SPManager.loadUserEmail();
                final LoginRequest request = new LoginRequest(email, mOldPassword.getText().toString(),
                    mNewPassword.getText().toString());

                // Old and new passwords travel together with the stored e-mail in a
                // `LoginRequest`. The result comes back asynchronously as one of the bus events
                // handled below.
                GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_CHANGE_LOGIN, request));
            }

            // Recorded for every tap whose required fields were filled, whether or not the request
            // was sent.
            IxteviaApplication.trackGA("ChangePassword", "Home", "UserAccount", "ChangePasswordChange");
        }
    }

    @Subscribe
    public void onLoginResponseEvent(final LoginResponseEvent event)
    {
        // Acts only on a response that carries a token. A response without one is ignored, so no
        // dialog appears and the overlay is not hidden here.
        if (event.getResponse() != null && event.getResponse().getToken() != null)
        {
            final String token = event.getResponse().getToken();
            SPManager.saveUserToken(token);
            SPManager.saveUserData(event.getResponse());

            // The dialog cannot be cancelled, so the user must press OK, which leaves the screen.
            new BlueButtonAlertDialog.Builder(mContext).setTitle(R.string.change_password_success_header).setMessage(R.string.change_password_success_label)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i)
                    {
                        getActivity().onBackPressed();
                    }
                }).setCancelable(false).show();
        }
    }

    @Subscribe
    public void onChangePasswordResponseErrorEvent(final ChangePasswordResponseErrorEvent event)
    {
        String title = mContext.getString(R.string.change_password_error_header);
        String message = mContext.getString(R.string.change_password_error_label);

        // A null error object, or any other code, yields just the generic message. Code 103 adds
        // the wrong-password line on a new line.
        if (event.getResponseError() != null && event.getResponseError().getErrorCode() == 103)
        {
            message += "\n" + mContext.getString(R.string.change_password_error_label_wrong_password);
        }

        // Hides the overlay shown by the click handler, so the form can be used again.
        showHideProgress(View.GONE);

        // The positive button has no listener, so OK only dismisses the dialog and leaves the form
        // as it is.
        new BlueButtonAlertDialog.Builder(mContext).setTitle(title).setMessage(message).setPositiveButton(R.string.dialog_ok, null).setCancelable(false).show();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        IxteviaApplication.trackGA("ChangePassword", "Home", "UserAccount", "ChangePasswordBack");
    }

    @Override
    public String getScreenNameForTracking()
    {
        return "ChangePassword";
    }
}
