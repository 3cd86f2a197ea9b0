/*
 * Combines an endpoint URL and a Gson set up with custom adapters into a Retrofit RestAdapter,
 * then asks it for an IIxteviaApi implementation. Callers obtain that implementation through
 * getApiService and make every request through it.
 */
package at.ixtevia.pv.network.retrofit;

import at.ixtevia.pv.model.rest.response.product.ProductsMultipleResponse;
import at.ixtevia.pv.model.rest.response.product.price_history.PriceHistoryLists;
import at.ixtevia.pv.model.rest.response.search.SearchPreviewResponse;
import at.ixtevia.pv.network.parser.DateTimeAdapter;
import at.ixtevia.pv.network.parser.MultipleProductsDeserializer;
import at.ixtevia.pv.network.parser.PriceHistoryListsDeserializer;
import at.ixtevia.pv.network.parser.SearchPreviewDeserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.joda.time.DateTime;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Builds the Retrofit adapter and keeps the generated IIxteviaApi proxy. Each instance builds its
 * own Gson.
 */
public class RestClient {

	public static final String BASE_URL_DEV = "https://test.api.example/";
	/**
	 * Takes effect only when passed to RestClient(String).
	 */
	public static final String BASE_URL_LIVE = "https://live.api.example/";

	private IIxteviaApi mApiService;

	public RestClient() {
		// Fixed to BASE_URL_DEV; LogLevel.NONE means requests and responses are not logged.
		RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(BASE_URL_DEV)
				.setConverter(new GsonConverter(createGson()))
				.setLogLevel(RestAdapter.LogLevel.NONE).build();
		// Only the generated proxy is stored, so getApiService returns this same instance on every
		// call.
		mApiService = restAdapter.create(IIxteviaApi.class);
	}

	/**
	 * Same setup as the no-argument constructor, but with an endpoint the caller chooses, such as
	 * BASE_URL_LIVE.
	 */
	public RestClient(String URL) {
		RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(URL)
				.setConverter(new GsonConverter(createGson()))
				.setLogLevel(RestAdapter.LogLevel.NONE).build();
		mApiService = restAdapter.create(IIxteviaApi.class);
	}

	/**
	 * JSON for DateTime and the three registered response types is parsed by these classes instead
	 * of Gson's reflection, so a change to their JSON shape must be made in the matching adapter
	 * or deserializer.
	 */
	private Gson createGson() {
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder
				.registerTypeAdapter(DateTime.class, new DateTimeAdapter())
				.registerTypeAdapter(SearchPreviewResponse.class,
						new SearchPreviewDeserializer())
				.registerTypeAdapter(PriceHistoryLists.class,
						new PriceHistoryListsDeserializer())
				.registerTypeAdapter(ProductsMultipleResponse.class,
						new MultipleProductsDeserializer()).create();
		return gson;
	}

	public IIxteviaApi getApiService() {
		return mApiService;
	}

}
