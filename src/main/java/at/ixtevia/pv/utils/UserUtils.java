package at.ixtevia.pv.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UserUtils {

    /**
     * URL-encodes s as UTF-8. Returns null for null input instead of throwing.
     */
    public static String urlEncode(String s) {
        try {
            return s == null ? null : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
