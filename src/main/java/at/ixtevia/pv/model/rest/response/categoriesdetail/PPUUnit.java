/*
 * Fixed lookup from the integer unit codes 1 through 14 to display labels. The map is built once
 * in a static block when the class loads and then handed out through the getter.
 */
package at.ixtevia.pv.model.rest.response.categoriesdetail;

import java.util.HashMap;

public class PPUUnit {

    public static final int PPU_TYPE_MiB = 1;

    public static final int PPU_TYPE_GiB = 2;

    public static final int PPU_TYPE_ITEM = 3;

    public static final int PPU_TYPE_GHz = 4;

    public static final int PPU_TYPE_TiB = 5;

    public static final int PPU_TYPE_MB = 6;

    public static final int PPU_TYPE_GB = 7;

    public static final int PPU_TYPE_TB = 8;

    public static final int PPU_TYPE_ML = 9;

    public static final int PPU_TYPE_KG = 10;

    public static final int PPU_TYPE_G = 11;

    public static final int PPU_TYPE_M = 12;

    public static final int PPU_TYPE_L = 13;

    public static final int PPU_TYPE_SHEET = 14;


    /**
     * Shared by every caller; a code outside 1 to 14 has no entry.
     */
    private static final HashMap<Integer, String> mPPUMAP;

    static {
        mPPUMAP = new HashMap<Integer, String>();

        mPPUMAP.put(PPU_TYPE_MiB, "MiB");
        mPPUMAP.put(PPU_TYPE_GiB, "GiB");
        mPPUMAP.put(PPU_TYPE_ITEM, "St\u00fcck");
        mPPUMAP.put(PPU_TYPE_GHz, "GHz");
        mPPUMAP.put(PPU_TYPE_TiB, "TiB");
        mPPUMAP.put(PPU_TYPE_MB, "MB");
        mPPUMAP.put(PPU_TYPE_GB, "GB");
        mPPUMAP.put(PPU_TYPE_TB, "TB");
        mPPUMAP.put(PPU_TYPE_ML, "ml");
        mPPUMAP.put(PPU_TYPE_KG, "kg");
        mPPUMAP.put(PPU_TYPE_G, "g");
        mPPUMAP.put(PPU_TYPE_M, "m");
        mPPUMAP.put(PPU_TYPE_L, "l");
        mPPUMAP.put(PPU_TYPE_SHEET, "Blatt");

    }

    /**
     * Returns the map itself, so a caller's put or remove changes it for all later lookups; for
     * example get(PPU_TYPE_GB) gives "GB" and get(0) gives null.
     */
    public static HashMap<Integer, String> getmPPUMAP() {
        return mPPUMAP;
    }
}
