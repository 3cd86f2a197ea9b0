package at.ixtevia.pv.model.rest.response.product;

import java.io.Serializable;

/**
 * An entry of a product's similar_products. No field of it is read.
 */
public class SimilarProduct implements Serializable {
}
