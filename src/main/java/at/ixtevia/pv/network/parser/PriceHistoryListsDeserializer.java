/*
 * Turns a price history JSON value of the form [dates, prices] into two parallel lists of Joda
 * DateTime and Float, where index i in each list belongs to the same point.
 */
package at.ixtevia.pv.network.parser;

import at.ixtevia.pv.model.rest.response.product.price_history.PriceHistoryLists;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class PriceHistoryListsDeserializer implements JsonDeserializer<PriceHistoryLists> {

    /**
     * Dates arrive as day.month.year text; parseDateTime throws IllegalArgumentException on any
     * other form, which ends the whole parse.
     */
    public static final DateTimeFormatter dtf = DateTimeFormat.forPattern("dd.MM.YYYY");

    @Override
    public PriceHistoryLists deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ArrayList<DateTime> dateTimeArrayList = new ArrayList<>();
        ArrayList<Float> priceArrayList = new ArrayList<>();

        PriceHistoryLists priceHistoryLists = new PriceHistoryLists();

        // Anything other than an array whose first two elements are arrays yields two empty lists
        // instead of an error.
        if (!json.isJsonArray() || json.getAsJsonArray().size() < 2 || !json.getAsJsonArray().get(0).isJsonArray() || !json.getAsJsonArray().get(1).isJsonArray()) {
            priceHistoryLists.setDateList(dateTimeArrayList);
            priceHistoryLists.setPriceList(priceArrayList);
            return priceHistoryLists;
        }

        JsonArray dateList = json.getAsJsonArray().get(0).getAsJsonArray();
        JsonArray priceList = json.getAsJsonArray().get(1).getAsJsonArray();

        // The date array drives the loop: extra prices are ignored, and a price array shorter than
        // the date array makes get throw.
        for (int i = 0; i < dateList.size(); i++) {
            String date = dateList.get(i).getAsString();
            DateTime dateTime = dtf.parseDateTime(date);
            dateTimeArrayList.add(dateTime);

            JsonElement element = priceList.get(i);

            // A JSON null price is stored as null rather than skipped, so both lists stay aligned.
            // For example, [[d1,d2],[9.5,null]] gives dates [d1,d2] and prices [9.5,null].
            if (!element.isJsonNull()) {
                priceArrayList.add(element.getAsFloat());
            } else {
                priceArrayList.add(null);
            }
        }
        priceHistoryLists.setDateList(dateTimeArrayList);
        priceHistoryLists.setPriceList(priceArrayList);
        return priceHistoryLists;
    }
}
