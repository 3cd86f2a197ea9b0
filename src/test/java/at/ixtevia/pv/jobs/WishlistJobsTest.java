/*
 * Drives the wish list journeys end to end through the running app under Robolectric, mostly once
 * with phone and once with tablet qualifiers. Local lists are seeded straight into
 * WishlistManager, and account lists are seeded through the same GBus request events the app
 * posts. Each test then moves through the screens with the inherited step helpers (drawer, tap,
 * click, rows, enterTitle, confirm, logIn, waitFor) and checks rows, toasts, dialogs, started
 * intents and the stored lists. Tests that create account lists call logIn first.
 */
package at.ixtevia.pv.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import at.ixtevia.pv.AppForegroundStateManager;
import at.ixtevia.pv.MainActivityTablet;
import at.ixtevia.pv.R;
import at.ixtevia.pv.RushInitSingleton;
import at.ixtevia.pv.content.products.ProductDetailFragment;
import at.ixtevia.pv.content.more.SelectRegionFragment;
import at.ixtevia.pv.content.more.UserAccountFragment;
import at.ixtevia.pv.content.products.ProductDetailFragmentTablet;
import at.ixtevia.pv.content.wishlist.WishlistFragment;
import at.ixtevia.pv.content.wishlist.WishlistLongClickFragment;
import at.ixtevia.pv.content.wishlist.WishlistProductsFragment;
import at.ixtevia.pv.model.database.wishlist.Wishlist;
import at.ixtevia.pv.model.database.wishlist.WishlistManager;
import at.ixtevia.pv.model.rest.request.wishlist.WishlistRequest;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.event.response.AddProductToWishlistResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.CreateWishlistResponseEvent;
import at.ixtevia.pv.utils.SPManager;

import com.squareup.otto.Subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23 to J30: local and account wish lists. */
public class WishlistJobsTest extends HistoryWishlistSteps {

    /**
     * Robolectric resource qualifiers. PHONE is a 360 by 640 dp portrait screen. TABLET is a
     * landscape screen with a smallest width of 800 dp, so resources qualified for large screens
     * are picked under it.
     */
    private static final String PHONE = "w360dp-h640dp-xhdpi";
    private static final String TABLET = "sw800dp-w1280dp-h800dp-land-mdpi";

    /** A catalogue product with a price and a count on the list. */
    private static Product product(long id, String title, String price, int count) {
        Product product = new Product();
        product.setProductId(id);
        product.setTitle(title);
        product.setBestPrice(price);
        product.setWishListCount(count);
        return product;
    }

    /** Saves a local list through the app's manager, as the add dialog does. */
    private static void localList(String title, Product... products) {
        // Products are appended as given rather than through addProduct. Their counts therefore
        // stay exactly as passed instead of being merged by id and started at 1.
        Wishlist wishlist = new Wishlist(title, Wishlist.TYPE_LOCAL);
        for (Product product : products) {
            wishlist.getProductArrayList().add(product);
        }
        WishlistManager.save(wishlist);
    }

    /** Creates an account list through the app's request, and puts products on it with count 1. */
    private static void accountList(String title, Long... productIds) throws Exception {
        // One-element arrays give the anonymous subscriber and the waitFor lambdas a slot they can
        // write and read. Captured locals must be effectively final, so a plain local could not be
        // updated.
        final Wishlist[] created = new Wishlist[1];
        final int[] added = new int[1];
        Object subscriber = new Object() {
            @Subscribe
            public void onCreated(CreateWishlistResponseEvent event) {
                created[0] = event.getResponse().getRestWishlist();
            }

            @Subscribe
            public void onAdded(AddProductToWishlistResponseEvent event) {
                added[0]++;
            }
        };
        // The subscriber is registered before the create request is posted, so its response event
        // has a listener waiting for it.
        GBus.getInstance().register(subscriber);
        WishlistRequest request = new WishlistRequest();
        request.setTitle(title);
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.POST_ADD_WISH_LIST, request));
        // Each add request needs the id of the new list. It can only be built once the create
        // response has filled created[0].
        waitFor(() -> created[0] != null);
        for (Long id : productIds) {
            GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.ADD_PRODUCT_TO_WISHLIST,
                    new WishlistRequest(String.valueOf(created[0].getWishlistId()), title, id, 1)));
        }
        // Waits for one add response per id; with no ids the condition holds at once.
        // Unregistering afterwards stops this subscriber from counting add events of later steps.
        waitFor(() -> added[0] == productIds.length);
        GBus.getInstance().unregister(subscriber);
    }

    private static WishlistFragment openWishlists(Activity main) throws Exception {
        drawer(main, 3);
        return fragment(main, WishlistFragment.class);
    }

    private static void seeLocalAndAccountLists(Activity main) throws Exception {
        WishlistFragment lists = openWishlists(main);
        rows(lists.mRecyclerViewLocal, 1);
        // While logged out, the account section shows its login prompt. Tapping the account tab
        // and then its login button must lead to the account screen.
        assertEquals(View.VISIBLE, lists.getView().findViewById(R.id.rl_remote_wishlist_login_container).getVisibility());
        tap(lists, R.id.rl_wishlist_account_container);
        tap(lists, R.id.btn_wlist_user_account_login);
        fragment(main, UserAccountFragment.class);

        // The address includes the activity class name, so the phone run and the tablet run each
        // log in as a different user.
        logIn("j23-" + main.getClass().getSimpleName() + "@example.com");
        accountList("Konto-Liste");
        lists = openWishlists(main);
        // After login, the reopened overview holds the one account list just created and hides the
        // login prompt.
        rows(lists.mRecyclerViewAccount, 1);
        assertEquals(View.GONE, lists.getView().findViewById(R.id.rl_remote_wishlist_login_container).getVisibility());
    }

    @Test
    @Config(qualifiers = PHONE)
    public void j23PhoneShowsLocalListsAndAccountListsOrLogin() throws Exception {
        Activity main = startApp();
        localList("Geburtstag");
        seeLocalAndAccountLists(main);
    }

    @Test
    @Config(qualifiers = TABLET)
    public void j23TabletShowsLocalListsAndAccountListsOrLogin() throws Exception {
        Activity main = startApp();
        localList("Geburtstag");
        seeLocalAndAccountLists(main);
    }

    @Test
    @Config(qualifiers = PHONE)
    public void j24CreateLocalListAndIgnoreEmptyTitle() throws Exception {
        Activity main = startApp();
        WishlistFragment lists = openWishlists(main);
        // A title of only spaces must not create a list: after the dialog is answered the overview
        // still shows no local row.
        lists.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        enterTitle("   ");
        rows(lists.mRecyclerViewLocal, 0);
        lists.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        enterTitle("Weihnachten");
        rows(lists.mRecyclerViewLocal, 1);
        List<Wishlist> saved = WishlistManager.loadWishlists();
        assertEquals("Weihnachten", saved.get(0).getTitle());
        assertEquals(Wishlist.TYPE_LOCAL, saved.get(0).getType());

        // The add dialog opened from a product detail screen can also create a local list. It sits
        // beside the one made above, giving two rows.
        drawer(main, 0);
        WishlistFragment add = addDialog(main, openProduct(main));
        tap(add, R.id.add_remote_or_local_button);
        enterTitle("Geschenke");
        rows(add.mRecyclerViewLocal, 2);
    }

    @Test
    @Config(qualifiers = TABLET)
    public void j24j25TabletMenuCreatesLocalAndAccountLists() throws Exception {
        Activity main = startApp();
        logIn("j25-tablet@example.com");
        WishlistFragment lists = openWishlists(main);
        // On tablets the overview menu has separate items for local and account lists, and the
        // account item is visible once logged in.
        assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.action_add_remote_wishlist).isVisible());
        lists.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.action_add_local_wishlist));
        enterTitle("Weihnachten");
        rows(lists.mRecyclerViewLocal, 1);
        lists.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.action_add_remote_wishlist));
        enterTitle("Urlaub");
        rows(lists.mRecyclerViewAccount, 1);
    }

    @Test
    @Config(qualifiers = PHONE)
    public void j25CreateAccountListWhenLoggedIn() throws Exception {
        Activity main = startApp();
        WishlistFragment lists = openWishlists(main);
        tap(lists, R.id.rl_wishlist_account_container);
        // While logged out, choosing add on the account tab must open no dialog, so the latest
        // dialog is still the very same object afterwards.
        Dialog before = ShadowDialog.getLatestDialog();
        lists.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        idle();
        assertSame(before, ShadowDialog.getLatestDialog());

        logIn("j25@example.com");
        lists = openWishlists(main);
        tap(lists, R.id.rl_wishlist_account_container);
        lists.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        enterTitle("Urlaub");
        rows(lists.mRecyclerViewAccount, 1);
    }

    private static void twoProducts() {
        // Totals: 2 × 679.00 + 1 × 519.90 = 1877.90, which the product screens show as 1.877,90.
        localList("Technik", product(320001L, "Vireo X12 128GB schwarz", "679.00", 2),
                product(310001L, "Lumatek L55 UHD 4K Fernseher", "519.90", 1));
    }

    private static WishlistProductsFragment openFirstLocalList(Activity main) throws Exception {
        WishlistFragment lists = openWishlists(main);
        click(lists.mRecyclerViewLocal, 0);
        return fragment(main, WishlistProductsFragment.class);
    }

    @Test
    @Config(qualifiers = PHONE)
    public void j26PhoneOpensListWithProductsAndTotal() throws Exception {
        Activity main = startApp();
        twoProducts();
        WishlistProductsFragment products = openFirstLocalList(main);
        rows(products.mRecyclerViewProducts, 2);
        // The total line is price times count summed over all rows, here 1.877,90 for the two
        // seeded products.
        assertTrue(products.mTextViewTotalCosts.getText().toString().contains("1.877,90"));

        logIn("j26@example.com");
        accountList("Leer");
        WishlistFragment lists = openWishlists(main);
        click(lists.mRecyclerViewAccount, 0);
        // An account list without products shows this text in place of a total. It is polled
        // rather than read once, and the fragment is looked up anew on each poll.
        waitFor(() -> "enthält keine Produkte".equals(fragment(main, WishlistProductsFragment.class).mTextViewTotalCosts.getText().toString()));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void j26TabletOpensListWithFirstProductInDetailPane() throws Exception {
        Activity main = startApp();
        twoProducts();
        WishlistProductsFragment products = openFirstLocalList(main);
        rows(products.mRecyclerViewProducts, 2);
        assertTrue(products.mTextViewTotalCosts.getText().toString().contains("1.877,90"));
        // On tablets, opening a list also shows its first product, id 320001, in the detail pane.
        assertEquals(Long.valueOf(320001L), fragment(main, ProductDetailFragmentTablet.class).getProduct().getProductId());
    }

    /** Opens the first top-100 product. */
    private static Fragment openProduct(Activity main) throws Exception {
        // Opens row 0 of the top-100 cards. The detail fragment class to look up depends on
        // whether the activity is the tablet one.
        click((RecyclerView) main.findViewById(R.id.cards_recyclerview_top100), 0);
        return main instanceof MainActivityTablet ? fragment(main, ProductDetailFragmentTablet.class)
                : fragment(main, ProductDetailFragment.class);
    }

    /** Opens the add-to-wish-list dialog from the product's menu. */
    private static WishlistFragment addDialog(Activity main, Fragment detail) throws Exception {
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_to_wishlist));
        // Idling the main looper lets the dialog fragment be shown before it is looked up.
        idle();
        return fragment(main, WishlistFragment.class);
    }

    private void addProductToLocalAndAccountList(Activity main) throws Exception {
        localList("Technik");
        Fragment detail = openProduct(main);
        WishlistFragment add = addDialog(main, detail);
        // The first pick confirms with a toast naming the list. Picking the same list again for
        // the same product must raise its count to 2 instead of adding a second entry.
        click(add.mRecyclerViewLocal, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Technik"));
        click(addDialog(main, detail).mRecyclerViewLocal, 0);
        List<Product> saved = WishlistManager.loadWishlists().get(0).getProductArrayList();
        assertEquals(1, saved.size());
        assertEquals(Integer.valueOf(2), saved.get(0).getWishListCount());

        logIn("j27-" + main.getClass().getSimpleName() + "@example.com");
        accountList("Konto");
        add = addDialog(main, detail);
        // The dialog's account tab lists the one account list created just before.
        tap(add, R.id.rl_wishlist_account_container);
        rows(add.mRecyclerViewAccount, 1);
        click(add.mRecyclerViewAccount, 0);
        // A final copy is needed for the lambda because add was reassigned above. The test waits
        // until the dialog is gone, that is, until getDialog returns null.
        final WishlistFragment dialog = add;
        waitFor(() -> dialog.getDialog() == null);
        WishlistFragment lists = openWishlists(main);
        rows(lists.mRecyclerViewAccount, 1);
        // The account row in the overview shows the list's product amount: 1 after one add.
        assertEquals("1", ((TextView) row(lists.mRecyclerViewAccount, 0).findViewById(R.id.tv_wishlist_product_amount)).getText().toString());
    }

    @Test
    @Config(qualifiers = PHONE)
    public void j27PhoneAddsProductToLocalAndAccountList() throws Exception {
        addProductToLocalAndAccountList(startApp());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void j27TabletAddsProductToLocalAndAccountList() throws Exception {
        addProductToLocalAndAccountList(startApp());
    }

    private static String getString(int id, Object... args) {
        // Formats a string resource with the given arguments, so expected toasts are compared
        // against the app's own text.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Long-presses a product row, picks a count and confirms. */
    private static void changeCount(WishlistProductsFragment products, int row, int count) throws Exception {
        // The long press opens a dialog with a NumberPicker. Its value must be set before confirm,
        // because confirm applies the chosen count.
        longClick(products.mRecyclerViewProducts, row);
        ((NumberPicker) dialog().findViewById(R.id.numberPicker)).setValue(count);
        confirm();
    }

    private static String countShown(WishlistProductsFragment products, int row) throws Exception {
        return ((TextView) row(products.mRecyclerViewProducts, row).findViewById(R.id.tv_product_overview_wishlist_count)).getText().toString();
    }

    @Test
    @Config(qualifiers = PHONE)
    public void j28ChangeQuantityOrRemoveProduct() throws Exception {
        Activity main = startApp();
        twoProducts();
        WishlistProductsFragment products = openFirstLocalList(main);
        rows(products.mRecyclerViewProducts, 2);
        // Count 5 is written to the stored list, and the product keeps its row.
        changeCount(products, 0, 5);
        waitFor(() -> WishlistManager.loadWishlists().get(0).getProductArrayList().get(0).getWishListCount() == 5);
        // Count 0 removes the product: a toast names it, one row remains, and the stored list
        // keeps one product.
        changeCount(products, 1, 0);
        assertEquals(getString(R.string.wishlist_delete_product, "Lumatek L55 UHD 4K Fernseher"), ShadowToast.getTextOfLatestToast());
        rows(products.mRecyclerViewProducts, 1);
        assertEquals(1, WishlistManager.loadWishlists().get(0).getProductArrayList().size());

        logIn("j28@example.com");
        accountList("Konto", 320001L);
        WishlistFragment lists = openWishlists(main);
        click(lists.mRecyclerViewAccount, 0);
        final WishlistProductsFragment remote = fragment(main, WishlistProductsFragment.class);
        rows(remote.mRecyclerViewProducts, 1);
        // On an account list the same dialog works too. The row is polled until it shows 3, and
        // count 0 empties the list so the no-products text appears.
        changeCount(remote, 0, 3);
        waitFor(() -> countShown(remote, 0).contains("3"));
        changeCount(remote, 0, 0);
        waitFor(() -> "enthält keine Produkte".equals(remote.mTextViewTotalCosts.getText().toString()));
    }

    /** Long-presses a wish list row and returns the action dialog it opens. */
    private static WishlistLongClickFragment actions(Activity main, RecyclerView list, int row) throws Exception {
        longClick(list, row);
        return fragment(main, WishlistLongClickFragment.class);
    }

    private static List<String> titles(RecyclerView list) throws Exception {
        List<String> titles = new ArrayList<>();
        // Collects one title per adapter item, in adapter order, from each row's title view.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.tv_wishlist_title)).getText().toString());
        }
        return titles;
    }

    private void localListActions(Activity main) throws Exception {
        twoProducts();
        WishlistFragment lists = openWishlists(main);
        final RecyclerView local = lists.mRecyclerViewLocal;
        rows(local, 1);
        // A rename to a blank title is answered first and nothing is asserted for it. The second
        // rename must leave a single row titled Technik neu.
        tap(actions(main, local, 0), R.id.btn_wishlist_rename);
        enterTitle(" ");
        tap(actions(main, local, 0), R.id.btn_wishlist_rename);
        enterTitle("Technik neu");
        waitFor(() -> titles(local).equals(Collections.singletonList("Technik neu")));

        // A local copy adds a second row whose row 0 carries the copy title prefix. The stored
        // first list still holds both products.
        tap(actions(main, local, 0), R.id.btn_wishlist_local_copy);
        rows(local, 2);
        assertTrue(titles(local).get(0).startsWith("Technik neu (Kopie vom "));
        assertEquals(2, WishlistManager.loadWishlists().get(0).getProductArrayList().size());

        // Deleting needs a confirm in a further dialog; afterwards one row remains.
        tap(actions(main, local, 0), R.id.btn_wishlist_delete);
        confirm();
        rows(local, 1);

        // While logged out, copying to the account asks to log in first. The dialog's positive
        // button reads log in now, and confirming opens the account screen.
        tap(actions(main, local, 0), R.id.btn_wishlist_account_copy);
        assertEquals(getString(R.string.wishlist_login_now_button), ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirm();
        fragment(main, UserAccountFragment.class);

        logIn("j29-" + main.getClass().getSimpleName() + "@example.com");
        lists = openWishlists(main);
        // After login the copy creates an account list whose two products give the same 1.877,90
        // total.
        tap(actions(main, lists.mRecyclerViewLocal, 0), R.id.btn_wishlist_account_copy);
        rows(lists.mRecyclerViewAccount, 1);
        click(lists.mRecyclerViewAccount, 0);
        WishlistProductsFragment copy = fragment(main, WishlistProductsFragment.class);
        rows(copy.mRecyclerViewProducts, 2);
        assertTrue(copy.mTextViewTotalCosts.getText().toString().contains("1.877,90"));
    }

    @Test
    @Config(qualifiers = PHONE)
    public void j29PhoneLocalListActions() throws Exception {
        localListActions(startApp());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void j29TabletLocalListActions() throws Exception {
        localListActions(startApp());
    }

    /** The chooser the share action started, with the list's public URL as text. */
    private static String sharedText(Activity main) throws Exception {
        // The share action must start a chooser. The link is the text of the intent wrapped in
        // EXTRA_INTENT.
        Intent chooser = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    @Config(qualifiers = PHONE)
    public void j29PhoneAccountListActions() throws Exception {
        Activity main = startApp();
        logIn("j29-konto@example.com");
        accountList("Konto", 320001L);
        WishlistFragment lists = openWishlists(main);
        tap(lists, R.id.rl_wishlist_account_container);
        final RecyclerView account = lists.mRecyclerViewAccount;
        rows(account, 1);
        tap(actions(main, account, 0), R.id.btn_wishlist_rename);
        enterTitle("Konto neu");
        waitFor(() -> titles(account).equals(Collections.singletonList("Konto neu")));

        tap(actions(main, account, 0), R.id.btn_wishlist_local_copy);
        rows(lists.mRecyclerViewLocal, 1);
        Wishlist copy = WishlistManager.loadWishlists().get(0);
        assertTrue(copy.getTitle().startsWith("Konto neu (Kopie vom "));
        assertEquals(Long.valueOf(320001L), copy.getProductArrayList().get(0).getProductId());

        // Making a list public without sharing shows a toast and turns on the row's public marker.
        // Sharing then starts a chooser whose link contains /wl/.
        tap(actions(main, account, 0), R.id.btn_wishlist_make_public_without_share);
        waitFor(() -> "Die Wunschliste ist jetzt über den Link zugänglich!".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> row(account, 0).findViewById(R.id.tv_wishlist_public).getVisibility() == View.VISIBLE);
        tap(actions(main, account, 0), R.id.btn_wishlist_share_public);
        assertTrue(sharedText(main).contains("/wl/"));

        // Going private switches to the private marker. Making the list public through the other
        // button asks for a confirm and then shares straight away.
        tap(actions(main, account, 0), R.id.btn_wishlist_make_private);
        waitFor(() -> "Die Wunschliste ist nicht mehr über den Link zugänglich!".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> row(account, 0).findViewById(R.id.tv_wishlist_private).getVisibility() == View.VISIBLE);
        tap(actions(main, account, 0), R.id.btn_wishlist_make_public);
        confirm();
        assertTrue(sharedText(main).contains("/wl/"));

        // Deleting an account list empties the account tab and shows the deleted toast.
        tap(actions(main, account, 0), R.id.btn_wishlist_delete);
        confirm();
        rows(account, 0);
        assertEquals(getString(R.string.wishlist_deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = PHONE)
    public void j30LocalSwipeStaysEnabledAfterAccountListsLoad() throws Exception {
        Activity main = startApp();
        localList("Technik");
        logIn("j30@example.com");
        accountList("Konto");
        WishlistFragment lists = openWishlists(main);
        rows(lists.mRecyclerViewLocal, 1);
        rows(lists.mRecyclerViewAccount, 1);
        // Loading the account lists must not switch off pull-to-refresh for the local lists; the
        // message names this failure.
        assertTrue("local pull-to-refresh switched off", lists.getView().findViewById(R.id.srl_local_wishlists).isEnabled());
    }

    /** Marks the first local list's first product with an outdated price. */
    private static void outdate() {
        // The test treats 1.00 as the outdated price. waitForFreshPrice waits until the stored
        // price no longer equals it.
        Wishlist wishlist = WishlistManager.loadWishlists().get(0);
        wishlist.getProductArrayList().get(0).setBestPrice("1.00");
        WishlistManager.save(wishlist);
    }

    private static void waitForFreshPrice() throws Exception {
        waitFor(() -> !"1.00".equals(WishlistManager.loadWishlists().get(0).getProductArrayList().get(0).getBestPrice()));
    }

    @Test
    @Config(qualifiers = PHONE)
    public void j30RefreshLocalPricesOnStartForegroundRegionAndSwipe() throws Exception {
        // Saving waits until RushInitSingleton reports loaded. The list is saved before the app
        // starts, so the start-up refresh finds it.
        waitFor(() -> RushInitSingleton.getInstance().isLoaded());
        localList("Technik", product(320001L, "Vireo X12 128GB schwarz", "1.00", 1));
        Activity main = startApp();
        // Two seconds of main looper time let the start-up refresh run, after which the product's
        // stored price must be 679.00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitForFreshPrice();
        assertEquals("679.00", WishlistManager.loadWishlists().get(0).getProductArrayList().get(0).getBestPrice());

        // Second trigger: returning to the foreground refreshes prices when the stored last update
        // is old enough.
        outdate();
        // the last refresh was 31 minutes ago
        SPManager.saveLong(main, SPManager.KEY_LAST_WISHLIST_UPDATE, System.currentTimeMillis() - 31 * 60 * 1000);
        // A not-visible call followed by a visible call mimics leaving the app and coming back.
        AppForegroundStateManager.getInstance().onActivityNotVisible(main);
        AppForegroundStateManager.getInstance().onActivityVisible(main);
        waitForFreshPrice();

        outdate();
        // Third trigger: choosing a region on the region screen.
        tap(fragment(main, SelectRegionFragment.class), R.id.rl_region_germany_container);
        waitForFreshPrice();

        outdate();
        WishlistFragment lists = openWishlists(main);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) lists.getView().findViewById(R.id.srl_local_wishlists);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Fourth trigger: the swipe gesture is not simulated. Instead the private mListener field
        // of SwipeRefreshLayout is read through reflection and its onRefresh is called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitForFreshPrice();
        // The refresh indicator must switch off once the prices are updated.
        waitFor(() -> !swipe.isRefreshing());
    }
}
