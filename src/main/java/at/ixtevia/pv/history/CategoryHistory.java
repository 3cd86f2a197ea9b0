/*
 * Pairs a Category with the time it was last saved. HistoryManager builds it from the Rush
 * record's update timestamp when it loads category history.
 */
package at.ixtevia.pv.history;

import at.ixtevia.pv.model.rest.response.categories.Category;

import org.joda.time.DateTime;

public class CategoryHistory {
    private Category mCategory;
    private DateTime mDate;

    public CategoryHistory(Category category, DateTime date) {
        mCategory = category;
        mDate = date;
    }

    public Category getCategory() {
        return mCategory;
    }

    public DateTime getDate() {
        return mDate;
    }
}
