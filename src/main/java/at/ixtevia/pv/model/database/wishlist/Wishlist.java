/*
 * Models a named wishlist stored through RushORM and mapped by Gson, whose products are kept once
 * per product id with a per-product wishlist count for repeated additions. addProduct merges by
 * id, setProductCount changes or removes an entry by id, and both rely on findProductWithSameId.
 * The type field tells local lists (TYPE_LOCAL) from account lists (TYPE_ACCOUNT), and the
 * RushIgnore marks keep those constants out of storage.
 */
package at.ixtevia.pv.model.database.wishlist;

import android.util.Log;

import at.ixtevia.pv.model.rest.response.product.Product;

import co.uk.rushorm.core.RushObject;
import co.uk.rushorm.core.annotations.RushIgnore;
import co.uk.rushorm.core.annotations.RushList;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Wishlist extends RushObject implements Serializable {
    private static final String TAG = "Wishlist";

    /**
     * RushList tells the ORM the element class so the products are stored and loaded as Product
     * records; Gson reads them from contents.
     */
    @RushList(classType = Product.class)
    @SerializedName("contents")
    private ArrayList<Product> mProductArrayList = new ArrayList<>();
    private String title;
    @RushIgnore
    public static final int TYPE_LOCAL = 0;
    @RushIgnore
    public static final int TYPE_ACCOUNT = 1;
    private int type;
    @SerializedName("id")
    private int wishlistId;
    private int publish;
    @SerializedName("public_url")
    private String publicUrl;


    public Wishlist() {

    }

    public Wishlist(String title, int type) {
        this.title = title;
        this.type = type;
    }

    /**
     * The given list is used directly, so later changes through either reference affect this
     * wishlist.
     */
    public Wishlist(ArrayList<Product> productArrayList, String title, int type) {
        mProductArrayList = productArrayList;
        this.title = title;
        this.type = type;
    }

    public ArrayList<Product> getProductArrayList() {
        return mProductArrayList;
    }

    public void setProductArrayList(ArrayList<Product> productArrayList) {
        mProductArrayList = productArrayList;
    }

    public void addProduct(Product newProduct) {
        Long newProductId = newProduct.getProductId();
        // A product without an id is only logged and not added, since entries are matched by id.
        if (newProductId == null) {
            Log.e(TAG, "Cannot add product with no product ID: " + newProduct);
        } else {
            Product theProductOnTheWishlist = findProductWithSameId(newProductId);
            if (theProductOnTheWishlist != null) {
                Integer oldWishlistCount = theProductOnTheWishlist.getWishListCount();
                if (oldWishlistCount != null) {
                    // Adding a product already listed bumps its count, for example 3 becomes 4,
                    // instead of adding a second entry.
                    theProductOnTheWishlist.setWishListCount(oldWishlistCount + 1);
                } else {
                    Log.e(TAG, "Product was on the wishlist but had no count: " + newProduct);
                    // A listed entry without a count stands for one piece, so this addition makes two.
                    theProductOnTheWishlist.setWishListCount(2);
                }
            } else {
                // The passed object itself is stored, with a count of 1.
                newProduct.setWishListCount(1);
                mProductArrayList.add(newProduct);
            }
        }
    }

    public Product findProductWithSameId(Long productId) {
        for (Product product : mProductArrayList) {
            // Long.equals compares by value, so a boxed id with the same number matches; the first
            // match is returned, and null when none matches.
            if (product.getProductId().equals(productId)) {
                return product;
            }
        }
        return null;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWishlistId() {
        return wishlistId;
    }

    public void setWishlistId(int wishlistId) {
        this.wishlistId = wishlistId;
    }

    public int getPublish() {
        return publish;
    }

    public void setPublish(int publish) {
        this.publish = publish;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

    public void setPublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }


    public void setProductCount(long productId, int newCountForProduct) {
        Product productFromWishlist = findProductWithSameId(productId);

        if (newCountForProduct == 0) {
            // A new count of 0 removes the entry, for example setProductCount(42, 0) drops product
            // 42; any other count replaces the stored one.
            mProductArrayList.remove(productFromWishlist);
        } else {
            productFromWishlist.setWishListCount(newCountForProduct);
        }

    }
}
