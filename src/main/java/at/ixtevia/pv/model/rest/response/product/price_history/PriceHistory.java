package at.ixtevia.pv.model.rest.response.product.price_history;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Price history of a product; the server field "cur" maps to currency, and the date and price
 * lists are paired by index.
 */
public class PriceHistory implements Serializable {
    @SerializedName("cur")
    private String currency;

    private int step;
    private PriceHistoryLists data;
    /**
     * Both maps are built once on first use and then cached, so a later setData does not rebuild
     * them.
     */
    private LinkedHashMap<DateTime, Float> mHistoryMap = null;
    private LinkedHashMap<Float, DateTime> mHistoryMapPrice = null;

    public PriceHistory() {
        data = new PriceHistoryLists(new ArrayList<DateTime>(), new ArrayList<Float>());
    }

    public String getCurrency() {
        return currency;
    }

    public int getStep() {
        return step;
    }

    public PriceHistoryLists getData() {
        return data;
    }

    public void setData(PriceHistoryLists data) {
        this.data = data;
    }

    public float getMaxPrice() {
        return data.getMaxPrice();
    }

    public float getMinPrice() {
        return data.getMinPrice();
    }

    /**
     * @return a map of each date to its price, in the order of the date list.
     */
    public HashMap<DateTime, Float> getHistoryMap() {
        if (null == mHistoryMap || null == mHistoryMapPrice) {
            mHistoryMap = new LinkedHashMap<DateTime, Float>();
            mHistoryMapPrice = new LinkedHashMap<Float, DateTime>();
            // only use the indices present in both lists, in case one of them is shorter

            // merging the date list and the price list into the two maps
            for (int i = 0; i < Math.min(data.getDateList().size(), data.getPriceList().size()); i++) {
                mHistoryMap.put(data.getDateList().get(i), data.getPriceList().get(i));
                // When a price repeats, the later date wins: prices [5, 3, 5] on dates [d1, d2,
                // d3] give {5→d3, 3→d2}.
                mHistoryMapPrice.put(data.getPriceList().get(i), data.getDateList().get(i));
            }
        }
        return mHistoryMap;
    }

    /**
     * Returns the dates of the min and the max price respectively, formatted with the pattern "dd.MM.YYYY".
     *
     * @return an array of 2 string dates.
     */
    public String[] getMinMaxDate() {
        // makes sure the price-to-date map has been built
        getHistoryMap();

        String[] dateArray = new String[2];
        float maxPrice = getMaxPrice();
        float minPrice = getMinPrice();

        // Lookup is by exact Float value, so the min and max must come from the same list that
        // filled the map.
        DateTime minDate = mHistoryMapPrice.get(minPrice);
        DateTime maxDate = mHistoryMapPrice.get(maxPrice);
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("dd.MM.YYYY");

        dateArray[0] = minDate != null ? dateTimeFormatter.print(minDate) : "";
        dateArray[1] = maxDate != null ? dateTimeFormatter.print(maxDate) : "";

        return dateArray;
    }
}
