/*
 * Keeps the tags of the fragments that show the floating action button. A tag is checked against
 * that list.
 */
package at.ixtevia.pv.utils;

import at.ixtevia.pv.content.categories.CategoryFragment;
import at.ixtevia.pv.content.categories.SubCategoryFragment;
import at.ixtevia.pv.content.dashboard.DashboardFragment;

import java.util.ArrayList;

public class FloatingActionButtonHelper {

    private static ArrayList<String> mFragmentFOAList;

    static {
        mFragmentFOAList = new ArrayList<>();
        mFragmentFOAList.add(DashboardFragment.TAG);
        mFragmentFOAList.add(CategoryFragment.TAG);
        mFragmentFOAList.add(SubCategoryFragment.TAG);
    }

    /**
     * Returns the shared list itself, so changes a caller makes to it change later showButton
     * results.
     */
    public static ArrayList<String> getmFragmentFOAList() {
        return mFragmentFOAList;
    }

    /**
     * Matches by String equals. A null tag returns false unless null was added to the list.
     */
    public static boolean showButton(String TAG) {
        if (mFragmentFOAList.contains(TAG)) {
            return true;
        }
        return false;
    }
}
