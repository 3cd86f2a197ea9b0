/*
 * Fills an IxteviaSearchBox with fixed sample entries as soon as it is constructed. The entries
 * form three groups, each added after its own separator entry: six products, each with an image
 * URL and a name numbered 0 to 5; six category paths numbered the same way; and five sample search
 * requests with result counts. Entries are added in that order, one addSearchable call each.
 */
package at.ixtevia.pv.dummy;

import at.ixtevia.pv.views.search.IxteviaSearchBox;
import at.ixtevia.pv.views.search.SearchResultData;

public class FillSearchDummyData {

	private IxteviaSearchBox mSearchBox;
	
	/**
	 * The constructor fills the box at once, so creating the object is the whole use of it.
	 */
	public FillSearchDummyData(IxteviaSearchBox searchBox) {
		mSearchBox = searchBox;
		fillSearchBoxWithDummyData();
	}
	
	private void fillSearchBoxWithDummyData() {
		// The two-argument form with TYPE_SEPARATOR makes a group header. Products use the
		// three-argument form, which adds an image URL.
		SearchResultData option = new SearchResultData("Produkte", SearchResultData.TYPE_SEPARATOR);
		mSearchBox.addSearchable(option);
		
		for (int i = 0; i < 6; i++) {
			option = new SearchResultData("http://images.example/s/1181033.jpg", "Nexus 6 " + i, SearchResultData.TYPE_PRODUCT);
			mSearchBox.addSearchable(option);
		}
		
		option = new SearchResultData("Kategorien", SearchResultData.TYPE_SEPARATOR);
		mSearchBox.addSearchable(option);
		for (int i = 0; i < 6; i++) {
			option = new SearchResultData("Mobiltelefone >> Handys ohne Vertrag "  + i, SearchResultData.TYPE_CATEGORY);
			mSearchBox.addSearchable(option);
		}
		option = new SearchResultData("Suchanfragen", SearchResultData.TYPE_SEPARATOR);
		mSearchBox.addSearchable(option);

        mSearchBox.addSearchable(new SearchResultData("nexus 5 (ca. 3000 Ergebnisse)", SearchResultData.TYPE_REQUEST));
        mSearchBox.addSearchable(new SearchResultData("Samsung Galaxy s4 super crapphone (ca. 200 Ergebnisse)", SearchResultData.TYPE_REQUEST));
        mSearchBox.addSearchable(new SearchResultData("iphone 5 (ca. 2500 Ergebnisse)", SearchResultData.TYPE_REQUEST));
        mSearchBox.addSearchable(new SearchResultData("nexus 6 (ca. 4500 Ergebnisse)", SearchResultData.TYPE_REQUEST));
        mSearchBox.addSearchable(new SearchResultData("nexus 4 (ca. 500 Ergebnisse)", SearchResultData.TYPE_REQUEST));
		
	}

}
