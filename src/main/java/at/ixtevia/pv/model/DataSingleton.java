/*
 * Keeps one process-wide category list that is filled lazily from preference storage, but only
 * from a copy saved within the last day; setCategoryList can also supply the list directly.
 */
package at.ixtevia.pv.model;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.model.rest.response.categories.CategoriesResponse;
import at.ixtevia.pv.model.rest.response.categories.Category;
import at.ixtevia.pv.utils.SPManager;

import java.util.ArrayList;

public class DataSingleton {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static DataSingleton instance = new DataSingleton();
    private ArrayList<Category> mCategoryList;

    public static DataSingleton getInstance() {
        return instance;
    }

    private DataSingleton() {

    }

    public ArrayList<Category> getCategoryList() {

        if (mCategoryList == null) {
            CategoriesResponse categoriesList = SPManager.loadCategoryList(IxteviaApplication.getContext());

            // The window is 1000*60*60*24 = 86,400,000 ms, which fits in an int; a copy saved
            // exactly 24 hours ago is already rejected because the comparison is strict.
            if (categoriesList != null && categoriesList.getTimestampSaved() > (System.currentTimeMillis() - (1000 * 60 * 60 * 24))) {
                DataSingleton.getInstance().setCategoryList(categoriesList.getCategoriesList());
            }

        }
        // This is null when nothing was saved in the last 24 hours, and the load is retried on the
        // next call.
        return mCategoryList;
    }

    public void setCategoryList(ArrayList<Category> categoryList) {
        mCategoryList = categoryList;
    }
}
