package at.ixtevia.pv.model.rest.response.product;

import java.io.Serializable;

/**
 * An entry of a product's other_customers. No field of it is read.
 */
public class OtherCustomers implements Serializable {
}
