/*
 * Describes one product link: URL, title, a long ctime, position, flag and an int type, all
 * readable only through getters.
 */
package at.ixtevia.pv.model.rest.response.product;

import java.io.Serializable;

/**
 * Represents product's link.
 */

public class Link implements Serializable {
    /**
     * Seven public static int codes numbered 0 to 6; nothing in this class checks that type holds
     * one of them.
     */
    public static int LINKTYPE_ZUS_HERSTELLER = 0;
    public static int LINKTYPE_TESTREPORT = 1;
    public static int LINKTYPE_USER = 2;
    public static int LINKTYPE_LINUX = 3;
    public static int LINKTYPE_VIDEO = 4;
    public static int LINKTYPE_MANUFACTURER = 5;
    public static int LINKTYPE_CONSUMER = 6;

    private String url;
    private String title;

    private long ctime;
    private String position;
    private String flag;

    private int type;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public long getCtime() {
        return ctime;
    }

    public String getPosition() {
        return position;
    }

    public String getFlag() {
        return flag;
    }

    public int getType() {
        return type;
    }
}
