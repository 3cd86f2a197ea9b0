/*
 * Hosts a web page on its own screen. It reads the URL, title and from-screen key from the
 * starting Intent, places a WebFragment built from them, and sets up a toolbar whose arrow runs
 * the same back handling as the system back key. On leaving, the from-screen key decides which
 * analytics event is logged before the activity closes.
 */
package at.ixtevia.pv.content;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class WebActivity extends ActionBarActivity {

    private final String TAG = getClass().getSimpleName();
    /**
     * These are the Intent extra keys callers must use. An absent extra leaves the matching field
     * null.
     */
    public static final String KEY_URL = "URL";
    public static final String KEY_TITLE = "TITLE";
    public static final String KEY_FROM_SCREEN = "KEY_FROM_SCREEN";
    private final int LAYOUT_RESSOURCE_ID = R.layout.activity_web;
    private String mUrl;
    private String mTitle;
    private String mFromScreen;
    @InjectView(R.id.toolbar)
    public Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LAYOUT_RESSOURCE_ID);
        mUrl = getIntent().getStringExtra(KEY_URL);
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        mFromScreen = getIntent().getStringExtra(KEY_FROM_SCREEN);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing WebFragment, and adding another would stack a second one.
        if (savedInstanceState == null) {
            WebFragment webFragment = WebFragment.newInstance(mUrl, mTitle, mFromScreen);
            getSupportFragmentManager().beginTransaction().add(R.id.fl, webFragment).commit();
        }
        // Injection needs setContentView to have run, and it must come before initToolbar, which
        // uses mToolbar.
        ButterKnife.inject(this);
        initToolbar();
    }

    public void initToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Routing the arrow through onBackPressed makes it log the same event as the
                // system back key.
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle(mTitle);
    }

    @Override
    public void onBackPressed() {
        // The key must match one of five values exactly, with case counted. Null, empty or unknown
        // values log nothing and fall through to the normal back handling.
        if (!TextUtils.isEmpty(mFromScreen)) {
            if (mFromScreen.equals("MERCHANT_OVERVIEW_TO_SHOP")) {
                IxteviaApplication.trackGA("ShopScreen", "OfferScreen", "ToShop", "Close");
            }
            else if (mFromScreen.equals("MERCHANT_DETAIL_MERCHANT_URL")) {
                IxteviaApplication.trackGA("MerchantWebPage", "MerchantScreen", "WebPage", "Close");
            }
            else if (mFromScreen.equals("MORE_IMPRESSUM_URL")) {
                IxteviaApplication.trackGA("Impressum", "More", "ImpressumBack", null);
            }
            else if (mFromScreen.equals("MERCHANT_DETAIL_TO_SHOP")) {
                IxteviaApplication.trackGA("ShopScreen", "MerchantScreen", "ToShop", "Close");
            } else if (mFromScreen.equals("PRODUCT_RATING_SPONSOR_URL")) {
                IxteviaApplication.trackGA("ProductRatingScreen", "ProductScreen", "ToSponsor", "Close");
            }
        }
        super.onBackPressed();
    }
}
