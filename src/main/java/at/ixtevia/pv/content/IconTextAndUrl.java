/*
 * Extends the image id and label pair with a URL string that is fixed at construction.
 */
package at.ixtevia.pv.content;

public class IconTextAndUrl extends IconAndText {

	private String mUrl;

	public IconTextAndUrl(int imageId, String label, String url) {
		super(imageId, label);
		mUrl = url;
	}

	public String getUrl() {
		return mUrl;
	}

}
