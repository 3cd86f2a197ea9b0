package at.ixtevia.pv.history;

import at.ixtevia.pv.model.rest.response.product.Product;

import org.joda.time.DateTime;

/**
 * Pairs a product with the moment it was recorded.
 */
public class ProductHistory {
    private Product mProduct;
    private DateTime mDate;

    public ProductHistory(Product product, DateTime date) {
        mProduct = product;
        mDate = date;
    }

    public Product getProduct() {
        return mProduct;
    }

    public DateTime getDate() {
        return mDate;
    }

    @Override
    public boolean equals(Object object) {
        boolean equal = false;
        if (object instanceof ProductHistory) {
            ProductHistory product = ((ProductHistory) object);
            // Dates match by instant in milliseconds, so the same moment in two time zones counts
            // as equal.
            equal = (mProduct.equals(product.getProduct()) && mDate.getMillis() == product.getDate().getMillis());
        } else {
            equal = super.equals(object);
        }
        return equal;
    }
}
