package at.ixtevia.pv.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.IconTextAndUrl;
import at.ixtevia.pv.content.products.ProductDetailFragmentTablet;
import at.ixtevia.pv.content.products.ProductOverviewFragment;
import at.ixtevia.pv.content.wishlist.WishlistFragment;
import at.ixtevia.pv.model.rest.response.product.Link;
import at.ixtevia.pv.model.rest.response.product.Product;

import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class UIHelper {

    /**
     * Returns the resource id of a status image, depending on the availability of a product
     *
     * @param bestAvailability
     * @return
     */
    public static int getStatusResourceId(int bestAvailability) {
        // Any availability other than 0, 1 or 2 shows grey.
        int imageRessourceId = R.drawable.ic_status_xxhdpi_grey;
        switch (bestAvailability) {
            case 0:
                imageRessourceId = R.drawable.ic_status_xxhdpi_grey;
                break;
            case 1:
                imageRessourceId = R.drawable.ic_status_xxhdpi_yellow;
                break;
            case 2:
                imageRessourceId = R.drawable.ic_status_xxhdpi_green;
                break;
        }
        return imageRessourceId;
    }

    /**
     * Return the resource id of a smiley image, depending on the rating
     *
     * @param averageRating
     * @return
     */
    public static int getSmileyResourceId(double averageRating) {
        int iconId;
        // Lower ratings are better: 1.3 or less is the big smile. Ratings above 5.0, and NaN, fall
        // through to -1.
        if (averageRating <= 1.3d) {
            iconId = R.drawable.ic_smiley_1_big_smile;
        } else if (averageRating <= 2.2d) {
            iconId = R.drawable.ic_smiley_2_smile;
        } else if (averageRating <= 3.1d) {
            iconId = R.drawable.ic_smiley_3_neutral;
        } else if (averageRating <= 4.0d) {
            iconId = R.drawable.ic_smiley_4_unhappy;
        } else if (averageRating <= 5.0d) {
            iconId = R.drawable.ic_smiley_5_mad;
        } else {
            iconId = -1;
        }

        return iconId;
    }

    /**
     * Return the resource id of a smiley image, depending on the rating
     *
     * @param averageRating
     * @return
     */
    public static int getSmileyResourceId(String averageRating) {
        // Must not be null; replace runs outside the try. The comma is swapped so German-style
        // input such as "2,5" parses.
        averageRating = averageRating.replace(",", ".");
        int iconId = -1;
        try {
            double d_averageRating = Double.valueOf(averageRating);
            iconId = getSmileyResourceId(d_averageRating);
        } catch (Exception ex) {
        }
        // Unparsable input falls back to -1, as NaN does.
        return iconId;
    }


    public static int getFlagRessourceId(String flag) {
        int iconId;
        // A null flag throws NullPointerException in the switch. Unknown codes, including other
        // capitalisations, show the Austrian flag.
        switch (flag) {
            case "DE":
            case "de":
                iconId = R.drawable.ic_flag_ger_xxhdpi;
                break;
            case "AT":
            case "at":
            case "AUT":
                iconId = R.drawable.ic_flag_aut_xxhdpi;
                break;
            case "uk":
            case "UK":
            case "EN":
                iconId = R.drawable.flag_uk;
                break;
            case "PL":
            case "pl":
                iconId = R.drawable.flag_pl;
                break;
            default:
                iconId = R.drawable.ic_flag_aut_xxhdpi;
                break;
        }

        return iconId;
    }

    /**
     * Sets the colors of the yellow rating stars according to the rating percent
     *
     * @param ratingBarYellow
     * @param ratingCount
     * @param ratingPercent
     */
    public static void initRatingStars(RatingBar ratingBarYellow, float ratingCount, float ratingPercent) {
        // Tint the background, secondary progress and progress layers of the stars
        LayerDrawable stars = (LayerDrawable) ratingBarYellow.getProgressDrawable();
        // Assumes the progress drawable is a LayerDrawable with at least three layers: background,
        // secondary progress, progress. Lollipop and later tint the layers; older versions use
        // SRC_ATOP colour filters instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Background 0x33000000
            DrawableCompat.setTint(stars.getDrawable(0), 0x33000000);
            // Secondary progress 0x00FED80A
            DrawableCompat.setTint(stars.getDrawable(1), 0x00FED80A);
            // Progress 0xFFFED80A
            DrawableCompat.setTint(stars.getDrawable(2), 0xFFFED80A);


        } else {
            // Background 0x33000000
            stars.getDrawable(0).setColorFilter(0x33000000, PorterDuff.Mode.SRC_ATOP);
            // Secondary progress 0xFF929292
            stars.getDrawable(1).setColorFilter(0xFF929292, PorterDuff.Mode.SRC_ATOP);
            // Progress 0xFFFED80A
            stars.getDrawable(2).setColorFilter(0xFFFED80A, PorterDuff.Mode.SRC_ATOP);
        }

        // Get the number of Stars for one 100%
        int starsCount = ratingBarYellow.getNumStars();
        // Now calculate Stars for ratingPercent
        float ratingStars = ratingPercent / (100 / starsCount);
        // RatingBar rating = ratingPercent / (100 / numStars), where the divisor is integer
        // division. With 5 stars the divisor is 20, so 70 percent gives 3.5 stars. A star count
        // that does not divide 100 is rounded down first, and 0 stars throws ArithmeticException.
        ratingBarYellow.setRating(ratingStars);
    }

    /**
     * Return icons and URLs as {@link IconTextAndUrl} Objects for the type TestReport
     *
     * @param links
     * @return
     */
    public static List<IconTextAndUrl> getTestReports(List<Link> links) {
        return getIconTextAndUrlForLinkType(Link.LINKTYPE_TESTREPORT, links);
    }

    /**
     * Return icons and URLs as {@link IconTextAndUrl} Objects for the type depending on the parameter
     *
     * @param linkType
     * @param links
     * @return
     */
    public static List<IconTextAndUrl> getIconTextAndUrlForLinkType(int linkType, List<Link> links, int numMinLinks, int endIndex) {
        List<IconTextAndUrl> iconTextAndUrls = new ArrayList<IconTextAndUrl>();
        // ordered by favorite Flags
        List<String> favoredFlags = Arrays.asList("DE", "EN", "PL");
        int index = 0;
        // Results are grouped by flag in the favoredFlags order, and keep list order within each
        // flag.
        for (String flag : favoredFlags) { // order by favored flags
            for (Link link : links) {
                // equals is called on getFlag(), so every link checked here needs a non-null flag.
                if (link.getType() == linkType && link.getFlag().equals(flag)) {
                    // With the two-argument overload, endIndex is links.size(), so this limit
                    // never stops a link there. Links whose flag is not exactly "DE", "EN" or "PL"
                    // (case-sensitive) are never returned.
                    if (index <= endIndex) { // only show the first endIndex Links
                        IconTextAndUrl iat = new IconTextAndUrl(UIHelper.getFlagRessourceId(link.getFlag()), link.getTitle(), link.getUrl());
                        iconTextAndUrls.add(iat);
                        index++;
                    }
                }
            }
        }

        return iconTextAndUrls;
    }

    public static List<IconTextAndUrl> getIconTextAndUrlForLinkType(int linkType, List<Link> links) {
        return getIconTextAndUrlForLinkType(linkType, links, 0, links.size());
    }

    public static List<IconTextAndUrl> getLinks(List<Link> links) {
        return getIconTextAndUrlForLinkType(Link.LINKTYPE_USER, links);
    }


    /**
     * Formats a price, a.e. 123.23 to "123,23"
     *
     * @param price (i.e. 123.23)
     * @return price formatted to two decimals with a currency symbol (i.e. "123,23 €")
     */
    public static String getPriceString(float price) {
        // The locale is fixed, so output ignores the device locale and always uses a decimal
        // comma.
        Locale locale = new Locale("de", "AT");
        NumberFormat form = NumberFormat.getCurrencyInstance(locale);
        return form.format(price);
    }

    /**
     * Formats a number String, a.e. "12345" to "12.345"
     *
     * @param numberString (i.e. "12345")
     * @return number formatted with grouping separators (i.e. "12.345")
     */
    public static String getFormatNumber(String numberString) {
        try {
            // Null and "" are returned as given.
            if (TextUtils.isEmpty(numberString))
                return numberString;

            // Values that are not whole numbers or are outside int range are returned unchanged.
            int intnumber = Integer.parseInt(numberString);
            Locale locale = new Locale("de", "AT");
            NumberFormat formatter = NumberFormat.getInstance(locale);
            numberString = formatter.format(intnumber);
        } catch (Exception ex) {
        }

        return numberString;
    }

    /**
     * Formats a price String, a.e. "123.23" to "123,23"
     *
     * @param priceString (i.e. "123.23")
     * @return price formatted to two decimals with a currency symbol (i.e. "123,23 €")
     */
    public static String getPriceString(String priceString) {
        try {
            // A null or unparsable string is returned unchanged. Parsing goes through float, so
            // long values lose precision.
            float price = Float.valueOf(priceString);
            priceString = getPriceString(price);
        } catch (Exception ex) {
        }

        return priceString;
    }

    /**
     * Formats a float, a.e. 123.23 to "123,23"
     *
     * @param rating (i.e. 3.2)
     * @return rating with a decimal comma (i.e. "3,2")
     */
    public static String getRating(float rating) {
        String ratingString = "";
        try {
            // String.valueOf(float) always uses a dot, so 3.0 becomes "3,0".
            ratingString = String.valueOf(rating).replace(".", ",");
        } catch (Exception ex) {
        }
        return ratingString;
    }


    /**
     * Formats a float, a.e. 2.5556 to "2,56"
     *
     * @param distance (i.e. 3.2123442324)
     * @return distance rounded to two decimals (i.e. "3,21")
     */
    public static String getDistanceString(float distance) {
        float tmp = distance * 100;
        // Example: 2.5556 * 100 = 255.56, rounded to 256, divided back to 2.56, giving "2,56". No
        // trailing zero is kept: 2.5 gives "2,5". From 10^7 up, Float.toString uses exponent form,
        // such as "1,0E7".
        tmp = Math.round(tmp);
        tmp = tmp / 100;

        String dist = Float.toString(tmp);
        dist = dist.replace(".", ",");
        return dist;
    }

    /**
     * Set PriceText and adapt size of Font if string with price is too long
     *
     * @param tvPrice
     * @param ivAvailability
     * @param product
     */
    public static void initViewPriceAndAvailability(TextView tvPrice, ImageView ivAvailability, Product product) {
        String priceText = product.getBestPrice();
        tvPrice.setText(UIHelper.getPriceString(priceText));

        final int MIN_LENGTH_OF_PRICESTRING_BEFORE_REDUCING_TEXTSIZE = 7;
        final int REDUCE_SIZE_OF_TEXT_IN_PX = 6;

        // Shrinks relative to the current size, so each call on the same TextView reduces it
        // another 6 px. The length test uses the raw string: "1234.56" (7 chars) keeps its size,
        // "12345.67" is reduced.
        float priceTextSize = tvPrice.getTextSize();
        if (priceText != null && priceText.length() > MIN_LENGTH_OF_PRICESTRING_BEFORE_REDUCING_TEXTSIZE)
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceTextSize - REDUCE_SIZE_OF_TEXT_IN_PX);

        int resourceId = UIHelper.getStatusResourceId(product.getBestAvailability());
        ivAvailability.setImageResource(resourceId);

    }

    /**
     * Concatenates and returns the description of a product according to all the subtitles, as one String
     *
     * @param subtitleList
     * @return
     */
    public static String getProductDescriptionWithBulletPoints(List<String> subtitleList) {
        String subtitles = "";
        if (subtitleList != null) {
            if (subtitleList.size() != 0) {
                String bulletPoint = "\u2022";
                boolean firstIteration = true;
                for (String s : subtitleList) {
                    if (!firstIteration)
                        subtitles += " " + bulletPoint + " ";
                    else
                        firstIteration = false;
                    // Example: ["a", "b", "c"] gives "a • b • c". Null or empty gives "".
                    subtitles += s;
                }
            }
        }

        return subtitles;
    }

    /**
     * Returns the number of visible Menu items (respects immediate and permanent ActionItems)
     *
     * @param menu
     * @param numSlidingMenuItems
     * @return
     */
    public static int getNumOfVisibleMenuItems(Menu menu, int numSlidingMenuItems) {
        int numOfVisibleMenuItems = 0;

        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).isVisible()) {
                numOfVisibleMenuItems++;
            }

        // Take only eventual "temporary" ActionItems -> Remove "permanent" Actionitems/not SlidingMenu-Items
        return numOfVisibleMenuItems - numSlidingMenuItems;
    }

    /**
     * Returns a new margin value of a menuitem, depends on how many menuItems already appear
     *
     * @param initialMargin
     * @param currentSlidingMenuWidth
     * @param menu
     * @param numSlidingMenuItems
     * @return
     */
    public static int getMarginOfSlidingMenuItem(int initialMargin, float currentSlidingMenuWidth, Menu menu, int numSlidingMenuItems) {
        float menuItemPadding = IxteviaApplication.getContext().getResources().getDimension(R.dimen.menu_item_width);
        // Example: initial 600, sliding width 100, two extra visible items of 48 px gives 600 -
        // 100 - 96 = 404.
        int newMargin = initialMargin - (int) currentSlidingMenuWidth - (int) (getNumOfVisibleMenuItems(menu, numSlidingMenuItems) * menuItemPadding);
        return newMargin;
    }


    /**
     * Creates a Sliding Menu ImageView to be showed in action bar
     *
     * @return
     */
    @SuppressWarnings("ResourceType")
    public static ImageView getSlidingMenuItemImageViewWithMargin(Menu menu, float currentSlidingMenuWidth, Object origin, int orientation) {
        Context context = IxteviaApplication.getContext();

        ImageView menuImageViewLayout = new ImageView(context);

        int menuItemWidth = IxteviaApplication.getContext().getResources().getDimensionPixelSize(R.dimen.menu_item_width);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(menuItemWidth, menuItemWidth);

        // calculate start margin of Sliding Menu Item
        float img_menu_margin = 0;

        Configuration config = IxteviaApplication.getContext().getResources().getConfiguration();
        int screenWidthDp = config.screenWidthDp;
        float density = context.getResources().getDisplayMetrics().density;

        if (origin instanceof WishlistFragment) {
            // Example: screenWidthDp 800 at density 2 gives 1600 px. Minus a 400 px minimum pane
            // width gives 1200 px, and half of that is 600 px. Any other origin keeps a start
            // margin of 0.
            img_menu_margin = (float) ((screenWidthDp * density - context.getResources().getDimension(R.dimen.sliding_pane_min_width)) * 0.5);
        } else if (origin instanceof ProductDetailFragmentTablet || origin instanceof ProductOverviewFragment) {
            img_menu_margin = (float) ((screenWidthDp * density - context.getResources().getDimension(R.dimen.sliding_pane_min_width)) * 0.6);
        }

        if (origin instanceof ProductOverviewFragment) {
            // Each existing menu item moves this item one menu_item_width further left.
            int size = ((ProductOverviewFragment) origin).getMenuItemCount();
            if (size > 0) {
                img_menu_margin = img_menu_margin - (size * context.getResources().getDimension(R.dimen.menu_item_width));
            }
        }

        // Passing 1 keeps this sliding item itself out of the visible-item count.
        int margin = UIHelper.getMarginOfSlidingMenuItem((int) img_menu_margin, currentSlidingMenuWidth, menu, 1);

        lp.setMargins(0, 0, margin, 0);
        menuImageViewLayout.setLayoutParams(lp);

        int padding = (int) IxteviaApplication.getContext().getResources().getDimension(R.dimen.menu_item_padding);
        menuImageViewLayout.setPadding(padding, padding, padding, padding);
        return menuImageViewLayout;
    }


    /**
     * Return the width of the sliding menu according to given factor
     *
     * @param factor value between 0 and 1
     * @return
     */
    public static float getSlidingMenuWidth(float factor) {
        Context context = IxteviaApplication.getContext();
        float tmp_sliding_width_max = context.getResources().getDimension(R.dimen.sliding_pane_max_width);
        float tmp_sliding_width_min = context.getResources().getDimension(R.dimen.sliding_pane_min_width);

        // Returns only the width beyond the minimum: factor 0 gives 0, factor 1 gives max - min.
        return (tmp_sliding_width_max - tmp_sliding_width_min) * factor;
    }

    public static void displayProductImage(Product product, ImageView ivProduct) {
        displayProductImage(product, ivProduct, "");
    }

    public static void displayProductImage(Product product, ImageView ivProduct, String tag, int reduceWidth) {
        // reduceWidth is passed on as the target width, with height 0.
        displayProductImage(product, ivProduct, tag, reduceWidth, 0);
    }

    public static void displayProductImage(Product product, ImageView ivProduct, String tag) {
        displayProductImage(product, ivProduct, tag, 0);
    }

    /**
     * This method is a wrapper to Picasso and loads imageUrl. Other then that, it does not do anything else! No calculations
     *
     * @param ivProduct
     * @param tag
     */
    public static void displayProductImage(Product product, ImageView ivProduct, String tag, int width, int height) {
        Context context = IxteviaApplication.getContext();
        String uri;
        // Prefers the hi-res icon and uses the normal icon only when the hi-res one is empty.
        if (!TextUtils.isEmpty(product.getIphoneIconHires()))
            uri = product.getIphoneIconHires();
        else
            uri = product.getiPhoneIcon();


        if (!TextUtils.isEmpty(uri)) {
            // Resizing is used only when a width or height is positive, and onlyScaleDown never
            // enlarges the image.
            if (width <= 0 && height <= 0)
                Picasso.with(context).load(uri).tag(tag).error(R.drawable.nopic).into(ivProduct);
            else
                Picasso.with(context).load(uri).tag(tag).error(R.drawable.nopic).resize(width, height).onlyScaleDown().into(ivProduct);
        } else {
            // With no URL the placeholder itself is loaded, so the view never keeps an older
            // image.
            if (width <= 0 && height <= 0)
                Picasso.with(context).load(R.drawable.nopic).tag(tag).error(R.drawable.nopic).into(ivProduct);
            else
                Picasso.with(context).load(R.drawable.nopic).tag(tag).error(R.drawable.nopic).resize(width, height).onlyScaleDown().into(ivProduct);
        }
    }


}
