/*
 * Immutable value holding a flag drawable resource id, a country name and a shipping text for one
 * country entry, with read-only getters.
 */
package at.ixtevia.pv.content.merchant;

public class ShippingDisplayInformation
{
    private int mFlagRessourceId;
    private String mCountry;
    private String mText;

    public ShippingDisplayInformation(int flagRessourceId, String country, String text)
    {
        mFlagRessourceId = flagRessourceId;
        mCountry = country;
        mText = text;
    }

    public int getFlagRessourceId()
    {
        return mFlagRessourceId;
    }

    public String getCountry()
    {
        return mCountry;
    }

    public String getText()
    {
        return mText;
    }
}
