/*
 * Exercises the replacement server through GBus only: each check posts a GenericLoadDataEvent and
 * waits for the matching response or error event. The subscriber methods below collect every
 * received event into one shared list. Because that list is shared, request clears it before each
 * post and then returns the first event of the wanted class. Catalogue requests run without a
 * login. The wish list requests run after a user has been stored with SPManager.saveUserData, and
 * swapping in a different token makes the listing fail.
 */
package at.ixtevia.pv.network;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import at.ixtevia.pv.AppTestBase;
import at.ixtevia.pv.model.DataSingleton;
import at.ixtevia.pv.model.database.wishlist.Wishlist;
import at.ixtevia.pv.model.rest.request.categories.CategoriesDetailRequest;
import at.ixtevia.pv.model.rest.request.login.LoginRequest;
import at.ixtevia.pv.model.rest.request.product.ProductRequest;
import at.ixtevia.pv.model.rest.request.search.SearchRequest;
import at.ixtevia.pv.model.rest.request.wishlist.WishlistRequest;
import at.ixtevia.pv.model.rest.response.categories.Category;
import at.ixtevia.pv.model.rest.response.login.LoginResponse;
import at.ixtevia.pv.model.rest.response.product.Offer;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.event.error.RetrofitErrorEvent;
import at.ixtevia.pv.network.retrofit.event.response.CategoriesDetailResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.CategoriesResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.CreateWishlistResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.LoginResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.ProductResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.SearchResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.WishlistResponseEvent;
import at.ixtevia.pv.network.retrofit.event.responseerror.LoginResponseErrorEvent;
import at.ixtevia.pv.utils.SPManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The replacement server through the app's own IxteviaApiService: a load event posted on GBus
 * comes back as its response event, computed from stubs/apiserver/catalogue.json.
 */
public class ApiServiceTest extends AppTestBase {

    /**
     * Filled by the subscriber methods. request clears it before posting, so only events received
     * after the current post are searched.
     */
    private final List<Object> mEvents = new ArrayList<>();

    @Before
    public void listen() {
        // Registered before each test so the subscriber methods below receive the response events.
        GBus.getInstance().register(this);
    }

    /**
     * One subscriber per event type the tests wait for, including both error events; each one only
     * records the event.
     */
    @Subscribe public void on(CategoriesResponseEvent e) { mEvents.add(e); }
    @Subscribe public void on(CategoriesDetailResponseEvent e) { mEvents.add(e); }
    @Subscribe public void on(SearchResponseEvent e) { mEvents.add(e); }
    @Subscribe public void on(ProductResponseEvent e) { mEvents.add(e); }
    @Subscribe public void on(LoginResponseEvent e) { mEvents.add(e); }
    @Subscribe public void on(LoginResponseErrorEvent e) { mEvents.add(e); }
    @Subscribe public void on(CreateWishlistResponseEvent e) { mEvents.add(e); }
    @Subscribe public void on(WishlistResponseEvent e) { mEvents.add(e); }
    @Subscribe public void on(RetrofitErrorEvent e) { mEvents.add(e); }

    /**
     * A null data argument posts the event without a payload, as for the category list.
     */
    private <T> T request(LoadDataEnum type, java.io.Serializable data, final Class<T> answer) throws Exception {
        mEvents.clear();
        GBus.post(data == null ? new GenericLoadDataEvent<>(type) : new GenericLoadDataEvent<>(type, data));
        return waitFor(new Callable<T>() {
            @Override
            public T call() {
                // Yields null while no event of the wanted class has arrived, and the first match
                // otherwise. That result is what request returns.
                for (Object event : mEvents)
                    if (answer.isInstance(event))
                        return answer.cast(event);
                return null;
            }
        });
    }

    @Test
    public void catalogueAnswersComeFromTheDataFile() throws Exception {
        List<String> titles = new ArrayList<>();
        ArrayList<Category> categories = request(LoadDataEnum.GET_CATEGORIES, null, CategoriesResponseEvent.class).getResponse().getCategoriesList();
        for (Category category : categories)
            titles.add(category.getTitle());
        // as the splash screen does; HistoryManager looks up each listed category in it
        DataSingleton.getInstance().setCategoryList(categories);
        assertEquals("[Elektronik, Hardware, Haushalt]", titles.toString());

        CategoriesDetailRequest tvs = new CategoriesDetailRequest("fernseh");
        // The filter value, used as given, narrows the category to a single product.
        tvs.setFilter("101_Vireo");
        List<Product> vireo = request(LoadDataEnum.GET_CATEGORIES_DETAIL, tvs, CategoriesDetailResponseEvent.class).getResponse().getProducts();
        assertEquals(1, vireo.size());
        assertEquals("Vireo OLED 65 Pro", vireo.get(0).getTitle());

        SearchRequest search = new SearchRequest("kaffee", null);
        assertFalse(request(LoadDataEnum.GET_SEARCH, search, SearchResponseEvent.class).getResponse().getResults().isEmpty());

        ProductRequest product = new ProductRequest("310001");
        List<Offer> offers = request(LoadDataEnum.GET_PRODUCT, product, ProductResponseEvent.class).getResponse().getOffers();
        assertFalse(offers.isEmpty());
        // Offers must come sorted by price, lowest first: each price is at most the next one.
        for (int i = 1; i < offers.size(); i++)
            assertTrue(offers.get(i - 1).getPrice() <= offers.get(i).getPrice());
    }

    @Test
    public void loginAndWishListsNeedTheRightPasswordAndToken() throws Exception {
        // A wrong password yields a LoginResponseErrorEvent with error code 103 instead of a
        // login.
        assertEquals(103, request(LoadDataEnum.GET_LOGIN, new LoginRequest("test@example.com", "falsch"),
                LoginResponseErrorEvent.class).getResponseError().getErrorCode());

        LoginResponse user = request(LoadDataEnum.GET_LOGIN, new LoginRequest("test@example.com", "test1234"),
                LoginResponseEvent.class).getResponse();
        assertEquals("Tester", user.getNick());
        assertNotNull(user.getToken());

        // The wish list requests below are made after the logged-in user and its token are stored
        // here.
        SPManager.saveUserData(user);
        WishlistRequest create = new WishlistRequest();
        create.setTitle("Geschenke");
        Wishlist made = request(LoadDataEnum.POST_ADD_WISH_LIST, create, CreateWishlistResponseEvent.class).getResponse().getRestWishlist();
        assertEquals("Geschenke", made.getTitle());
        List<String> titles = new ArrayList<>();
        // Listing all wish lists must include the one just created.
        for (Wishlist list : request(LoadDataEnum.GET_ALL_WISHLISTS, new WishlistRequest(), WishlistResponseEvent.class).getResponse().getWishlistList())
            titles.add(list.getTitle());
        assertTrue(titles.contains("Geschenke"));

        // The stored user keeps its id but gets a different token, and the listing now fails with
        // HTTP status 401 in a RetrofitErrorEvent.
        SPManager.saveUserData(new Gson().fromJson("{\"id\":\"" + user.getId() + "\",\"token\":\"falsch\"}", LoginResponse.class));
        assertEquals(401, request(LoadDataEnum.GET_ALL_WISHLISTS, new WishlistRequest(), RetrofitErrorEvent.class)
                .getError().getResponse().getStatus());
    }
}
