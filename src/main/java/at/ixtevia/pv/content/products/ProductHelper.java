/*
 * Picks a product's manufacturer URL, trying German, then English, then Polish, and returns ""
 * when links is null or no manufacturer link matches.
 */
package at.ixtevia.pv.content.products;

import at.ixtevia.pv.model.rest.response.product.Link;

import java.util.Arrays;
import java.util.List;

public class ProductHelper
{

	public static String getManufacturerLink(List<Link> links)
	{
		if(links != null)
		{
			List<String> languages = Arrays.asList("DE", "EN", "PL");

			// Languages are checked in order of preference
			for (String language : languages)
			{
				// Languages form the outer loop, so a DE link anywhere in the list beats an EN
				// link that comes before it.
				for (Link link : links)
				{
					if (link.getType() == Link.LINKTYPE_MANUFACTURER)
					{
						// getFlag is dereferenced directly, so a manufacturer link with a null
						// flag throws NullPointerException.
						if (link.getFlag().equals(language))
						{
							return link.getUrl();
						}
					}
				}
			}
		}


		return "";
	}
}
