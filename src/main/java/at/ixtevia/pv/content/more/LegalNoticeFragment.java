/*
 * Shows the legal notice screen. One shipping sentence is filled with the region name stored by
 * SPManager, or with a default text when none is stored. Leaving the screen through back
 * navigation is tracked.
 */
package at.ixtevia.pv.content.more;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.utils.SPManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class LegalNoticeFragment extends BaseFragment {

    public static final String TAG = LegalNoticeFragment.class.getSimpleName();

    @InjectView(R.id.tv_legal_notice_shipping)
    TextView legalNoticeShipping;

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
        View view = inflater.inflate(R.layout.fragment_legal_notice, container, false);
        // Views must be injected before legalNoticeShipping is used below.
        ButterKnife.inject(this, view);

        // TextUtils.isEmpty treats both null and zero length as no region, and either case yields
        // the default text; otherwise the region string fills the format argument of
        // more_legal_notice_shipping.
        String currRegionString = SPManager.getCurrentRegionString();
        // check if we have a region or not and set the shipping text accordingly
        String shipText =
                !TextUtils.isEmpty(currRegionString) ? getString(R.string.more_legal_notice_shipping, currRegionString) : getString(R.string.more_legal_notice_shipping_default);
        legalNoticeShipping.setText(shipText);
        return view;
    }

    @Override
    protected void deleteReferences() {

    }

    @Override
    public String getScreenNameForTracking() {
        return "Legal";
    }

    @Override
    public void onBackPressed() {
        // Tracking happens after the base class has handled the back press.
        super.onBackPressed();
        IxteviaApplication.trackGA("Legal", "More", "LegalBack", null);
    }
}
