/*
 * Builds the menu screen that leads to the user account, region selection, edit history, legal and
 * web pages, app-store rating and mail feedback, with two switches for analytics and mail-call
 * tracking. onCreateView injects the views and reads stored state from SPManager for the region
 * flag, nickname and switch positions. It also fetches the presenter from the host activity, and
 * the navigation clicks call that presenter. On tablets the tapped row gets a highlight colour
 * while the other rows of mMoreItems go back to white. For both switch rows the SPManager value
 * decides the state, and the switch only mirrors it.
 */
package at.ixtevia.pv.content.more;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import at.ixtevia.pv.BaseMainActivity;
import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.MainPresenter;
import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.model.rest.response.login.LoginResponse;
import at.ixtevia.pv.utils.SPManager;
import at.ixtevia.pv.views.BlueButtonAlertDialog;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import java.util.List;

public class MoreFragment extends BaseFragment{

    public static final String TAG = MoreFragment.class.getSimpleName();

    /**
     * Resolved once in onCreateView and reused for every highlight.
     */
    private int mSelectionBackgroundColor;

    @InjectViews({ R.id.rl_more_account_container, R.id.rl_more_edit_history_container,
            R.id.rl_more_region_container, R.id.rl_more_impressum_container, R.id.rl_more_dsgvo_container, R.id.rl_more_legal_hint_container })
    List<View> mMoreItems;

    @InjectView(R.id.iv_user_region_icon)
    ImageView regionImageView;

    @InjectView(R.id.tv_user_account_nickname)
    TextView mTextViewUserAccountNickname;

    @InjectView(R.id.switch_google_analytics)
    SwitchCompat mGASwitch;

    @InjectView(R.id.switch_mail_call_tracking)
    SwitchCompat mMailCallTrackingSwitch;

    @InjectView(R.id.rl_more_account_container)
    View mMoreMenuItemAccount;

    @InjectView(R.id.rl_more_mail_call_tracking_container)
    View mMoreMenuItemMailCallTracking;

    private MainPresenter mMainPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_more, container, false);
        ButterKnife.inject(this, root);
        // Read before the account row is highlighted below; otherwise that first highlight would
        // use the int default 0 as its colour.
        mSelectionBackgroundColor = getResources().getColor(R.color.more_menu_item_selector);
        highlightCurrentlySelectedItem(mMoreMenuItemAccount);
        // The host activity must be a BaseMainActivity or this cast throws ClassCastException; the
        // navigation handlers depend on mMainPresenter being set here.
        mMainPresenter = ((BaseMainActivity) getActivity()).getPresenter();
        regionImageView.setImageResource(SPManager.getCurrentRegionFlag());
        setUserNameIfLoggedIn();
        initMailCallTracking();
        mGASwitch.setChecked(SPManager.loadGoogleAnalytics());
        return root;
    }

    private void initMailCallTracking() {
        // The row is shown only once the user has been asked about mail-call tracking; otherwise
        // it keeps the visibility the layout gives it, and its switch is not synced.
        if (SPManager.loadUserGotAskedIfHePermitsCallMailTracking()) {
            mMoreMenuItemMailCallTracking.setVisibility(View.VISIBLE);
            mMailCallTrackingSwitch.setChecked(SPManager.loadMailCallTracking());
        }
    }

    private void setUserNameIfLoggedIn() {
        LoginResponse loginResponse = SPManager.loadUserData();
        // A null from loadUserData counts as not logged in, and the nickname view is then hidden
        // entirely rather than left empty.
        if (loginResponse != null) {
            mTextViewUserAccountNickname.setVisibility(View.VISIBLE);
            mTextViewUserAccountNickname.setText(loginResponse.getNick());
        } else {
            mTextViewUserAccountNickname.setVisibility(View.GONE);
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public NavIcon getNavIcon() {
        return NavIcon.DEFAULT;
    }

    /**
     * Each navigation handler follows the same steps: highlight the row (tablets only), ask the
     * presenter to show the target, then track the click.
     */
    @OnClick(R.id.rl_more_account_container)
    public void onUserAccountCellClick(View view) {
        highlightCurrentlySelectedItem(view);
        mMainPresenter.onUserAccountFragmentClick();
        IxteviaApplication.trackGA("More", "Home", "UserAccount", "Open");
    }
    @OnClick(R.id.rl_more_legal_hint_container)
    public void onLegalCellClick(View view) {
        highlightCurrentlySelectedItem(view);
        mMainPresenter.onLegalNoticeFragmentClick();
        IxteviaApplication.trackGA("More", "More", "LegalOpen", null);
    }

    @OnClick(R.id.rl_more_impressum_container)
    public void onImpressumCellClick(View v) {
        highlightCurrentlySelectedItem(v);
        // The two string resources and the key string are passed through unchanged;
        // MainPresenter.onWebViewClick decides what to show.
        mMainPresenter.onWebViewClick(v.getContext().getString(R.string.ixtevia_impressum), v.getContext().getString(R.string.more_impressum), "MORE_IMPRESSUM_URL");
        IxteviaApplication.trackGA("More", "More", "ImpressumOpen", null);
        IxteviaApplication.trackScreenName("Impressum");
    }

    @OnClick(R.id.rl_more_dsgvo_container)
    public void onDsgvoCellClick(View v) {
        highlightCurrentlySelectedItem(v);
        mMainPresenter.onWebViewClick(v.getContext().getString(R.string.ixtevia_dsgvo), v.getContext().getString(R.string.more_dsgvo), "MORE_DSGVO_URL");
        IxteviaApplication.trackGA("More", "More", "DsgvoOpen", null);
        IxteviaApplication.trackScreenName("Dsgvo");
    }

    @OnClick(R.id.rl_more_region_container)
    public void onRegionCellClick(View view) {
        highlightCurrentlySelectedItem(view);
        mMainPresenter.onSelectRegionFragmentClick();
        IxteviaApplication.trackGA("More", "Home", "RegionOpen", null);
    }

    @OnClick(R.id.rl_more_rate_app_container)
    public void onRateAppCellClick(){
        // Tracked before the attempt, so a click counts even when no store app is installed.
        IxteviaApplication.trackGA("More", "More", "RateApp", null);
        try {
            // ActivityNotFoundException means no installed app handles the store URI; the user
            // then sees a short toast instead of a crash.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=at.ixtevia.pv")));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "Kein App Store gefunden", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.rl_more_edit_history_container)
    public void onEditHistoryCellClick(View view) {
        highlightCurrentlySelectedItem(view);
        mMainPresenter.onEditHistoryFragmentClick();
        IxteviaApplication.trackGA("More", "More", "DeleteHistory", "Open");
    }

    @OnClick(R.id.rl_more_feedback_container)
    public void onFeedbackCellClick(View view) {
        IxteviaApplication.trackGA("More", "More", "Feedback", null);
        // Feedback via EMail
        String to = "feedback@pricecompare.example";
        // ACTION_SENDTO with a mailto URI limits the offered apps to those that handle mail
        // addresses.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback aus der Android App");
        // The body lists a fixed app version text, Build.MODEL and the integer SDK level, for
        // example a model string followed by 28.
        emailIntent.putExtra(Intent.EXTRA_TEXT,
                "App Version: 3.6.0.18"
                        + "\nDevice: " + Build.MODEL
                        + "\nAndroid Version: " + Build.VERSION.SDK_INT);

        try {
            startActivity(Intent.createChooser(emailIntent, "Sende Feedback an Preisfuchs"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "Kein Mail Client gefunden", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.rl_more_google_analytics_container)
    public void onGoogleAnalyticsContainerClick(){
        // The stored value decides the new state, not the switch. Example: stored false gives
        // switch on, saved true, the info dialog and SetOn tracked; stored true gives switch off,
        // saved false, no dialog and SetOff tracked.
        boolean googleAnalyticsEnabled = SPManager.loadGoogleAnalytics();
        // switch to the opposite value
        mGASwitch.setChecked(!googleAnalyticsEnabled);
        SPManager.saveGoogleAnalytics(!googleAnalyticsEnabled);

        // if the switch is set to true show the alertdialog with info text
        if (getActivity() != null && !googleAnalyticsEnabled) {
            // Shown only when the setting turns on, and only while attached, because getActivity
            // returns null for a detached fragment and the builder needs it as Context.
            new BlueButtonAlertDialog.Builder(getActivity(), true).setTitle("Info")
                    .setMessage(R.string.googleAnalyticsInfoText).setPositiveButton("Ok", null).show();
        }

        // track
        if (!googleAnalyticsEnabled) {
            IxteviaApplication.trackGA("More", "GoogleAnalyticsTracking", "SetOn", null);
        } else {
            IxteviaApplication.trackGA("More", "GoogleAnalyticsTracking", "SetOff", null);
        }
    }

    @OnClick(R.id.rl_more_mail_call_tracking_container)
    public void onMailCallTrackingContainerClick(){
        // Same pattern as the analytics toggle, backed by the mail-call tracking preference; the
        // info dialog appears only when the setting turns on.
        boolean mailCallTracking = SPManager.loadMailCallTracking();
        // switch to the opposite value
        mMailCallTrackingSwitch.setChecked(!mailCallTracking);
        SPManager.saveMailCallTracking(!mailCallTracking);

        // if the switch is set to true show the alertdialog with info text
        if (getActivity() != null && !mailCallTracking) {
            new BlueButtonAlertDialog.Builder(getActivity(), true).setTitle("Info")
                    .setMessage(R.string.mail_call_tracking_dialog_message).setPositiveButton("Ok", null).show();
        }

        // track
        if (!mailCallTracking) {
            IxteviaApplication.trackGA("More", "Tracking", "SetOn", null);
        } else {
            IxteviaApplication.trackGA("More", "Tracking", "SetOff", null);
        }
    }


    private void clearMoreMenuItemSelections() {
        // Only the six rows in mMoreItems are reset; other rows keep their backgrounds.
        for(View view: mMoreItems) {
            view.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * R.bool.isTablet is a resource value, so the outcome follows the device configuration; on
     * phones no row is cleared and v keeps its background.
     */
    private void highlightCurrentlySelectedItem(View v){
        // Highlight cell that was pressed if we're on a tablet
        if(getResources().getBoolean(R.bool.isTablet)){
            clearMoreMenuItemSelections();
            v.setBackgroundColor(mSelectionBackgroundColor);
        }
    }

    @Override
    protected void deleteReferences() {

    }

    @Override
    public String getScreenNameForTracking() {
        return "More";
    }
}
