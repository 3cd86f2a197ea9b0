/*
 * Sets up process-wide services and holds static state that the rest of the app reads. onCreate
 * starts crash reporting and measures the heap. It starts the Rush ORM on a background task; the
 * ORM's completion listener flags RushInitSingleton on the main thread. It then sets up analytics,
 * the region, the Otto bus and API service, Picasso and Facebook, and loads the wishlist manager
 * two seconds later. The static helpers (context, categories, region names, analytics) depend on
 * onCreate having run first. Foreground and background changes are reported to analytics, and
 * returning to the foreground also refreshes the wishlists.
 */
package at.ixtevia.pv;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import at.ixtevia.pv.history.HistoryManager;
import at.ixtevia.pv.model.database.wishlist.Wishlist;
import at.ixtevia.pv.model.database.wishlist.WishlistManager;
import at.ixtevia.pv.model.rest.DummyModel;
import at.ixtevia.pv.model.rest.request.search.SearchRequest;
import at.ixtevia.pv.model.rest.response.categories.CategoriesResponse;
import at.ixtevia.pv.model.rest.response.categories.Category;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.network.retrofit.IxteviaApiService;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.utils.SPManager;

import co.uk.rushorm.android.AndroidInitializeConfig;
import co.uk.rushorm.android.RushAndroid;
import co.uk.rushorm.core.InitializeListener;
import co.uk.rushorm.core.Rush;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import net.danlew.android.joda.JodaTimeAndroid;

public class IxteviaApplication extends MultiDexApplication implements AppForegroundStateManager.OnAppForegroundStateChangeListener {
    public static final String TAG = IxteviaApplication.class.getSimpleName();
    public static final String API_LANG = "de";
    public static final String API_APP_VERSION = "3.6.0.18";
    /**
     * Holds the region code as read in onCreate; setCurrentRegionString changes only
     * mCurrentRegionString, not this field.
     */
    public static String API_REG;
    /**
     * Filled lazily by getCategoriesList from the preference cache; once set, it is returned
     * without checking its age again.
     */
    private static ArrayList<Category> mCategoriesList;
    /**
     * Application context stored in onCreate; getCountryForCountryCode, getCategoriesList and
     * restartApplication all dereference it.
     */
    private static Context mContext;
    private static String mCurrentRegionString;
    /**
     * Recomputed in onCreate: true when the VM's maximum heap is at most 64 MiB.
     */
    public static boolean isLowHeap = true;
    private IxteviaApiService mApiService;
    private Bus mBus;
    /**
     * Set to true in onCreate; while it is true, getCategoriesList returns null on a stale cache
     * without posting a load request.
     */
    private static boolean isCategoriesLoading = false;
    private boolean firstApplicationStart=true;
    /**
     * Written on the background thread just before the ORM initialization starts.
     */
    long startTime = 0L;

    // Tracking
    private static GoogleAnalytics analytics;
    private static Tracker tracker;
    private RefWatcher refWatcher;

    public static GoogleAnalytics analytics() {
        return analytics;
    }

    public static Tracker tracker() {
        return tracker;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so that classes in secondary dex files can be loaded during the
        // rest of startup.
        MultiDex.install(this);
    }

    public static RefWatcher getRefWatcher(Context context) {
        // The cast relies on the application context being this class, as it is for this app's
        // processes.
        IxteviaApplication application = (IxteviaApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Crash reporting starts first so that failures in the rest of onCreate are reported.
        Fabric.with(this, new Crashlytics());

        mContext = getApplicationContext();

        Runtime rt = Runtime.getRuntime();
        // 64 * 1024 * 1024 = 67,108,864 bytes: a 64 MiB heap limit gives true, and a 128 MiB limit
        // gives false.
        if(rt.maxMemory() <= 64 * 1024 * 1024)
            isLowHeap = true;
        else
            isLowHeap = false;

        final AndroidInitializeConfig config = new AndroidInitializeConfig(getApplicationContext());
        config.setInitializeListener(new InitializeListener() {
            @Override
            public void initialized(boolean success) {
                // The listener is posted to the main looper, so RushInitSingleton, and the splash
                // screen listener it notifies, are updated on the UI thread.
                Handler mainHandler = new Handler(getApplicationContext().getMainLooper());

                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        RushInitSingleton.getInstance().setLoaded(true);
                    }
                };
                mainHandler.post(myRunnable);

            }
        });

        // These are the model classes the ORM is configured with before initialization.
        List<Class<? extends Rush>> classes = new ArrayList<>();
        classes.add(Wishlist.class);
        classes.add(DummyModel.class);
        classes.add(SearchRequest.class);
        classes.add(Category.class);
        classes.add(Product.class);
        config.setClasses(classes);

        // Initialization runs off the main thread so app startup is not blocked; other code learns
        // of readiness through RushInitSingleton, not through this task.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                startTime = System.currentTimeMillis();
                RushAndroid.initialize(config);
                return null;
            }
        }.execute();

        //initialize Google Analytics
        setupGoogleAnalytics();

        // The stored region is read first because API_REG copies it on the next line.
        mCurrentRegionString = getCurrentUserRegion();
        API_REG = getCurrentRegionString();

        mBus = GBus.getInstance();

        // The API service is registered on the bus before this object registers itself.
        loadApiService();

        mBus.register(this);

        JodaTimeAndroid.init(this);

        isCategoriesLoading = true;

        Picasso picasso = new Picasso.Builder(this).loggingEnabled(false).build();
        picasso.setIndicatorsEnabled(false);
        Picasso.setSingletonInstance(picasso);

        FacebookSdk.sdkInitialize(getApplicationContext());

        HistoryManager.initInstance();

        // One-time migration when the new key is absent: the old string preference is parsed,
        // where anything other than "true" gives false, and its negation is stored. An old "true"
        // stores false; a missing old value stores true.
        if(!SPManager.contains(SPManager.KEY_GOOGLE_ANALYTICS))
        {
            boolean enabledInOldSettings = Boolean.parseBoolean(PreferenceManager
                    .getDefaultSharedPreferences(getContext())
                    .getString("Analytics", "false"));

            SPManager.saveGoogleAnalytics(!enabledInOldSettings);
        }

        // Application was started
        firstApplicationStart=false;
        // This is sent after the migration, so trackGA's preference check already sees a stored
        // value.
        trackGA(TAG, "Application", "Started", null);
        AppForegroundStateManager.getInstance().addListener(this);

        //defer wishlist loading
        Handler h = new Handler();
        // The handler is bound to the main thread, so WishlistManager is created there two seconds
        // after startup.
        h.postDelayed(new Runnable() {
            @Override public void run() {
                WishlistManager.getInstance();
            }
        }, 2000);
    }

    /**
     * Replaces the API service. Any previous instance is unregistered first so the bus does not
     * deliver requests to two services; a failure to unregister is only logged.
     */
    public void loadApiService() {
        if (mApiService != null) {
            try {
                mBus.unregister(mApiService);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mApiService = new IxteviaApiService();
        mBus.register(mApiService);
    }

    /**
     * Lookup order: the memory cache, then the preference cache if it is under a day old,
     * otherwise null. A timestamp exactly one day old counts as stale because the comparison uses
     * <=. Callers must handle null.
     */
    public static List<Category> getCategoriesList() {
        if (mCategoriesList != null) {
            return mCategoriesList;
        } else {
            CategoriesResponse response = SPManager.loadCategoryList(mContext);
            // cached categories are valid for one day
            if (response == null || response.getTimestampSaved() <= (System.currentTimeMillis() - 86400000L)) {
                if (!isCategoriesLoading)
                    GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_CATEGORIES));

                return null;
            } else {
                mCategoriesList = response.getCategoriesList();
                return mCategoriesList;
            }
        }
    }

    public static Context getContext() {
        return mContext;
    }

    public static String getCurrentRegionString() {
        return mCurrentRegionString;
    }

    /**
     * Falls back to the raw code when there is no display name; for example, "eu" returns "eu".
     */
    public static String getCurrentRegionStringFullName(){
        String country = getCountryForCountryCode(getCurrentRegionString());
        if(TextUtils.isEmpty(country))
            country = getCurrentRegionString();
        return country;
    }

    /**
     * Only at, de, uk and pl have names; any other code returns null, and a null code throws
     * NullPointerException in the string switch.
     */
    public static String getCountryForCountryCode(String country){
        String returnString =null;
        switch(country){
            case "at":
                returnString = mContext.getResources().getString(R.string.country_austria); break;
            case "de":
                returnString = mContext.getResources().getString(R.string.country_germany); break;
            case "uk":
                returnString = mContext.getResources().getString(R.string.country_uk); break;
            case "pl":
                returnString = mContext.getResources().getString(R.string.country_poland); break;
        }
        return returnString;
    }

    public static void setCurrentRegionString(String mCurrentRegionString) {
        IxteviaApplication.mCurrentRegionString = mCurrentRegionString;
    }

    /**
     * Maps the stored index: 0 at, 1 de, 2 uk, 3 pl, 4 eu; any other value falls back to at.
     */
    public static String getCurrentUserRegion() {
        String currentRegion="";
        switch (SPManager.loadUserRegion()) {
            case 0:
                currentRegion = "at";
                break;
            case 1:
                currentRegion = "de";
                break;
            case 2:
                currentRegion = "uk";
                break;
            case 3:
                currentRegion = "pl";
                break;
            case 4:
                currentRegion = "eu";
                break;
            default:
                currentRegion = "at";
                break;
        }
        return currentRegion;
    }

    public static void hideSoftInputMode(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideSoftInputKeyboard(View view){
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard twice on the same window token: first with HIDE_NOT_ALWAYS, then with
        // no flags.
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    /**
     * Sets up Google Analytics and the app tracker
     */
    private void setupGoogleAnalytics() {
        analytics = GoogleAnalytics.getInstance(this);
        // Hits are queued locally and dispatched every 30 * 60 = 1800 seconds, i.e. every 30
        // minutes.
        analytics.setLocalDispatchPeriod(30 * 60);
        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(false);
        // Activities are not tracked automatically, so screen views come only from
        // trackScreenName.
        tracker.enableAdvertisingIdCollection(true);
        tracker.setAnonymizeIp(true);
        tracker.enableAutoActivityTracking(false);
    }

    /**
     * Send Category Event
     * @param screenname screen the event belongs to
     * @param category category of the event
     * @param action action of the event
     * @param label label of the event
     */
    public static void trackGA(String screenname, String category, String action, String label) {
        // Nothing is sent while the stored analytics preference is off. The screen name is set on
        // the shared tracker before sending, and it stays set for later hits.
        if (SPManager.loadGoogleAnalytics()) {
            tracker().setScreenName(screenname);
            tracker().send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());
        }
    }

    /**
     * Send Category Event with value
     * @param screenname screen the event belongs to
     * @param category category of the event
     * @param action action of the event
     * @param label label of the event
     * @param value Number that can be used in calculations (e.g. number of pages)
     */
    public static void trackGA(String screenname, String category, String action, String label, long value) {
        if (SPManager.loadGoogleAnalytics()) {
            tracker().setScreenName(screenname);
            tracker().send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value)
                    .build());
        }
    }


    /**
     * Sends a screen view to Google Analytics
     * @param screenname Screenname
     */
    public static void trackScreenName(String screenname){
        // Like trackGA, nothing is sent while the analytics preference is off.
        if (SPManager.loadGoogleAnalytics()) {
            tracker.setScreenName(screenname);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Restart Application
     */
    public static void restartApplication() {
        Intent mStartActivity = new Intent(IxteviaApplication.getContext(), IxteviaSplashScreen.class);
        int mPendingIntentId = 123456;
        // FLAG_CANCEL_CURRENT replaces any pending intent with this id. The RTC alarm fires 100 ms
        // later and launches the splash screen in a new process after System.exit ends this one.
        PendingIntent mPendingIntent = PendingIntent.getActivity(getContext(), mPendingIntentId,    mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager)getContext().getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        System.exit(0);
    }

    /**
     * AppForegroundStateChange
     * @param newState State when App comes into foreground or background
     */
    @Override
    public void onAppForegroundStateChange(AppForegroundStateManager.AppForegroundState newState) {
        // Returning to the foreground also refreshes the wishlists; going to the background only
        // reports the event.
        if(AppForegroundStateManager.AppForegroundState.IN_FOREGROUND == newState) {
            trackGA(TAG, "Application", "Foreground", null);
            WishlistManager.getInstance().updateWishLists();
        }else {
            trackGA(TAG, "Application", "Background", null);
        }
    }

}
