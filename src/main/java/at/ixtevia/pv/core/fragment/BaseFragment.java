/*
 * Base for screen fragments, built on DialogFragment. It mirrors the GBus registration window in
 * isStoped, reports a screen name on resume when getScreenNameForTracking is non-empty, and tells
 * the host which navigation icon to show via getNavIcon. On destroy, subclasses release their
 * references in deleteReferences, which runs before the superclass teardown and before the
 * fragment is handed to LeakCanary's RefWatcher.
 */
package at.ixtevia.pv.core.fragment;

import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.network.retrofit.event.GBus;

import com.squareup.leakcanary.RefWatcher;

public abstract class BaseFragment extends DialogFragment {

    public enum NavIcon {
        DEFAULT, BACK
    }

    /**
     * True before the first onStart and after each onStop. It is false only while the fragment is
     * registered on GBus.
     */
    public boolean isStoped = true;

    public String getGAScreenName() {
        return getFragmentTag();
    }

    public abstract String getFragmentTag();

    public String getScreenNameForTracking() {
        return "";
    };

    public abstract NavIcon getNavIcon();

    /**
     * Default no-op; subclasses override it to react to the back key.
     */
    public void onBackPressed() {};

    @Override
    public void onStart() {
        super.onStart();
        GBus.getInstance().register(this);
        isStoped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        GBus.getInstance().unregister(this);
        isStoped = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!TextUtils.isEmpty(getScreenNameForTracking()))
        IxteviaApplication.trackScreenName(getScreenNameForTracking());
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, so subclass fields are still in place when they are
        // released.
        deleteReferences();
        super.onDestroy();

        RefWatcher refWatcher = IxteviaApplication.getRefWatcher(getActivity());
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
    }

    protected abstract void deleteReferences();
}
