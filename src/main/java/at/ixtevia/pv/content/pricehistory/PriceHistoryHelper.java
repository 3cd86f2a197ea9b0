/*
 * Maps a price-history period tag to a day count returned as a string, by comparing the tag with
 * localized string resources. Any tag that matches none of them, like the "all" tag, yields
 * "9999", so the tag must equal the current resource text exactly to get a shorter range.
 */
package at.ixtevia.pv.content.pricehistory;

import android.content.Context;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;

public class PriceHistoryHelper {

    /**
     * Day counts for each period are stored as decimal strings, and ALL holds 9999 as its count.
     */
    public static final String ONE_WEEK_DAYS = "7";
    public static final String TWO_WEEKS_DAYS = "14";
    public static final String FOUR_WEEKS_DAYS = "28";
    public static final String THREE_MONTHS_DAYS = "90";
    public static final String SIX_MONTHS_DAYS = "180";
    public static final String ONE_YEAR_DAYS = "365";
    public static final String ALL = "9999";

    /**
     * Compares the tag with each resource string in turn using equals, so a null tag throws
     * NullPointerException at the first comparison; for example, the 2-weeks tag fails the first
     * branch and returns "14".
     */
    public static String getDaysFromTag (String tag){

        // Every call reads all seven strings from the application context's resources before any
        // comparison; nothing is cached between calls.
        Context context = IxteviaApplication.getContext();
        String mTagPriceHistory1Week = context.getResources().getString(R.string.tag_price_history_1week);
        String mTagPriceHistory2Weeks = context.getResources().getString(R.string.tag_price_history_2weeks);
        String mTagPriceHistory4Weeks = context.getResources().getString(R.string.tag_price_history_4weeks);
        String mTagPriceHistory3Months = context.getResources().getString(R.string.tag_price_history_3months);
        String mTagPriceHistory6Months = context.getResources().getString(R.string.tag_price_history_6months);
        String mTagPriceHistory1year = context.getResources().getString(R.string.tag_price_history_1year);
        String mTagPriceHistoryAll = context.getResources().getString(R.string.tag_price_history_all);

        if(tag.equals(mTagPriceHistory1Week)){
            return ONE_WEEK_DAYS;
        }else if(tag.equals(mTagPriceHistory2Weeks)){
            return TWO_WEEKS_DAYS;
        }else if(tag.equals(mTagPriceHistory4Weeks)){
            return FOUR_WEEKS_DAYS;
        }else if(tag.equals(mTagPriceHistory3Months)){
            return THREE_MONTHS_DAYS;
        }else if (tag.equals(mTagPriceHistory6Months)){
            return SIX_MONTHS_DAYS;
        }else if (tag.equals(mTagPriceHistory1year)){
            return ONE_YEAR_DAYS;
        }else if (tag.equals(mTagPriceHistoryAll)){
            return ALL;
        }else {
            return ALL;
        }
    }
}
