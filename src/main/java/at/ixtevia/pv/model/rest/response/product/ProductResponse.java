/*
 * Pairs one product with its offers. The offer list starts empty, so it is never null unless the
 * parsed reply sets it to null.
 */
package at.ixtevia.pv.model.rest.response.product;

import at.ixtevia.pv.model.rest.response.BaseResponse;

import java.util.ArrayList;

/**
 * A product with its offers, cheapest first.
 */
public class ProductResponse extends BaseResponse {

    private Product product;
    private ArrayList<Offer> offers = new ArrayList<>();

    public Product getProduct() {
        return product;
    }

    public ArrayList<Offer> getOffers() {
        return offers;
    }
}
