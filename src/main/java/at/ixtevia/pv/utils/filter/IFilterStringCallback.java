/*
 * Callback that receives a newly built categories request after a filter is chosen.
 */
package at.ixtevia.pv.utils.filter;

import at.ixtevia.pv.model.rest.request.categories.CategoriesDetailRequest;

public interface IFilterStringCallback {
    public void onFilterSelectedCallback(CategoriesDetailRequest newRequest);
}
