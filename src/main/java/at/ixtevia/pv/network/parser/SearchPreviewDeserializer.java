/*
 * Splits the search preview array into three lists by fixed position: elements 0 to 4 are
 * products, 5 to 9 are categories and 10 to 14 are search requests. Each element must be an array
 * whose first two items are strings, and those two strings become one SearchPreviewEntry.
 */
package at.ixtevia.pv.network.parser;

import at.ixtevia.pv.model.rest.response.search.SearchPreviewEntry;
import at.ixtevia.pv.model.rest.response.search.SearchPreviewResponse;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SearchPreviewDeserializer implements JsonDeserializer<SearchPreviewResponse> {
    @Override
    public SearchPreviewResponse deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException {

        JsonArray array = json.getAsJsonArray();

        ArrayList<SearchPreviewEntry> productList = new ArrayList<>();
        ArrayList<SearchPreviewEntry> categoryList = new ArrayList<>();
        ArrayList<SearchPreviewEntry> searchRequestList = new ArrayList<>();

        // The array needs at least 15 elements, since fewer make get throw; elements past index 14
        // are ignored.
        for (int i = 0; i < 5; i++) {
            JsonArray arr = array.get(i).getAsJsonArray();

            SearchPreviewEntry entry = new SearchPreviewEntry(arr.get(0).getAsString(), arr.get(1).getAsString());
            productList.add(entry);
        }

        for (int i = 5; i < 10; i++) {
            JsonArray arr = array.get(i).getAsJsonArray();

            // Category entries whose first string contains "&xf=" are dropped, so the category
            // list holds 0 to 5 entries while the other two always hold 5.
            if (!arr.get(0).getAsString().contains("&xf=")) {
                SearchPreviewEntry entry = new SearchPreviewEntry(arr.get(0).getAsString(), arr.get(1).getAsString());
                categoryList.add(entry);
            }
        }

        for (int i = 10; i < 15; i++) {
            JsonArray arr = array.get(i).getAsJsonArray();

            SearchPreviewEntry entry = new SearchPreviewEntry(arr.get(0).getAsString(), arr.get(1).getAsString());
            searchRequestList.add(entry);
        }


        SearchPreviewResponse response = new SearchPreviewResponse();
        response.setProductPreviewList(productList);
        response.setCategoryPreviewList(categoryList);
        response.setSearchRequestList(searchRequestList);

        return response;
    }


}
