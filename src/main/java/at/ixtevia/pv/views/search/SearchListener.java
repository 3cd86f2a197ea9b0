/*
 * Callbacks for changing, clearing, opening, closing and submitting a search.
 */
package at.ixtevia.pv.views.search;

public interface SearchListener {
	
	public void onSearchTermChanged();
	public void onSearchCleared();
	public void onSearchOpened();
	public void onSearchClosed();
	public void onSearch(String searchTerm);
	
}
