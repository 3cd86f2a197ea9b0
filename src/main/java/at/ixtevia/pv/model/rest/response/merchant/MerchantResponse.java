/*
 * Pairs one merchant with its branches. The branch list starts empty, so a reply without branches
 * gives an empty list rather than null.
 */
package at.ixtevia.pv.model.rest.response.merchant;

import at.ixtevia.pv.model.rest.response.BaseResponse;

import java.util.ArrayList;

public class MerchantResponse extends BaseResponse {

    private Merchant merchant;
    private ArrayList<Branch> branches = new ArrayList<>();

    public Merchant getMerchant() {
        return merchant;
    }

    public ArrayList<Branch> getBranches() {
        return branches;
    }
}
