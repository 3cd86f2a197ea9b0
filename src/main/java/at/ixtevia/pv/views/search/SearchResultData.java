/*
 * Holds one entry of the search result list: a type constant that picks the row layout, plus
 * whichever of image URL, title, icon, category, product id, hit count, icon resource and update
 * time the chosen constructor sets. Equality and hash code go by the title alone, ignoring case,
 * so entries of different types but with the same title compare equal.
 */
package at.ixtevia.pv.views.search;

import at.ixtevia.pv.model.rest.response.categories.Category;

import java.io.Serializable;

/**
 * Holding data to a single search result item.
 */
public class SearchResultData implements Serializable
{
    /**
     * Denotes a product
     */
    public static final int TYPE_PRODUCT = 0;

    /**
     * Denotes a category
     */
    public static final int TYPE_CATEGORY = 1;

    /**
     * Denotes a request
     */
    public static final int TYPE_REQUEST = 2;

    /**
     * Denotes a separator
     */
    public static final int TYPE_SEPARATOR = 3;

    /**
     * Denotes a history entry; for this type the adapter also shows the update time, hit count and
     * icon resource.
     */
    public static final int TYPE_HISTORY = 4;

    /**
     * Denotes an item which indicates an empty list
     */
    public static final int TYPE_EMPTY = 5;

    private String mImageUrl;
    private String mTitle;
    private String mIcon;
    private int mType;
    private String updatedTime;
    private int hitCount;
    private int iconRes;
    private Category mCategory;
    private long mProductId;


    /**
     * Sets only the title and type; every other field keeps its default of null or zero.
     */
    public SearchResultData( String text, int type )
    {
        mTitle = text;
        this.mType = type;
    }


    /**
     * Adds the category an entry points to, alongside the title and type.
     */
    public SearchResultData( String text, Category category, int type )
    {
        mTitle = text;
        this.mType = type;
        mCategory = category;
    }


    /**
     * Sets the image URL used for thumbnails, along with the title and type.
     */
    public SearchResultData( String imageUrl, String title, int type )
    {
        mImageUrl = imageUrl;
        mTitle = title;
        this.mType = type;
    }


    /**
     * The icon string is parsed as a decimal long to give the product id; for example, "1234"
     * gives product id 1234. A non-numeric or null icon throws NumberFormatException.
     */
    public SearchResultData( String imageUrl, String title, String icon, int type )
    {
        mImageUrl = imageUrl;
        mTitle = title;
        mIcon = icon;
        this.mType = type;
        mProductId = Long.parseLong( icon );
    }


    /**
     * Same parsing as above; the int type in the middle is what tells this constructor apart from
     * the one taking two strings.
     */
    public SearchResultData( String icon, int type, String title )
    {
        mIcon = icon;
        this.mType = type;
        mTitle = title;
        mProductId = Long.parseLong( icon );
    }


    /**
     * Builds a history entry. The image URL and icon stay null, so in the adapter only the icon
     * resource decides what the row shows.
     */
    public SearchResultData(String title, int type, int hitCount, int iconRes, String updatedTime)
    {
        mTitle = title;
        this.mType = type;
        this.hitCount = hitCount;
        this.iconRes = iconRes;
        this.updatedTime = updatedTime;
    }


    public String getImageUrl()
    {
        return mImageUrl;
    }


    public void setImageUrl( final String imageUrl )
    {
        mImageUrl = imageUrl;
    }


    public String getTitle()
    {
        return mTitle;
    }


    public void setTitle( final String title )
    {
        mTitle = title;
    }


    public String getIcon()
    {
        return mIcon;
    }


    public void setIcon( final String icon )
    {
        this.mIcon = icon;
    }


    public int getType()
    {
        return mType;
    }


    public void setType( final int type )
    {
        this.mType = type;
    }


    public Category getCategory()
    {
        return mCategory;
    }


    public void setCategory( final Category category )
    {
        mCategory = category;
    }


    @Override
    public String toString()
    {
        // Returns the title, which equals compares.
        return mTitle;
    }


    @Override
    public int hashCode()
    {
        // Requires a non-null title. Folds case the same way equalsIgnoreCase does.
        int h = 0;
        // Example: for "Ab", h = 31*97 + 98 = 3105, and "AB" gives the same value, matching
        // equals.
        for ( int i = 0; i < mTitle.length(); i++ )
        {
            h = 31 * h + Character.toLowerCase( Character.toUpperCase( mTitle.charAt( i ) ) );
        }
        return h;
    }


    @Override
    public boolean equals( Object o )
    {
        // This compares the titles ignoring case, so even a plain String "shoes" counts as equal
        // to an entry titled "Shoes".
        return toString().equalsIgnoreCase( o.toString() );
    }


    public long getProductId()
    {
        return mProductId;
    }


    public void setProductId( final long productId )
    {
        mProductId = productId;
    }


    public int getHitCount() {
        return hitCount;
    }

    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }


    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }
}
