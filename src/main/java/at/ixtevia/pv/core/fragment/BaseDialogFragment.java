/*
 * Base dialog fragment that is registered on GBus between onStart and onStop. On each resume it
 * reports a screen name, but only when getScreenNameForTracking returns non-empty text; the
 * default returns an empty string, so nothing is tracked. On destroy it hands itself to
 * LeakCanary's RefWatcher when the application provides one.
 */
package at.ixtevia.pv.core.fragment;

import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.network.retrofit.event.GBus;

import com.squareup.leakcanary.RefWatcher;

public abstract class BaseDialogFragment extends DialogFragment {
    
    /**
     * Defaults to the fragment tag; subclasses may override it.
     */
    public String getGAScreenName() {
        return getFragmentTag();
    }

    public String getScreenNameForTracking() {
        return "";
    }

    public abstract String getFragmentTag();

    @Override
    public void onStart() {
        super.onStart();
        GBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GBus.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!TextUtils.isEmpty(getScreenNameForTracking()))
            IxteviaApplication.trackScreenName(getScreenNameForTracking());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = IxteviaApplication.getRefWatcher(getActivity());
        // getRefWatcher can return null, and watching is then skipped.
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
    }
}
