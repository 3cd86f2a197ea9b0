/*
 * Builds a share chooser for a product, with text shaped to each target app. It makes a title from
 * the product title and a price, a product link from the product id, and an email body from an
 * HTML-formatted string. It then asks the package manager for every activity that accepts
 * plain-text ACTION_SEND and builds one explicit intent per activity. Twitter and Facebook
 * packages get the twitter-formatted text, the listed mail packages get the styled email body, and
 * every other app gets the bare link. If no activity is found, it shows a plain chooser instead.
 */
package at.ixtevia.pv.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;

import at.ixtevia.pv.R;
import at.ixtevia.pv.model.rest.response.product.Product;

import java.util.ArrayList;
import java.util.List;

public class ProductUtils {

    /**
     * This method is used to open an share Intent
     *
     * @param activity - the activity on which you want to show the share Intent
     * @param product  - the product that you want to share from
     */
    public static void shareProduct(Activity activity, Product product) {
        String price;
        // Uses getBestPrice when it is non-null; the EU best price is used only when it is null.
        if (product.getBestPrice() != null) {
            price = product.getBestPrice();
        } else {
            price = product.getBestPriceEu();
        }

        String title = activity.getResources().getString(R.string.share_product_title,
                product.getTitle(), price);

        // The "" concatenation turns the product id into text before it is formatted into the URL
        // string.
        String shareLink = activity.getString(R.string.ixtevia_product_url, "" + product.getProductId());
        String emailText = activity.getString(R.string.share_product_email, title, shareLink);
        // Html.fromHtml converts the markup into a Spanned, so mail apps receive styled text
        // rather than raw tags.
        Spanned emailTextSpanned = Html.fromHtml(emailText);

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        PackageManager pm = activity.getPackageManager();

        // The untargeted intent lists every app able to receive plain text, and the loop turns
        // each result into its own intent.
        List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(shareIntent, 0);
        if (!resInfo.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<>();
            for (ResolveInfo info : resInfo) {
                Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);

                String packageName = info.activityInfo.packageName;
                targetedShare.setType("text/plain");

                if ("com.twitter.android".equals(packageName)) {
                    String tweetText = activity.getString(R.string.share_product_twitter, title, shareLink);
                    targetedShare.putExtra(android.content.Intent.EXTRA_TEXT, tweetText);
                    // The exact activity is pinned, and LabeledIntent below keeps that app's label
                    // and icon for its chooser entry.
                    targetedShare.setClassName(packageName, info.activityInfo.name);

                    targetedShare = new LabeledIntent(targetedShare,
                            packageName, info.loadLabel(pm), info.icon);
                } else if ("com.google.android.gm".equals(packageName) ||
                        "com.android.email".equals(packageName) ||
                        "com.google.android.apps.inbox".equals(packageName)) {
                    targetedShare.putExtra(android.content.Intent.EXTRA_TEXT, emailTextSpanned);
                    // setPackage limits resolution to the mail app but lets the system pick which
                    // of its activities handles the intent.
                    targetedShare.setPackage(packageName);
                } else if ("com.facebook.katana".equals(packageName) || "com.facebook.orca".equals(packageName)) {
                    String description = activity.getString(R.string.share_product_twitter, title, shareLink);
                    targetedShare.putExtra(Intent.EXTRA_TEXT, description);
                    targetedShare.setPackage(packageName);
                } else {
                    targetedShare.putExtra(android.content.Intent.EXTRA_TEXT, shareLink);
                    targetedShare.putExtra(android.content.Intent.EXTRA_SUBJECT, title);

                    targetedShare.setClassName(packageName, info.activityInfo.name);

                    targetedShare = new LabeledIntent(targetedShare,
                            packageName, info.loadLabel(pm), info.icon);
                }

                // The subject is set after the branches, so every target carries the title, not
                // only the default branch.
                targetedShare.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
                targetedShareIntents.add(targetedShare);
            }
            // The chooser needs one base intent, so the first tailored intent is removed and used
            // as the base. This keeps it from appearing twice in EXTRA_INITIAL_INTENTS. The list
            // is non-empty here because resInfo was non-empty.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), activity.getString(R.string.share));

            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    targetedShareIntents.toArray(new Parcelable[]{}));
            activity.startActivityForResult(chooserIntent, 0);
        } else {
            // fall back to the default implementation
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareLink);
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
            // The fallback sends only the link and title, through the system chooser.
            activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share)));
        }
    }
}
