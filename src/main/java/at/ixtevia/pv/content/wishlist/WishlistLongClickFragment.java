/*
 * Shows a dialog of actions for one wishlist, local or remote, and carries them out: delete,
 * rename, make public or private, share the public link, copy to the device and copy to the user's
 * account. newInstance stores the wishlist and its location in the arguments. onCreateView reads
 * them back and picks which buttons to show from the location and the public URL. Remote actions
 * post a GenericLoadDataEvent on GBus and finish in the matching @Subscribe handler, while local
 * ones save or delete through Rush with a CustomRushCallback. Most paths end in
 * triggerWishlistReload, which asks the target fragment to reload and dismisses this one.
 */
package at.ixtevia.pv.content.wishlist;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import at.ixtevia.pv.BaseMainActivity;
import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.TabletMainPresenterImpl;
import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.model.database.wishlist.Wishlist;
import at.ixtevia.pv.model.rest.request.wishlist.WishlistRequest;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.event.response.CopyWishlistResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.DeleteWishlistResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.GetWishlistForLocalResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.WishlistRenameResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.WishlistToPrivateResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.WishlistToPublicResponseEvent;
import at.ixtevia.pv.utils.DateUtils;
import at.ixtevia.pv.utils.SPManager;
import at.ixtevia.pv.views.BlueButtonAlertDialog;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import co.uk.rushorm.core.RushCallback;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.pcollections.PVector;
import org.pcollections.TreePVector;

public class WishlistLongClickFragment extends BaseFragment {

    public static final String TAG = WishlistLongClickFragment.class.getSimpleName();

    private static final String KEY_WISHLIST = "KEY_WISHLIST";
    private static final String KEY_LOCATION = "KEY_LOCATION";

    /**
     * Filled from the arguments in onCreateView and read by every action below.
     */
    private Wishlist mWishlist;
    private WishlistLocation mWishlistLocation;

    @InjectView(R.id.tv_wishlist_title) public TextView mWishlistTitle;

    @InjectView(R.id.tv_wishlist_date) public TextView mWishlistDate;

    @InjectView(R.id.btn_wishlist_make_public) public View mBtnMakePublic;
    @InjectView(R.id.btn_wishlist_make_private) public View mBtnMakePrivate;
    @InjectView(R.id.btn_wishlist_share_public) public View mBtnShareWishlist;
    @InjectView(R.id.btn_wishlist_make_public_without_share) public View mBtnMakePublicWithoutShare;

    /**
     * Both values go into the arguments bundle as Serializable, so they come back with the
     * arguments when the system recreates the fragment. A fragment built without this method has
     * null arguments, and onCreateView then fails.
     */
    public static WishlistLongClickFragment newInstance(Wishlist wishlist, WishlistLocation wishlistLocation) {

        WishlistLongClickFragment wishlistLongClickFragment = new WishlistLongClickFragment();

        Bundle args = new Bundle();
        args.putSerializable(KEY_WISHLIST, wishlist);
        args.putSerializable(KEY_LOCATION, wishlistLocation);
        wishlistLongClickFragment.setArguments(args);

        return wishlistLongClickFragment;
    }

    @Override
    protected void deleteReferences() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.dialog_wishlist_longklick, container, false);

        ButterKnife.inject(this, rootView);

        // Read after ButterKnife.inject, but the listeners bound there can fire only once the view
        // is shown, and by then these fields are set.
        this.mWishlist = (Wishlist) getArguments().getSerializable(KEY_WISHLIST);
        mWishlistLocation = (WishlistLocation) getArguments().getSerializable(KEY_LOCATION);
        mWishlistTitle.setText(mWishlist.getTitle());
        mWishlistDate.setVisibility(View.GONE);

        // A remote list with an empty public URL shows the two make-public buttons. Any non-empty
        // URL shows share and make-private instead. For a local list, the make-public pair and
        // make-private are hidden, and the share button keeps the visibility the layout gives it.
        if (mWishlistLocation == WishlistLocation.REMOTE) {
            if (TextUtils.isEmpty(mWishlist.getPublicUrl())) {
                mBtnMakePublic.setVisibility(View.VISIBLE);
                mBtnMakePublicWithoutShare.setVisibility(View.VISIBLE);
                mBtnShareWishlist.setVisibility(View.GONE);
                mBtnMakePrivate.setVisibility(View.GONE);
            } else {
                mBtnMakePublic.setVisibility(View.GONE);
                mBtnMakePublicWithoutShare.setVisibility(View.GONE);
                mBtnShareWishlist.setVisibility(View.VISIBLE);
                mBtnMakePrivate.setVisibility(View.VISIBLE);
            }
        } else {
            mBtnMakePublic.setVisibility(View.GONE);
            mBtnMakePrivate.setVisibility(View.GONE);
            mBtnMakePublicWithoutShare.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override public String getFragmentTag() {
        return TAG;
    }

    @Override public NavIcon getNavIcon() {
        return NavIcon.DEFAULT;
    }

    @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestFeature has to come before the dialog gets its content, so it runs right after
        // super.onCreateDialog builds the dialog; it removes the title bar.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @OnClick(R.id.btn_wishlist_delete)
    public void onDeleteButtonClick() {
        // Without an activity no confirmation appears, yet the tracking call below still runs, so
        // it counts opening the action rather than a confirmed delete.
        final Context context = getActivity();
        if (context != null){
            new BlueButtonAlertDialog.Builder(context).setMessage(context.getString(R.string.confirm_delete_wishlist, mWishlist.getTitle()))
                    .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {

                    // A local list is deleted in the database at once. A remote list goes through
                    // the bus, and the dialog closes in onDeleteWishlistResponseEvent.
                    if (mWishlistLocation == WishlistLocation.LOCAL){

                        deleteLocalWishlist();

                    } else {

                        deleteRemoteWishlist();

                    }

                }
            }).setNegativeButton(R.string.add_new_wishlist_button_abort, null).show();
        }
        IxteviaApplication.trackGA("Wishlists", "Wishlists", "DeleteWishlist", null);
    }

    @OnClick(R.id.btn_wishlist_make_public)
    public void onGetPublicUrlButtonClick() {

        // Inflated without a parent, because the builder attaches it as the dialog's content.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_wishlist_hint_make_public, null);

        final TextView text = (TextView) view.findViewById(R.id.tv_wishlist_hint_make_public);
        text.setText(getString(R.string.wishlist_have_to_make_public, mWishlist.getTitle()));

        new BlueButtonAlertDialog.Builder(getActivity(), true)
                .setView(view)
                .setNegativeButton(R.string.no, null)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Confirming posts SET_WISHLIST_PUBLIC without suppressShare, so the
                        // response handler below goes on to open the share chooser.
                        WishlistRequest request = new WishlistRequest(String.valueOf(mWishlist.getWishlistId()));
                        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.SET_WISHLIST_PUBLIC, request));
                    }
                })
                .show();
    }

    @OnClick(R.id.btn_wishlist_make_private)
    public void onMakePrivateButtonClick() {
        // Posted with no confirmation step; the dialog stays open until a
        // WishlistToPrivateResponseEvent arrives.
        WishlistRequest request = new WishlistRequest(String.valueOf(mWishlist.getWishlistId()));
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.SET_WISHLIST_PRIVATE, request));

        IxteviaApplication.trackGA("WishlistAccountList", "Wishlists", "MakePublicNo", null);
    }

    /**
     * Both response handlers share one name; the bus picks the handler by the event's parameter
     * type.
     */
    @Subscribe public void onGetPublicUrlForWishlistResponseEvent(WishlistToPrivateResponseEvent event) {
        dismiss();
        // triggerWishlistReload dismisses again only when the target implements the reload
        // callback; the dismiss() above closes the dialog either way.
        triggerWishlistReload();
        Toast.makeText(getActivity(), String.format("Die Wunschliste ist nicht mehr über den Link zugänglich!"), Toast.LENGTH_SHORT).show();
    }

    @Subscribe public void onGetPublicUrlForWishlistResponseEvent(WishlistToPublicResponseEvent event) {
        dismiss();
        triggerWishlistReload();
        // When sharing is suppressed, as in requests from onMakeWithlistPublicWithoutShare, the
        // handler only shows a toast and tracks the change.
        if(event.shouldSuppressShare()) {
            Toast.makeText(getActivity(), String.format("Die Wunschliste ist jetzt über den Link zugänglich!"), Toast.LENGTH_SHORT).show();
            IxteviaApplication.trackGA("WishlistAccountList", "Wishlists", "MakePublicYes", null);
        } else {
            int shareId = event.getResponse().getSharedWishlistId();
            // A shared id of 0 skips sharing. Otherwise the response's lists are scanned for the
            // entry with that id to get its public URL.
            if (shareId != 0) {
                Iterator<Wishlist> iterator = event.getResponse().getWishlistList().iterator();
                Wishlist wishlist;
                // Walks the lists until an id matches and returns without sharing if they run out
                // first. For example, with shareId 42 and lists with ids 7 and 42, the loop stops
                // at the second list and shares its URL.
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    wishlist = iterator.next();
                } while (shareId != wishlist.getWishlistId());
                String shareUrl = wishlist.getPublicUrl();

                shareWishlist(shareUrl);
            }
        }
    }

    /**
     * Builds one chooser holding a tailored intent for each app that accepts plain-text
     * ACTION_SEND. If no app resolves, it falls back to a plain chooser.
     */
    private void shareWishlist(String shareUrl) {

        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        final PackageManager packageManager = getActivity().getPackageManager();
        // The query runs on shareIntent before any extras are set, since only action and type
        // matter for resolving.
        final List<ResolveInfo> resolvedInfos = getActivity().getPackageManager().queryIntentActivities(shareIntent, 0);

        // The same subject is added to every intent, whichever app it targets.
        final String subject = getString(R.string.share_wishlist_subject, mWishlist.getTitle());

        if (!resolvedInfos.isEmpty()) {
            // one share intent per target app, with text tailored to that app
            final List<Intent> targetedShareIntents = new ArrayList<>();
            for (final ResolveInfo resInfo : resolvedInfos) {

                String packageName = resInfo.activityInfo.packageName;
                final Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
                targetedShareIntent.setType("text/plain");

                // For the first listed package, the text is the share_wishlist_twitter string with
                // title and URL. The intent targets the exact activity and is wrapped in a
                // LabeledIntent, so the chooser shows that app's label and icon.
                if ("com.twitter.android".equals(packageName)) {
                    String tweet = getString(R.string.share_wishlist_twitter, mWishlist.getTitle(), shareUrl);

                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, tweet);
                    targetedShareIntent.setClassName(packageName, resInfo.activityInfo.name);
                    targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    LabeledIntent intent = new LabeledIntent(targetedShareIntent, packageName, resInfo.loadLabel(packageManager), resInfo.icon);
                    targetedShareIntents.add(intent);

                } else if("com.google.android.gm".equals(packageName) || "com.android.email".equals(packageName) || "com.google.android.apps.inbox".equals(packageName)) {

                    // For the listed mail packages, the share_wishlist_email string is parsed as
                    // HTML and sent as a Spanned, so its markup reaches the body as formatting.
                    // These intents are pinned by package only.
                    String body = getString(R.string.share_wishlist_email, mWishlist.getTitle(), shareUrl);
                    Spanned content = Html.fromHtml(body);

                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, content);
                    targetedShareIntent.setPackage(packageName);
                    targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    targetedShareIntents.add(targetedShareIntent);

                } else if ("com.facebook.katana".equals(packageName) || "com.facebook.orca".equals(packageName)) {

                    // The listed messaging packages get the same short text as the first branch,
                    // pinned by package.
                    String message = getString(R.string.share_wishlist_twitter, mWishlist.getTitle(), shareUrl);

                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, message);
                    targetedShareIntent.setPackage(packageName);
                    targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    targetedShareIntents.add(targetedShareIntent);

                } else {
                    // Any other app gets only the URL as text, wrapped with its label and icon
                    // like the first branch.
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                    targetedShareIntent.setClassName(packageName, resInfo.activityInfo.name);
                    targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    LabeledIntent intent = new LabeledIntent(targetedShareIntent, packageName, resInfo.loadLabel(packageManager), resInfo.icon);
                    targetedShareIntents.add(intent);
                }
            }

            // Each resolved activity added exactly one intent, so the list is non-empty here. The
            // first intent becomes the chooser's base, and the rest are offered through
            // EXTRA_INITIAL_INTENTS; with three apps, one is the base and two are extras.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getResources().getString(R.string.share_wishlist));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
            // The result comes back in onActivityResult, which dismisses this dialog.
            startActivityForResult(chooserIntent, 0);
            dismiss();

        } else {
            // Reached when no activity resolves plain-text ACTION_SEND; the chooser is then built
            // from the untargeted intent.
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            final Intent intent = Intent.createChooser(shareIntent, getResources().getString(R.string.share_wishlist));
            startActivityForResult(intent, 3344);
            dismiss();
        }

    }

    @OnClick(R.id.btn_wishlist_share_public)
    void onShareWishlistClick() {
        IxteviaApplication.trackGA("Wishlists", "Wishlists", "Share", null);
        // Uses the stored public URL; this button is visible only for a remote list whose URL is
        // non-empty.
        shareWishlist(mWishlist.getPublicUrl());
    }

    @OnClick(R.id.btn_wishlist_make_public_without_share)
    void onMakeWithlistPublicWithoutShare() {
        WishlistRequest request = new WishlistRequest(String.valueOf(mWishlist.getWishlistId()));
        // Makes the public-response handler show a toast instead of opening the share chooser.
        request.setSuppressShare(true);
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.SET_WISHLIST_PUBLIC, request));
    }

    private final void deleteLocalWishlist() {

        // The toast appears right away, before the delete completes; CustomRushCallback reloads
        // the target list once it does.
        mWishlist.delete(new CustomRushCallback());
        Toast.makeText(getActivity(), R.string.wishlist_deleted, Toast.LENGTH_SHORT).show();

    }

    private final void deleteRemoteWishlist() {

        WishlistRequest request = new WishlistRequest(String.valueOf(mWishlist.getWishlistId()));
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.POST_DELETE_WISHLIST, request));
    }

    @Subscribe
    public void onDeleteWishlistResponseEvent(DeleteWishlistResponseEvent event) {
        // Reply to the POST_DELETE_WISHLIST request from deleteRemoteWishlist; this handler closes
        // the dialog without asking the target to reload.
        dismiss();
        Toast.makeText(getActivity(), R.string.wishlist_deleted, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.btn_wishlist_rename)
    public void onRenameButtonClick() {

        // The dialog serves local and remote lists alike; the location is checked only when the
        // user confirms.
        showRenameLocalWishlistDialog();

    }

    private void showRenameLocalWishlistDialog() {
        final Context context = getActivity();
        if (context != null) {
            final View v = View.inflate(context, R.layout.dialog_add_wishlist, null);
            final EditText editTextTitle = (EditText) v.findViewById(R.id.et_add_wishlist_dialog_title);
            editTextTitle.setText(mWishlist.getTitle());

            // Not cancelable, so only the two buttons close the dialog, and each one records a
            // tracking event.
            new BlueButtonAlertDialog.Builder(context, true).setView(v).setTitle(R.string.rename_wishlist_title).setCancelable(false)
                    .setNegativeButton(R.string.add_new_wishlist_button_abort, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            IxteviaApplication.trackGA("Wishlists", "Wishlists", "Rename", "Cancel");
                        }
                    }).setPositiveButton(R.string.add_new_wishlist_button_done, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    // The title is trimmed. A blank or whitespace-only title changes nothing,
                    // though "Done" is still tracked.
                    final String title = editTextTitle.getText().toString().trim();
                    if (!TextUtils.isEmpty(title)) {

                        if (mWishlistLocation == WishlistLocation.LOCAL){

                            // A local list is renamed in place and saved, and its callback reloads
                            // the target list. A remote list sends the new title and closes in
                            // onWishlistRenameResponseEvent.
                            mWishlist.setTitle(title);
                            mWishlist.save(new CustomRushCallback());

                        } else {

                            WishlistRequest request = new WishlistRequest(String.valueOf(mWishlist.getWishlistId()), title);
                            GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.POST_RENAME_WISH_LIST, request));

                        }
                    }
                    IxteviaApplication.trackGA("Wishlists", "Wishlists", "Rename", "Done");
                }
            }).show();
        }
        // Records that the rename dialog opened, before any button is pressed.
        IxteviaApplication.trackGA("Wishlists", "Wishlists", "Rename", "Open");
    }

    @Subscribe public void onWishlistRenameResponseEvent(WishlistRenameResponseEvent event) {
        dismiss();
    }

    @Subscribe public void onCreateRemoteCopyResponse(CopyWishlistResponseEvent event) {
        // Reply to the POST_COPY_LOCAL_WISHLIST request from copyWishlistToServer.
        triggerWishlistReload();
        dismiss();
    }

    @OnClick(R.id.btn_wishlist_local_copy)
    public void onLocalCopyButtonClick() {
        // Branches on the wishlist's stored type, not on mWishlistLocation. A local type is copied
        // directly; any other type is first fetched in full and copied in
        // onGetWishlistForLocalCopyEvent.
        if (mWishlist.getType() == Wishlist.TYPE_LOCAL) {
            saveLocalCopyWithNewName(mWishlist);
        } else {
            WishlistRequest wishlistRequest = new WishlistRequest();
            wishlistRequest.setId(String.valueOf(mWishlist.getWishlistId()));

            GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_WISH_LIST_FOR_LOCAL, wishlistRequest));
        }
        IxteviaApplication.trackGA("Wishlists", "Wishlists", "CreateLocalCopy", null);
    }

    @Subscribe public void onGetWishlistForLocalCopyEvent(GetWishlistForLocalResponseEvent event) {
        // The full list from the response, with its products, is what gets copied, rather than
        // mWishlist.
        Wishlist fullWishlist = event.getResponse().getRestWishlist();
        saveLocalCopyWithNewName(fullWishlist);
    }

    private final void saveLocalCopyWithNewName(Wishlist wishlist) {

        // May be null when the fragment has no activity; see createCopyTitle.
        final String newTitle = this.createCopyTitle(wishlist.getTitle());

        // The list is sized to the source count. Each product is rebuilt through the Product
        // constructor, so the saved copy holds new Product objects rather than the source's.
        final ArrayList<Product> productList = new ArrayList<>(wishlist.getProductArrayList().size());
        for (final Product product : wishlist.getProductArrayList()) {
            Product p = new Product(product);
            productList.add(p);
        }
        // The copy keeps the source's type; the save callback reloads the target list.
        Wishlist copiedItem = new Wishlist(productList, newTitle, wishlist.getType());
        copiedItem.save(new CustomRushCallback());
    }

    private final String createCopyTitle(String originalTitle) {

        final Context context = this.getActivity();

        // Formats wishlist_copy_title with the original title and DateUtils.getCopyDateString().
        // It returns null when no activity is attached.
        return (context != null) ? context.getString(R.string.wishlist_copy_title, originalTitle, DateUtils.getCopyDateString()) : null;

    }

    private final void triggerWishlistReload() {

        // Reload and dismiss happen together, and only when the target fragment implements
        // IReloadCallback; otherwise nothing happens.
        final Fragment fragment = getTargetFragment();

        if (fragment instanceof WishlistLongClickListener.IReloadCallback) {
            final WishlistLongClickListener.IReloadCallback wishlistLongClickListener = (WishlistLongClickListener.IReloadCallback) fragment;
            wishlistLongClickListener.onReloadWishList();
            dismiss();
        }
    }

    @OnClick(R.id.btn_wishlist_account_copy)
    public void onCopyAccountButtonClick() {
        // A logged-in user's copy is posted straight away. Others see a dialog whose positive
        // button opens the account screen, through the tablet presenter when R.bool.isTablet is
        // true.
        if(SPManager.isUserLoggedIn()) {
            copyWishlistToServer(mWishlist);
        } else {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_wishlist_copy_login, null);
            new BlueButtonAlertDialog.Builder(getActivity(), true)
                    .setView(view)
                    .setNegativeButton(R.string.add_new_wishlist_button_abort, null)
                    .setPositiveButton(R.string.wishlist_login_now_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The tablet branch casts the presenter to TabletMainPresenterImpl, so
                            // the hosting activity must supply that presenter on tablets.
                            if (getResources().getBoolean(R.bool.isTablet)) {
                                ((TabletMainPresenterImpl) ((BaseMainActivity) getActivity()).getPresenter()).onUserAccountFragmentClickTabletWishlist();
                            } else {
                                ((BaseMainActivity)getActivity()).getPresenter().onUserAccountFragmentClick();
                            }
                        }
                    })
                    .show();
        }
        IxteviaApplication.trackGA("Wishlists", "Wishlists", "CopyToUserAccount", null);
    }

    private final void copyWishlistToServer(Wishlist wishlist) {

        final String newTitle = this.createCopyTitle(mWishlist.getTitle());

        // A null or empty title, as when no activity is attached, posts nothing.
        if (!TextUtils.isEmpty(newTitle)) {
            final WishlistRequest request = new WishlistRequest();
            // The products go as a JSON string, and the reply arrives in
            // onCreateRemoteCopyResponse.
            request.setContents(buildContentString(mWishlist.getProductArrayList()));
            request.setTitle(newTitle);
            GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.POST_COPY_LOCAL_WISHLIST, request));
        }

    }

    private String buildContentString(ArrayList<Product> productArrayList) {
        // Gson writes each item as an object with keys id and n. Products 12 with count 2 and 7
        // with count 1 give [{"id":12,"n":2},{"id":7,"n":1}].
        return new Gson().toJson(buildContentList(productArrayList));
    }

    private List<ContentListItem> buildContentList(ArrayList<Product> productArrayList) {
        // Each plus returns a new vector with the item appended, so the order follows
        // productArrayList, and an empty input gives [].
        PVector<ContentListItem> tmp = TreePVector.empty();
        for (Product product : productArrayList) {
            tmp = tmp.plus(new ContentListItem(product.getProductId(), product.getWishListCount()));
        }
        return tmp;
    }

    /**
     * The field names id and n become the JSON keys of the copy request, so renaming them changes
     * the payload.
     */
    private class ContentListItem {
        public final Long id;
        public final Integer n;

        public ContentListItem(Long productId, Integer wishListCount) {
            this.id = productId;
            this.n = wishListCount;
        }
    }

    /**
     * Shared by local delete, local rename and local copies to react when a Rush save or delete
     * completes.
     */
    private class CustomRushCallback implements RushCallback {

        @Override
        public void complete() {
            // The reload is posted through the date view so it runs on the thread that owns the
            // views. While the view is detached from a window, the view queues the runnable instead.
            mWishlistDate.post(mRunnable);
        }
    }

    /**
     * One instance is reused for every reload that gets posted.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            triggerWishlistReload();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All dismiss calls sit in one try, so any exception from them is ignored and
        // super.onActivityResult still runs; getDialog() returning null is one such case. This
        // runs for any request code, 0 and 3344 alike.
        try {
            dismiss();
            getDialog().dismiss();
            dismiss();
        } catch (Exception e) {}
        super.onActivityResult(requestCode, resultCode, data);
    }
}
