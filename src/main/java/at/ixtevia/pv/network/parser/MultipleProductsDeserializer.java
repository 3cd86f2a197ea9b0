/*
 * Builds a ProductsMultipleResponse from a JSON object whose "products" array holds objects keyed
 * by numeric product id. Each product is parsed into a ProductResponse and recorded twice: in a
 * map by id and in a list in document order.
 */
package at.ixtevia.pv.network.parser;

import at.ixtevia.pv.model.rest.response.product.ProductResponse;
import at.ixtevia.pv.model.rest.response.product.ProductsMultipleResponse;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MultipleProductsDeserializer implements JsonDeserializer<ProductsMultipleResponse> {
    @Override
    public ProductsMultipleResponse deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException {

        ProductsMultipleResponse response = new ProductsMultipleResponse();

        HashMap<Long, ProductResponse> responseMap = new HashMap<>();
        ArrayList<ProductResponse> responseList = new ArrayList<>();

        // The cast throws ClassCastException if the top level is not an object. If the key is
        // missing, products is null and the loop throws.
        JsonArray products = ((JsonObject) json).getAsJsonArray("products");

        for (JsonElement current : products) {
            Set<Map.Entry<String, JsonElement>> entries = current.getAsJsonObject().entrySet();
            for (Map.Entry<String, JsonElement> entry : entries) {
                JsonElement value = entry.getValue();

                // A fresh plain Gson is created for each entry, so adapters registered on the
                // outer Gson are not applied to ProductResponse fields.
                Gson gson = new Gson();

                ProductResponse productResponse = gson.fromJson(value, ProductResponse.class);
                // Keys must parse as long, or NumberFormatException ends parsing. For
                // [{"12":{…}},{"12":{…}}] the map keeps only the second product under 12, while
                // the list holds both.
                responseMap.put(Long.parseLong(entry.getKey()), productResponse);
                responseList.add(productResponse);
            }
        }

        response.setProducts(responseMap);
        response.setProductsList(responseList);

        return response;
    }
}
