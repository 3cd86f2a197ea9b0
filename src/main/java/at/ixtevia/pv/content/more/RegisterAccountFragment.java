/*
 * Registration screen: checks the name, email and password fields, posts a create-login request on
 * the event bus, and reacts to the success and error events through its two Otto @Subscribe
 * handlers. onRegisterButtonClick shows the progress overlay first and hides it on each failed
 * check. When every check passes, the request is posted and the overlay stays visible. In that
 * case the error handler hides it, while the success handler stores the returned user data and
 * shows a dialog that leads back. onCreateView must run first, because the handlers read the
 * injected views and mContext.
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
import at.ixtevia.pv.model.rest.request.login.CreateLoginRequest;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.event.response.CreateLoginResponseEvent;
import at.ixtevia.pv.network.retrofit.event.responseerror.RegisterResponseErrorEvent;
import at.ixtevia.pv.utils.SPManager;
import at.ixtevia.pv.views.BlueButtonAlertDialog;
import at.ixtevia.pv.views.ClearableFormEditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterAccountFragment extends FormActionBaseFragment
{
	/**
	 * Returned by getFragmentTag, so the tag always equals the simple class name.
	 */
	public static final String TAG = RegisterAccountFragment.class.getSimpleName();

	@InjectView(R.id.ced_user_account_name) ClearableFormEditText mUserName;
	@InjectView(R.id.ced_user_account_email) ClearableFormEditText mUserEmail;
	@InjectView(R.id.ced_user_account_password) ClearableFormEditText mUserPassword;
	@InjectView(R.id.ced_user_account_password_repeat) ClearableFormEditText mUserPasswordRepeat;
	@InjectView(R.id.rl_progress_layer) RelativeLayout mProgressOverlay;

	private Context mContext;
	private MainPresenter mMainPresenter;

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

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false, so container only supplies layout parameters and the caller
		// attaches the returned root.
		View root = inflater.inflate(R.layout.fragment_register_account, container, false);
		// Injection has to happen before any handler reads the form fields or the overlay.
		ButterKnife.inject(this, root);
		mContext = root.getContext();
		// Casts the hosting activity, so this fragment can only live in a BaseMainActivity. Any
		// other host throws ClassCastException here.
		mMainPresenter = ((BaseMainActivity) getActivity()).getPresenter();

		return root;
	}

	@OnClick(R.id.btn_user_account_login)
	public void onRegisterButtonClick(View view)
	{
		// The overlay goes up before any check runs. Each failing branch below hides it again.
		showHideProgress(View.VISIBLE);
		List<ClearableFormEditText> requiredFields = Arrays.asList(mUserName, mUserEmail, mUserPassword,
				mUserPasswordRepeat);

		// If the required-field check fails, only the overlay is hidden. The later checks, the
		// request and the tracking call are all skipped.
		boolean allValid = validateFormEditTexts(requiredFields);
		if (!allValid)
		{
			showHideProgress(View.GONE);
		}
		else
		{
			// A failed length check does not stop the later checks, so the mismatch and name
			// errors can appear in the same pass. The request is gated once, at the end.
			boolean passwordLenghts = validatePasswordLength(mUserPassword, mUserPasswordRepeat);
			if (!passwordLenghts)
			{
				showHideProgress(View.GONE);
			}

			// Compares the two entered texts by content, and the error is shown on the repeat
			// field. For example, "abc123" against "abc124" fails.
			boolean passwordsMatch = TextUtils.equals(mUserPassword.getText().toString(), mUserPasswordRepeat.getText().toString());
			if (!passwordsMatch)
			{
				mUserPasswordRepeat.setError(view.getContext().getString(R.string.form_password_not_match));
				showHideProgress(View.GONE);
			}
			// Negated character class: it matches any single character outside the allowed set.
			// That set is Java's ASCII \w, the listed punctuation, backslash, slash, brackets,
			// braces, German umlauts and ß. find() succeeds on the first such character, e.g.
			// "max_1" passes and "max@1" fails on '@'.
			String pattern = "[^\\w\\d_.,!?$()+#~*:;²³&%\\\\\\/\\[\\]={}ßöäüÖÄÜ^°|-]";
			Pattern r = Pattern.compile(pattern);
			String txt = mUserName.getText().toString();
			Matcher m = r.matcher(txt);
			if (m.find())
			{
				mUserName.setError(getString(R.string.form_name_invalid_chars));
				// allValid is reused to carry the name check into the final gate.
				allValid = false;
				showHideProgress(View.GONE);
			}
			// The request is sent only if all three flags hold. Otherwise the fields just keep
			// their error markers.
			if (allValid && passwordsMatch && passwordLenghts)
			{
				// The constructor takes email, password and name, in that order.
				CreateLoginRequest req = new CreateLoginRequest(mUserEmail.getText().toString(), mUserPassword.getText().toString(), mUserName.getText().toString());
				// The result comes back as a bus event, handled by the subscribers below. The
				// overlay stays visible until then.
				GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_CREATE_LOGIN, req));
			}

			// Fires on every click that passed the first validation, whether or not the request
			// was posted.
			IxteviaApplication.trackGA("Register", "Home", "UserAccount", "RegisterDone");
		}
	}

	@Subscribe
	public void onCreateLoginResponseEvent(CreateLoginResponseEvent event)
	{
		// The token and the full response are stored first. The email is then taken from the form
		// field, not from the response.
		String token = event.getResponse().getToken();
		SPManager.saveUserToken(token);
		SPManager.saveUserData(event.getResponse());
		SPManager.saveUserEmail(mUserEmail.getText().toString());

		// The dialog cannot be cancelled, so OK is its only exit, and OK triggers the activity's
		// back handling to leave the screen. This handler never hides the overlay.
		new BlueButtonAlertDialog.Builder(mContext)
				.setTitle(R.string.register_dialog_created_header)
				.setMessage(R.string.register_dialog_created_label)
				.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialogInterface, int i)
					{
						getActivity().onBackPressed();
					}
				})
				.setCancelable(false)
				.show();
	}

	@Subscribe
	public void onRegisterResponseErrorEvent(RegisterResponseErrorEvent event)
	{
		// Error code 106 adds the account-exists line and 105 adds the invalid-email line. A null
		// error or any other code keeps only the base message.
		String message = mContext.getString(R.string.register_error_creating_user_account);
		if (event.getResponseError() != null && event.getResponseError().getErrorCode() == 106)
		{
			message += "\n" + mContext.getString(R.string.register_error_user_account_exists);
		}
		else if (event.getResponseError() != null && event.getResponseError().getErrorCode() == 105)
		{
			message += "\n" + mContext.getString(R.string.user_account_email_invalid);
		}
		// The overlay is hidden before the dialog. The null listener gives OK no action beyond
		// closing the dialog.
		showHideProgress(View.GONE);
		new BlueButtonAlertDialog.Builder(mContext)
				.setMessage(message)
				.setPositiveButton(R.string.dialog_ok, null)
				.setCancelable(false)
				.show();
	}

	@Override
	protected void deleteReferences()
	{
	}

	@Override
	protected View getProgressOverlay()
	{
		// Hands the injected overlay layout to the base class as this screen's progress view.
		return mProgressOverlay;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();

		// Tracking happens after the base back handling has run.
		IxteviaApplication.trackGA("Register", "Home", "UserAccount", "RegisterBack");
	}

	@Override
	public String getScreenNameForTracking()
	{
		return "Register";
	}

}
