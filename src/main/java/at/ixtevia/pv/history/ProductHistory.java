/*
 * Pairs a product with a Joda DateTime and defines equality and hashing over the product and the
 * exact instant, so entries can be compared or used as hash keys.
 */
package at.ixtevia.pv.history;

import at.ixtevia.pv.model.rest.response.product.Product;

import org.joda.time.DateTime;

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
            // Comparing getMillis instead of the DateTime objects makes two entries equal for the
            // same instant even when their zones or chronologies differ.
            equal = (mProduct.equals(product.getProduct()) && mDate.getMillis() == product.getDate().getMillis());
        } else {
            equal = super.equals(object);
        }
        return equal;
    }

    @Override
    public int hashCode() {
        long millis = mDate.getMillis();
        // Product.equals compares product ids, so the id is hashed rather than the product.
        Long productId = mProduct.getProductId();
        // The shift and XOR fold the 64-bit millis into an int the same way Long.hashCode does.
        return 31 * (productId != null ? productId.hashCode() : 0) + (int) (millis ^ (millis >>> 32));
    }
}
