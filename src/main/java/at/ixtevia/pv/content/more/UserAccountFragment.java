/*
 * Shows either a login form or, when user data is saved, the logged-in user with a logout option.
 * Email/password login goes out as a GET_LOGIN event on GBus, and results come back through Otto
 * subscriptions that store the token and user data, then rebuild the screen. Facebook login runs
 * through LoginManager, whose result reaches the CallbackManager through onActivityResult. init is
 * the single place that decides which container is visible, and every state change calls it again.
 * Register, forgot-password and change-password taps are handed to the activity's MainPresenter.
 */
package at.ixtevia.pv.content.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.ixtevia.pv.BaseMainActivity;
import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.MainPresenter;
import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.event.UserDataChanged;
import at.ixtevia.pv.model.rest.request.login.LoginRequest;
import at.ixtevia.pv.model.rest.response.login.LoginResponse;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.event.response.LoginResponseEvent;
import at.ixtevia.pv.network.retrofit.event.responseerror.LoginResponseErrorEvent;
import at.ixtevia.pv.utils.SPManager;
import at.ixtevia.pv.views.BlueButtonAlertDialog;
import at.ixtevia.pv.views.ClearableFormEditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.List;

public class UserAccountFragment extends FormActionBaseFragment {

	public static final String TAG = UserAccountFragment.class.getSimpleName();

    @InjectView(R.id.ced_user_account_email)
    ClearableFormEditText mUserEmail;

    @InjectView(R.id.ced_user_account_password)
    ClearableFormEditText mUserPassword;

    @InjectView(R.id.rl_user_account_already_logged_in_container)
    RelativeLayout mLogoutContainer;

    @InjectView(R.id.rl_user_account_login_container)
    RelativeLayout mLoginContainer;

    @InjectView(R.id.rl_progress_layer)
    RelativeLayout mProgressOverlay;

    @InjectView(R.id.rl_user_account_change_password)
    RelativeLayout mChangePasswordContainer;

    @InjectView(R.id.tv_user_logged_in_name)
    TextView mUserName;

    /**
     * Taken from the inflated root view, and used later to resolve error strings and build
     * dialogs.
     */
    private Context mContext;

    private MainPresenter mMainPresenter;

    /**
     * Created in onCreateView; onActivityResult relies on it being set by then.
     */
    private CallbackManager callbackManager;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public BaseFragment.NavIcon getNavIcon() {
        return BaseFragment.NavIcon.BACK;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user_account, container, false);
        ButterKnife.inject(this, root);
        // Requires the hosting activity to be a BaseMainActivity, otherwise this cast throws.
        mMainPresenter = ((BaseMainActivity) getActivity()).getPresenter();
        mContext = root.getContext();

        // Runs after injection because it sets the visibility of the injected views.
        init();


        // Pressing the keyboard's send action runs the same path as the login button; returning
        // true only for that action lets other actions fall through to default handling.
        mUserPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                boolean handledExecute = false;
                if (id == EditorInfo.IME_ACTION_SEND) {
                    onLoginButtonClick(null);
                    handledExecute = true;
                }
                return handledExecute;
            }
        });

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // On success only an event is posted and loginResult is not passed on;
                        // whatever handles GET_FB_LOGIN has to read the Facebook session itself.
                        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_FB_LOGIN));
                    }

                    @Override
                    public void onCancel() {
                        Log.d("FACEBOOK", "CANCEL ");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.d("FACEBOOK", "ERROR ");
                    }
                });


        return root;
    }

    private void init() {
        // Saved user data is the only test for logged in. For a Facebook session (current access
        // token present), change password is hidden, since that account has no local password.
        LoginResponse loginResponse = SPManager.loadUserData();
        if (loginResponse != null) {
            mLoginContainer.setVisibility(View.GONE);
            mLogoutContainer.setVisibility(View.VISIBLE);
            mUserName.setText(loginResponse.getNick());
            if (AccessToken.getCurrentAccessToken() != null) {
                mChangePasswordContainer.setVisibility(View.GONE);
            } else {
                mChangePasswordContainer.setVisibility(View.VISIBLE);
            }
        } else {
            // In the logged-out branch the change-password container's visibility is left as it
            // was.
            mLoginContainer.setVisibility(View.VISIBLE);
            mLogoutContainer.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_user_account_login)
    public void onLoginButtonClick(View view) {
        // Login runs only when both fields pass the base class validation, but the tracking call
        // below fires on every tap, even when validation fails.
        List<ClearableFormEditText> editTexts = Arrays.asList(mUserEmail, mUserPassword);
        boolean validFormFields = validateFormEditTexts(editTexts);
        if (validFormFields) {
            login();
        }
        IxteviaApplication.trackGA("UserAccount", "Home", "UserAccount", "Login");
    }

    private void login() {
        LoginRequest loginRequest = new LoginRequest(
                mUserEmail.getText().toString(),
                mUserPassword.getText().toString()
        );

        // Hides the keyboard before the request is posted, so it does not cover the screen or the
        // error dialog.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mUserPassword.getApplicationWindowToken(), 0);
        GBus.post(new GenericLoadDataEvent<LoginRequest>(LoadDataEnum.GET_LOGIN, loginRequest));
    }

    @Subscribe
    public void onLoginResponseEvent(LoginResponseEvent event) {
        // A response without a token is ignored silently; nothing is saved and the view stays on
        // the login form.
        if (event.getResponse() != null && event.getResponse().getToken() != null) {
            String token = event.getResponse().getToken();
            SPManager.saveUserToken(token);
            SPManager.saveUserData(event.getResponse());
            // The email is read from the field when the response arrives, not from the request, so
            // edits made meanwhile would be stored.
            SPManager.saveUserEmail(mUserEmail.getText().toString());
            // init is called after the data is saved, so it reads the new data and switches to the
            // logged-in container.
            init();
            GBus.post(new UserDataChanged());
        }
    }

    @Subscribe
    public void onLoginResponseErrorEvent(LoginResponseErrorEvent event) {
        // Starts with the generic error; error code 103 appends the wrong-credentials detail. A
        // missing error object throws NullPointerException, which is caught, so the generic
        // message is still shown.
        String message = mContext.getString(R.string.user_account_login_error);
        try {
            int code = event.getResponseError().getErrorCode();
            if (code == 103) {
                message += "\n" + mContext.getString(R.string.user_account_login_error_username_password_wrong);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        showHideProgress(View.GONE);
        new BlueButtonAlertDialog.Builder(mContext)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_ok, null)
                .setCancelable(false)
                .show();
    }

    @OnClick(R.id.btn_user_account_logout)
    public void onLogoutButtonClick() {
        // Clears the stored data before init runs, so init then shows the login form, and ends the
        // Facebook session so the change-password rule starts fresh next time.
        SPManager.deleteUserData();
        SPManager.deleteUserToken();
        LoginManager.getInstance().logOut();
        init();
        GBus.post(new UserDataChanged());
        IxteviaApplication.trackGA("UserAccount", "Home", "UserAccount", "LogOff");
    }

    @OnClick(R.id.btn_user_account_facebook_login)
    public void onFacebookLoginButtonClick() {
        // The login screen opens from this fragment, so its result comes back through
        // onActivityResult below.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        IxteviaApplication.trackGA("UserAccount", "Home", "UserAccount", "FacebookLogin");
    }

    @OnClick(R.id.rl_user_account_forgot_password)
    public void onForgotPasswordButtonClick() {
        mMainPresenter.onForgotPasswordClick();
        IxteviaApplication.trackGA("UserAccount", "Home", "UserAccount", "ForgotPasswordOpen");
    }

    @OnClick(R.id.rl_user_account_register)
    public void onRegisterButtonClick() {
        mMainPresenter.onRegisterAccountClick();
        IxteviaApplication.trackGA("UserAccount", "Home", "UserAccount", "RegisterOpen");
    }

    @OnClick(R.id.rl_user_account_change_password)
    public void onChangePasswordClick() {
        mMainPresenter.onChangePasswordClick();
        IxteviaApplication.trackGA("UserAccount", "Home", "UserAccount", "ChangePasswordOpen");
    }

    /**
     * Inherited
     */
    @Override
    protected View getProgressOverlay() {
        // Passes the injected overlay to the base class, which handles the progress overlay
        // through this method.
        return mProgressOverlay;
    }

    @Override
    protected void deleteReferences() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to the CallbackManager is what triggers the FacebookCallback registered in
        // onCreateView.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        IxteviaApplication.trackGA("UserAccount", "Home", "UserAccount", "Close");
    }

	@Override
	public String getScreenNameForTracking() {
		return "UserAccount";
	}
}
