/*
 * Plain holder pairing an int image id with a text label; both values stay changeable through
 * setters after construction.
 */
package at.ixtevia.pv.content;

public class IconAndText {

	private int mImageId;
	private String mLabel;

	public IconAndText(int imageId, String label) {
		mImageId = imageId;
		mLabel = label;
	}

	public int getImageId() {
		return mImageId;
	}

	public void setImageId(int imageId) {
		mImageId = imageId;
	}

	public String getLabel() {
		return mLabel;
	}

	public void setLabel(String label) {
		mLabel = label;
	}
}
