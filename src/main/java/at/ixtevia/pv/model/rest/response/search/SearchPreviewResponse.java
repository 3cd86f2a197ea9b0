/*
 * Groups search-preview entries into product, category and search-request lists and tells whether
 * each list has at least one entry with a non-empty key. The three checks work the same way: they
 * scan in order and stop at the first entry whose key is neither null nor empty. So a list that
 * holds only keyless entries counts the same as an empty one.
 */
package at.ixtevia.pv.model.rest.response.search;

import android.text.TextUtils;

import java.util.ArrayList;

public class SearchPreviewResponse {

	/**
	 * The lists start empty, so each check returns false until a setter runs. A setter given null
	 * makes the matching check throw a NullPointerException.
	 */
	private ArrayList<SearchPreviewEntry> mProductPreviewList = new ArrayList<SearchPreviewEntry>();
	private ArrayList<SearchPreviewEntry> mCategoryPreviewList = new ArrayList<SearchPreviewEntry>();
	private ArrayList<SearchPreviewEntry> mSearchRequestList = new ArrayList<SearchPreviewEntry>();

	public ArrayList<SearchPreviewEntry> getProductPreviewList() {
		return mProductPreviewList;
	}

	public void setProductPreviewList(ArrayList<SearchPreviewEntry> productPreviewList) {
		mProductPreviewList = productPreviewList;
	}

	public ArrayList<SearchPreviewEntry> getCategoryPreviewList() {
		return mCategoryPreviewList;
	}

	public void setCategoryPreviewList(ArrayList<SearchPreviewEntry> categoryPreviewList) {
		mCategoryPreviewList = categoryPreviewList;
	}

	public ArrayList<SearchPreviewEntry> getSearchRequestList() {
		return mSearchRequestList;
	}

	public void setSearchRequestList(ArrayList<SearchPreviewEntry> searchRequestList) {
		mSearchRequestList = searchRequestList;
	}

	public boolean isAtLeastOneProduct() {
		boolean result = false;
		for (SearchPreviewEntry entry : mProductPreviewList) {
			if (!TextUtils.isEmpty(entry.getKey())) {
				result = true;
				break;
			}
		}
		return result;
	}

	public boolean isAtLeastOneCategory() {
		boolean result = false;
		for (SearchPreviewEntry entry : mCategoryPreviewList) {
			if (!TextUtils.isEmpty(entry.getKey())) {
				result = true;
				break;
			}
		}
		return result;
	}

	public boolean isAtLeastOneSearchRequest() {
		boolean result = false;
		for (SearchPreviewEntry entry : mSearchRequestList) {
			if (!TextUtils.isEmpty(entry.getKey())) {
				result = true;
				break;
			}
		}
		return result;
	}
}
