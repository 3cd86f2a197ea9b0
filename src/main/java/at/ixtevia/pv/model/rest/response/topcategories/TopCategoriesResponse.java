/*
 * Response that holds the top category strings read from the "top_cats" key.
 */
package at.ixtevia.pv.model.rest.response.topcategories;

import at.ixtevia.pv.model.rest.response.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TopCategoriesResponse extends BaseResponse {

	@SerializedName("top_cats")
	private ArrayList<String> topCategories;

	/**
	 * Stores the given list by reference without copying it, so later changes to that list show
	 * here.
	 */
	public TopCategoriesResponse(ArrayList<String> topCategories) {
		this.topCategories = topCategories;
	}

	public ArrayList<String> getTopCategories() {
		return topCategories;
	}

	public void setTopCategories(ArrayList<String> topCategories) {
		this.topCategories = topCategories;
	}
}
