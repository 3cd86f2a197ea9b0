package at.ixtevia.pv.model.rest.response.search;

/**
 * One suggestion of the search preview: the key (product id, category link or search text) and
 * the text shown.
 */
public class SearchPreviewEntry {

    private String key;
    private String value;

    public SearchPreviewEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
