/*
 * Splash screen that waits for two conditions before opening the main screen: the ORM is ready and
 * the category list is loaded. Categories come from the preference cache if they are under a day
 * old; otherwise a load event is posted, and the response handler stores and caches them. ORM
 * readiness comes from RushInitSingleton, either already set or reported later through a listener.
 * Each completion calls maybeGoToMainActivity, which starts the tablet or phone main activity only
 * once both flags are true, then finishes.
 */
package at.ixtevia.pv;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import at.ixtevia.pv.core.BaseActivity;
import at.ixtevia.pv.model.DataSingleton;
import at.ixtevia.pv.model.rest.response.categories.CategoriesResponse;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.event.error.RetrofitErrorEvent;
import at.ixtevia.pv.network.retrofit.event.response.CategoriesResponseEvent;
import at.ixtevia.pv.utils.SPManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import co.uk.rushorm.android.RushAndroid;

import com.squareup.otto.Subscribe;

public class IxteviaSplashScreen extends BaseActivity {

    public static final int SPLASH_TIME = 1000;
    public static final String TAG = IxteviaSplashScreen.class.getSimpleName();

    private long timestamp;

    private boolean mRushInitialized;
    private boolean mCategoriesLoaded;
    @InjectView(R.id.tv_splash_version)
    TextView mVersionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Runs before setContentView. A fresh cache sets mCategoriesLoaded here, but navigation
        // waits because mRushInitialized is still false until the check below.
        requestCategoriesFromPrefsOrApi();

        setContentView(R.layout.activity_ixtevia_splashscreen);
        ButterKnife.inject(this);

        String debug = "";
        String versionText = "v3.6.0.18";
        mVersionText.setText(versionText + debug);

        // If the ORM is already loaded, navigation can happen immediately. Otherwise the listener
        // completes the second condition later.
        if(RushInitSingleton.getInstance().isLoaded()) {
            mRushInitialized = true;
            maybeGoToMainActivity();
        } else {
            RushInitSingleton.getInstance().setLoadedListener(new RushInitSingleton.RushLoadedListener() {
                @Override
                public void loaded() {
                    mRushInitialized = true;
                    maybeGoToMainActivity();
                }
            });
        }
    }
    private void requestCategoriesFromPrefsOrApi() {
        // Uses the same one-day freshness test as IxteviaApplication.getCategoriesList.
        CategoriesResponse response = SPManager.loadCategoryList(getApplicationContext());
        // cached categories are valid for one day
        if (response == null || response.getTimestampSaved() <= (System.currentTimeMillis() - 86400000L)) {
            timestamp = System.currentTimeMillis();
            GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_CATEGORIES));
        } else {
            DataSingleton.getInstance().setCategoryList(response.getCategoriesList());
            mCategoriesLoaded = true;
            maybeGoToMainActivity();
        }
    }

    @Subscribe
    public void onCategoriesLoad(CategoriesResponseEvent event) {
        DataSingleton.getInstance().setCategoryList(event.getResponse().getCategoriesList());
        SPManager.saveCategoryList(getApplicationContext(), event.getResponse());
        mCategoriesLoaded = true;

        maybeGoToMainActivity();
    }

    private void maybeGoToMainActivity() {
        // Whichever of the two completions arrives second triggers the launch; finish removes the
        // splash screen from the back stack.
        if(mRushInitialized && mCategoriesLoaded) {
            startActivity(new Intent(IxteviaSplashScreen.this, getAccordingMainActivityClass()));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the singleton's listener so it cannot call back into a destroyed activity.
        RushInitSingleton.getInstance().setLoadedListener(null);
        super.onDestroy();
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Subscribe
    @Override
    public void onRetrofitErrorEvent(RetrofitErrorEvent event) {
        super.onRetrofitErrorEvent(event);
    }

    private Class getAccordingMainActivityClass() {
        // The isTablet resource picks the activity class, for example MainActivityTablet on
        // layouts where it is true.
        return getResources().getBoolean(R.bool.isTablet) ? MainActivityTablet.class : MainActivity.class;
    }

    private class RushTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(final Void... params) {
            RushAndroid.initialize(IxteviaSplashScreen.this.getApplicationContext());

            mRushInitialized = true;
            maybeGoToMainActivity();
            return null;
        }

    }
}
