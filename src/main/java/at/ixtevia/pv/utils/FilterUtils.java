/*
 * Encodes and decodes filter strings as ISO-8859-1 URL text. It also merges filter tokens of the
 * form "digits_value", joined by "~", into a set with no duplicates.
 */
package at.ixtevia.pv.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilterUtils {


    /**
     * Turning "+" into "%2B" first makes a literal plus survive decoding instead of becoming a
     * space. A null input throws NullPointerException.
     */
    public static String decode(String s) {
        try {
            s = s.replaceAll("\\+", "%2B");
            s = URLDecoder.decode(s, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Null input returns null without encoding.
     */
    public static String encode(String s) {
        try {
            if (s != null) {
                s = URLEncoder.encode(s, "ISO-8859-1");
            } else {
                return null;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * A token is 1 to 6 digits, an underscore, then one or more characters that are neither
     * whitespace nor "~". For example "12_red".
     */
    static Pattern pattern = Pattern.compile("([0-9]{1,6}_[^\\s\\~]+)");

    /**
     * Takes the text before the first underscore of the second argument, so "12_red" gives "12_".
     * Returns false when newFilter has a token starting with that prefix at its start or after a
     * "~". So "3_a~12_b" gives false, and "3_a~112_b" gives true.
     */
    public static boolean isNoMoreFilterOfSameId(String newFilter, String urlDecodedFilterString) {
        String filterNumber = urlDecodedFilterString.split("_")[0] + "_";
        return !Pattern.compile("(^|~)" + Pattern.quote(filterNumber)).matcher(newFilter).find();
    }

    /**
     * Collapsing "~~" handles an empty current filter or a trailing separator. Text that does not
     * fit the token pattern is dropped, so a null currentFilter, which concatenates as "null",
     * adds nothing.
     */
    public static String buildFilterString(String currentFilter, String filterValue) {
        String allFilter = currentFilter + "~" + filterValue;
        allFilter = allFilter.replaceAll("~~","~");
        // spaces are masked so the pattern keeps filter values containing them in one piece
        allFilter = allFilter.replaceAll(" ", "\uFFFF");
        Matcher matcher = pattern.matcher(allFilter);
        // The HashSet removes exact duplicates but not tokens that share an id. "1_a~2_b" plus
        // "1_a" gives 1_a and 2_b, in no fixed order.
        Set<String> set = new HashSet<>();
        while (matcher.find()) {
            set.add(matcher.group());
        }
        String newFilterString = TextUtils.join("~", set);
        // Turns the placeholder back into spaces.
        return newFilterString.replaceAll("\\x{FFFF}"," ");
    }
}
