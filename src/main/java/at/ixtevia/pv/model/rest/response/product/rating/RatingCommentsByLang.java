/*
 * Per-language comment counts, visible only inside this package, from which Rating reads the
 * German value.
 */
package at.ixtevia.pv.model.rest.response.product.rating;

class RatingCommentsByLang {
	private int de;
	private int en;
	private int pl;

	public int getDe() {
		return de;
	}

	public int getEn() {
		return en;
	}

	public int getPl() {
		return pl;
	}
}
