/*
 * One group of search results, with the category id from "cat", its "hit_count" and the products
 * found in it.
 */
package at.ixtevia.pv.model.rest.response.search;

import at.ixtevia.pv.model.rest.response.product.Product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResult implements Serializable {

	@SerializedName("cat")
	private String categoryId;

	@SerializedName("hit_count")
	private int hitCount;

	/**
	 * Starts as an empty list, so a group built without products still returns a list instead of
	 * null.
	 */
	@SerializedName("products")
	private ArrayList<Product> products = new ArrayList<Product>();

	public String getCategoryId() {
		return categoryId;
	}

	public int getHitCount() {
		return hitCount;
	}

	public ArrayList<Product> getProducts() {
		return products;
	}
}
