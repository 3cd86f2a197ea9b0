/*
 * Singleton that records browsing history in the Rush ORM database and reads it back. After
 * initInstance registers it on GBus, each product, category-detail and search response saves its
 * item, and each save first deletes older matching rows so a revisit replaces the old entry. While
 * RushInitSingleton reports the database as not loaded, saves and loads are handed to AsyncTasks
 * that poll every 500 ms in the background and finish on the main thread. Otherwise they run at
 * once on the caller's thread. Loads return rows newest first by rush_updated, and wrap categories
 * and products with their update time.
 */
package at.ixtevia.pv.history;

import android.os.AsyncTask;
import android.util.Log;

import at.ixtevia.pv.RushInitSingleton;
import at.ixtevia.pv.model.rest.request.search.SearchRequest;
import at.ixtevia.pv.model.rest.response.categories.Category;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.response.CategoriesDetailResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.ProductResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.SearchResponseEvent;
import at.ixtevia.pv.utils.CategoryHelper;

import co.uk.rushorm.core.RushCore;
import co.uk.rushorm.core.RushObject;
import co.uk.rushorm.core.RushSearch;
import co.uk.rushorm.core.exceptions.RushClassNotFoundException;

import com.squareup.otto.Subscribe;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

public class HistoryManager {

    private final static String TAG = HistoryManager.class.getSimpleName();

    /**
     * Receives a loaded list, either synchronously inside the load call or later on the main
     * thread from onPostExecute when loading was deferred.
     */
    public interface RushLoadCallback<T> {
        public void onDataLoaded(T data);
    }

    private static HistoryManager mInstance;

    /**
     * Created on first use. getInstance alone does not subscribe to GBus.
     */
    public static HistoryManager getInstance() {
        if (mInstance == null) {
            mInstance = new HistoryManager();
        }
        return mInstance;
    }

    public static void initInstance() {
        mInstance = HistoryManager.getInstance();
        GBus.getInstance().register(mInstance);
    }

    private HistoryManager() {

    }

    private void save(Category category) {
        Log.d(TAG, "Saving Category ...");
        Log.d(TAG, "isRushDone " + RushInitSingleton.getInstance().isLoaded());
        if (!RushInitSingleton.getInstance().isLoaded()) {
            new SaveAsyncTast<Category>().execute(category);
        } else {
            // Deleting old rows before the save gives the category a fresh rush_updated value,
            // which moves it to the front of the newest-first load order.
            deleteDuplicates(category);
            category.save();
        }
    }

    private void save(Product productToSave) {
        Log.d(TAG, "Saving Product ...");
        Log.d(TAG, "isRushDone " + RushInitSingleton.getInstance().isLoaded());

        // A new Product built from the loaded one is flagged as a history item and saved. Only
        // flagged rows are read back and de-duplicated as history.
        Product product = new Product(productToSave);
        product.setHistoryItem(true);

        if (!RushInitSingleton.getInstance().isLoaded()) {
            new SaveAsyncTast<Product>().execute(product);
        } else {
            deleteDuplicates(product);
            try {
                product.save();
            } catch (RushClassNotFoundException e) {
                e.printStackTrace();
            }


        }

    }

    private void save(SearchRequest searchRequest) {
        Log.d(TAG, "Saving Search term ... ");
        Log.d(TAG, "isRushDone " + RushInitSingleton.getInstance().isLoaded());
        if (!RushInitSingleton.getInstance().isLoaded()) {
            new SaveAsyncTast<SearchRequest>().execute(searchRequest);
        } else {
            deleteDuplicates(searchRequest);
            searchRequest.save();
        }
    }

    /**
     * A stored row matches by query string when it has one, otherwise by EAN. Example: a stored
     * "nexus 5" search is deleted when "nexus 5" is saved again. A NullPointerException on one row
     * is swallowed so the sweep goes on with the next row.
     */
    private void deleteDuplicates(SearchRequest searchRequest) {
        List<SearchRequest> searchRequests = new RushSearch().find(SearchRequest.class);
        for (SearchRequest s : searchRequests) {
            try {
                if (s.getQueryString() != null) {
                    if (s.getQueryString().equals(searchRequest.getQueryString())) {
                        s.delete();
                    }
                } else {
                    if (s.getEan() != null) {
                        if (s.getEan().equals(searchRequest.getEan())) {
                            s.delete();
                        }
                    }
                }
            } catch(NullPointerException e) {}
        }
    }

    /**
     * Only rows flagged isHistoryItem are searched, so products stored for other purposes are
     * untouched. Ids are compared as long values, not as Long references.
     */
    private void deleteDuplicates(Product product) {
        List<Product> productList = new RushSearch()
                .whereEqual("isHistoryItem", true)
                .find(Product.class);

        for (Product p : productList) {
            if (p.getProductId().longValue() == product.getProductId().longValue()) {
                p.delete();
            } else {
                System.currentTimeMillis();
            }
        }
    }

    /**
     * Every stored Category with an equal categoryId is deleted. There is no history flag filter
     * here.
     */
    private void deleteDuplicates(Category category) {
        List<Category> categoryList = new RushSearch().find(Category.class);
        for (Category c : categoryList) {
            if (c.getCategoryId().equals(category.getCategoryId())) {
                c.delete();
            }
        }
    }

    /**
     * Keeps the first occurrence of each category by Category.equals and keeps input order. Given
     * newest-first input, the newest copy survives. The contains check makes this quadratic in
     * list size.
     */
    private List<Category> filterCategoryList(List<Category> categoryList) {
        List<Category> filteredList = new ArrayList<>();
        for (Category category : categoryList) {
            if (!filteredList.contains(category)) {
                filteredList.add(category);
            }
        }
        return filteredList;
    }

    public void loadCategoryHistory(RushLoadCallback<List<CategoryHistory>> callback) {
        if (!RushInitSingleton.getInstance().isLoaded()) {
            // The empty braces make an anonymous subclass. Its generic superclass keeps the real
            // type arguments, which getInferedClass reads; without the braces they would be
            // erased.
            new LoadAsyncTask<CategoryHistory, Category>() {}.execute(callback);
        } else {
            List<Category> categoryList = new RushSearch()//
                    .orderDesc("rush_updated")//
                    .find(Category.class);

            List<Category> filteredList = filterCategoryList(categoryList);

            List<CategoryHistory> categoryHistoryList = new ArrayList<>();

            for (Category category : filteredList) {
                // The millisecond update time kept by Rush becomes the DateTime shown with the
                // entry.
                long updated = RushCore.getInstance().getMetaData(category).getUpdated();
                CategoryHistory categoryHistory = new CategoryHistory(category, new DateTime(updated));
                categoryHistoryList.add(categoryHistory);
            }
            callback.onDataLoaded(categoryHistoryList);
        }
    }

    private List<Product> filterProductList(List<Product> productList) {
        List<Product> filteredList = new ArrayList<>();
        for (Product product : productList) {
            if (!filteredList.contains(product)) {
                filteredList.add(product);
            }
        }
        return filteredList;
    }

    /**
     * Keeps the first product seen for each productId; given newest-first input, that is the
     * newest row. A HashMap does not keep order, so the values are sorted again by update time,
     * newest first. Example: updates 100 and 200 come out as 200, then 100.
     */
    private List<Product> filterProductListDistinct(List<Product> productList) {
        final HashMap<Long, Product> mProductMap = new HashMap<>();

        for (Product product : productList) {
            if (!mProductMap.containsKey(product.getProductId())) {
                mProductMap.put(product.getProductId(), product);
            }
        }

        ArrayList<Product> filteredProducts = new ArrayList<>(mProductMap.values());
        Collections.sort(filteredProducts, new Comparator<Product>() {
            @Override
            public int compare(Product lhs, Product rhs) {
                Long rhsUpdated = RushCore.getInstance().getMetaData(rhs).getUpdated();
                return rhsUpdated.compareTo(RushCore.getInstance().getMetaData(lhs).getUpdated());
            }
        });
        return filteredProducts;
    }

    public void loadProductHistory(RushLoadCallback<List<ProductHistory>> callback) {
        if (!RushInitSingleton.getInstance().isLoaded()) {
            new LoadAsyncTask<ProductHistory, Product>() {}.execute(callback);
        } else {

            List<Product> productList = new RushSearch()//
                    .orderDesc("rush_updated")//
                    .whereEqual("isHistoryItem", true)//
                    .find(Product.class);

            List<Product> filteredList = filterProductListDistinct(productList);

            List<ProductHistory> productHistoryList = new ArrayList<>();

            for (Product product : filteredList) {
                long updated = RushCore.getInstance().getMetaData(product).getUpdated();
                ProductHistory productHistory = new ProductHistory(product, new DateTime(updated));
                productHistoryList.add(productHistory);
            }

            callback.onDataLoaded(productHistoryList);
        }
    }

    /**
     * Search requests are returned as stored, with no wrapper and no de-duplication. Any query
     * failure gives an empty list rather than an exception.
     */
    public void loadSearchHistory(RushLoadCallback<List<SearchRequest>> callback) {
        if (!RushInitSingleton.getInstance().isLoaded()) {
            new LoadAsyncTask<SearchRequest, SearchRequest>() {}.execute(callback);
        } else {
            List<SearchRequest> searchRequests = new ArrayList<>();
            try {
                searchRequests = new RushSearch()//
                        .orderDesc("rush_updated")//
                        .find(SearchRequest.class);

            } catch (Exception e) {
                // no database
            }

            if (searchRequests == null) {
                searchRequests = new ArrayList<>();
            }

            callback.onDataLoaded(searchRequests);
        }
    }


    /**
     * H is the element type handed to the callback; T is the Rush type queried. The T class is
     * recovered at runtime from the anonymous subclass's generic superclass.
     */
    public class LoadAsyncTask<H, T extends RushObject> extends AsyncTask<RushLoadCallback<List<H>>, Void, List<T>> {

        RushLoadCallback<List<H>> callback;

        private Class<T> inferedClass;

        private Class<T> getInferedClass() {
            if (inferedClass == null) {
                Type mySuperclass = getClass().getGenericSuperclass();
                // Index 1 is T, the stored Rush type.
                Type tType = ((ParameterizedType) mySuperclass).getActualTypeArguments()[1];
                // A Class prints as "class" followed by its fully qualified name, so the second
                // token after splitting on a space is the name passed to Class.forName.
                String className = tType.toString().split(" ")[1];

                try {
                    inferedClass = (Class<T>) Class.forName(className);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return inferedClass;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected List<T> doInBackground(RushLoadCallback<List<H>>... params) {
            // Kept for onPostExecute, which runs later on the main thread.
            callback = params[0];

            // Blocks this background thread, not the UI, until Rush finishes loading. It checks
            // every 500 ms.
            while (!RushInitSingleton.getInstance().isLoaded()) {
                try {
                    Thread.sleep(500l);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            List<T> searchRequests = new ArrayList<>();
            try {
                RushSearch rushSearch = new RushSearch()//
                        .orderDesc("rush_updated");
                // Products are also stored as wish list entries; history takes only the flagged
                // rows, as loadProductHistory does.
                if (getInferedClass() == Product.class) {
                    rushSearch = rushSearch.whereEqual("isHistoryItem", true);
                }
                searchRequests = (List<T>) rushSearch.find(getInferedClass());
            } catch (Exception e) {
                // no database
            }
            if (searchRequests == null) {
                searchRequests = new ArrayList<>();
            }

            return searchRequests;
        }


        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        protected void onPostExecute(List<T> t) {

            // An empty result is handled first because the branches below inspect t.get(0). The
            // element type found there, not H, decides which conversion runs.
            if (t == null || t.isEmpty()) {
                callback.onDataLoaded(new ArrayList<H>());
            }

            else if (t.get(0) instanceof SearchRequest) {
                List<H> h = (List<H>) t;
                callback.onDataLoaded(h);
            }
            else if (t.get(0) instanceof Product) {
                List<Product> productList = (List<Product>) t;
                List<Product> filteredList = filterProductListDistinct(productList);
                List<ProductHistory> productHistoryList = new ArrayList<>();

                for (Product product : filteredList) {
                    long updated = RushCore.getInstance().getMetaData(product).getUpdated();
                    ProductHistory productHistory = new ProductHistory(product, new DateTime(updated));
                    productHistoryList.add(productHistory);
                }

                callback.onDataLoaded((List<H>) productHistoryList);
            }
            else if (t.get(0) instanceof Category) {
                List<Category> categoryList = (List<Category>) t;
                List<Category> filteredList = filterCategoryList(categoryList);
                List<CategoryHistory> categoryHistoryList = new ArrayList<>();
                for (Category category : filteredList) {
                    long updated = RushCore.getInstance().getMetaData(category).getUpdated();
                    CategoryHistory categoryHistory = new CategoryHistory(category, new DateTime(updated));
                    categoryHistoryList.add(categoryHistory);
                }
                callback.onDataLoaded((List<H>) categoryHistoryList);
            }


            super.onPostExecute(t);
        }

    }

    @Subscribe
    public void onProductLoad(ProductResponseEvent event) {
        save(event.getResponse().getProduct());
    }

    @Subscribe
    public void onCategoryDetailLoad(CategoriesDetailResponseEvent event) {
        // The category is looked up by the id that was sent in the request, not taken from the
        // response body.
        String categoryId = event.getSentRequest().getId();
        Category category = CategoryHelper.getCategoryFromId(categoryId);
        save(category);
    }

    @Subscribe
    public void onSearchResponseLoad(SearchResponseEvent event) {
        save(event.getSearchRequest());
    }

    /**
     * Waits in the background until Rush is loaded, then removes duplicates and saves in
     * onPostExecute on the main thread.
     */
    private class SaveAsyncTast<T extends RushObject> extends AsyncTask<T, Void, T> {
        @Override
        protected T doInBackground(T... params) {
            while (!RushInitSingleton.getInstance().isLoaded()) {
                try {
                    Thread.sleep(500l);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return params[0];
        }

        @Override
        protected void onPostExecute(T t) {
            super.onPostExecute(t);
            // A Product has no branch here and is saved without a duplicate sweep. Loaders later
            // collapse such rows by productId.
            if (t instanceof Category) {
                deleteDuplicates((Category) t);
            } else if (t instanceof SearchRequest) {
                deleteDuplicates((SearchRequest) t);
            }

            t.save();
        }
    }

}
