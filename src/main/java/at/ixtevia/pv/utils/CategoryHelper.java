/*
 * Finds categories by id in the category tree held by DataSingleton, using a depth-first search
 * over every root. The search writes the id it seeks, the match and the match's parent into static
 * fields. getParent and getCategoryDepth read those fields after rerunning the search. Each call
 * overwrites the previous result, and calls made at the same time from different threads would
 * share the same fields.
 */
package at.ixtevia.pv.utils;

import at.ixtevia.pv.model.DataSingleton;
import at.ixtevia.pv.model.rest.response.categories.Category;

import java.util.List;

public class CategoryHelper {

    /**
     * Search state shared by every call. It is reset at the start of each getCategoryFromId.
     */
    private static String mCategoryId;
    private static Category mFoundCategory;
    private static Category mParentCategory;

    /**
     * Drops the first seven characters and treats the rest as the id. Input shorter than seven
     * characters throws StringIndexOutOfBoundsException.
     */
    public static Category getCategoryFromSearchPreview(String categoryString) {
        String catId = categoryString.substring(7);
        return getCategoryFromId(catId);
    }

    /**
     * Clears the earlier results, then walks every root with the root passed as its own parent.
     * The walk does not stop at the first match, so with duplicate ids the last one visited wins.
     * Returns null when the id is absent.
     */
    public static Category getCategoryFromId(String categoryId) {
        mParentCategory = null;
        mFoundCategory = null;
        List<Category> mCategoryList = DataSingleton.getInstance().getCategoryList();
        mCategoryId = categoryId;
        for (Category category : mCategoryList) {
            searchRecursive(category, category);
        }
        return mFoundCategory;
    }

    /**
     * A root arrives as its own parent, so the equals check leaves mParentCategory null when a
     * root matches.
     */
    private static void searchRecursive(Category category, Category parent) {
        if (category.getCategoryId().equals(mCategoryId)) {
            mFoundCategory = category;
            if (!category.equals(parent))
            mParentCategory = parent;
        }
        if (category.hasChilds()) {
            for (Category childCategory : category.getChildCategoriesList()) {
                searchRecursive(childCategory, category);
            }
        }
    }

    /**
     * Runs a full tree search for the category's id. Returns null for a root or for an id not in
     * the list.
     */
    public static Category getParent(Category category) {
        getCategoryFromId(category.getCategoryId());
        return mParentCategory;
    }

    /**
     * Climbs one parent at a time: a root gives 1 and a child of a root gives 2. Each step reruns
     * a whole-tree search.
     */
    public static int getCategoryDepth(Category category){
        int depth = 1;
        Category parent = getParent(category);
        while (parent != null) {
            parent = getParent(parent);
            depth++;
        }
        return depth;
    }

    /**
     * Joins child titles with ", ", so children A and B give "A, B". Null input gives an empty
     * string.
     */
    public static String getSubcategorieString(Category category) {
        String childCategories = "";
        if (category == null) return childCategories;
        boolean firstIteration = true;
        for (Category childCategory : category.getChildCategoriesList()) {
            if (firstIteration) {
                firstIteration = false;
            } else {
                childCategories += ", ";
            }
            childCategories += childCategory.getTitle();
        }
        return childCategories;
    }
}
