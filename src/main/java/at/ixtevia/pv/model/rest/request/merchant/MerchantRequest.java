/*
 * Holds a merchant id and an optional branch, count and offset as strings. There are no setters,
 * so the values are fixed at construction, except for code in the same package, which can reach
 * the package-private fields directly.
 */
package at.ixtevia.pv.model.rest.request.merchant;

import java.io.Serializable;

/**
 * The generic request class for a merchant.
 */
public class MerchantRequest implements Serializable {

    String id;
    String selectedBranch;
    String count;
    String offset;

    public MerchantRequest(String id) {
        this.id = id;
    }

    public MerchantRequest(String id, String selectedBranch, String count, String offset) {
        this.id = id;
        this.selectedBranch = selectedBranch;
        this.count = count;
        this.offset = offset;
    }

    public String getId() {
        return id;
    }

    public String getSelectedBranch() {
        return selectedBranch;
    }

    public String getCount() {
        return count;
    }

    public String getOffset() {
        return offset;
    }

}
