/*
 * Shows a product's price history as a line chart with selectable durations. onCreate reads the
 * title, id and a JSON date-to-price map from the launching intent, turns the dates into DateTime
 * keys and, when the map has entries, builds the chart from it. Tapping a duration tab moves the
 * indicator and posts a load request on the event bus; the matching response event replaces the
 * map and rebuilds the chart. The activity registers on the bus in onCreate and in each onStart,
 * and unregisters in each onStop.
 */
package at.ixtevia.pv.content.pricehistory;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import at.ixtevia.pv.AppForegroundStateManager;
import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.model.rest.request.product.ProductPriceHistoryRequest;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.event.response.ProductPriceHistoryResponseEvent;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class PriceHistoryActivity extends ActionBarActivity {

	/**
	 * The price history extra holds JSON for an object whose keys are date strings and whose
	 * values are prices.
	 */
	public static final String PRICE_HISTORY_HASHMAP = "at.ixtevia.pv.content.pricehistory.pricehistoryhashmap";
	public static final String PRODUCT_TITLE = "at.ixtevia.pv.content.pricehistory.product.title";
	public static final String PRODUCT_ID = "at.ixtevia.pv.content.pricehistory.product.id";

	public static final String sDEFAULT_TIMESPAN = "9999";
	/**
	 * Bundle key under which onSaveInstanceState stores the active tab tag.
	 */
	public static final String CURRENT_TAG = "at.ixtevia.pv.content.pricehistory.currenttag";

	/**
	 * One indicator under each duration tab; each carries a tag string that setIndicators compares
	 * against the tapped tab's tag.
	 */
	@InjectViews({
			R.id.indicator_price_history_1week, R.id.indicator_price_history_2weeks, R.id.indicator_price_history_4weeks
			, R.id.indicator_price_history_3months, R.id.indicator_price_history_6months, R.id.indicator_price_history_1year
			, R.id.indicator_price_history_all
	})
	List<View> mIndicators;

	@InjectView(R.id.chart_price_history)
	LineChart mLineChart;

	@InjectView(R.id.toolbar)
	public Toolbar mToolbar;

	@InjectView(R.id.pb_price_histroy_chart)
	public ProgressBar mProgressBarChart;

	/**
	 * Kept in insertion order because getLineData assigns x positions by iteration order.
	 */
	private LinkedHashMap<DateTime, Float> mPriceHistory;
	private String mProductTitle;
	private String mProductId;

	public String TAG1WEEK;
	public String TAG2WEEK;
	public String TAG4WEEK;
	public String TAG3MONTHS;
	public String TAG6MONTHS;
	public String TAG1YEAR;
	public String TAGALL;

	private final int ANIMATION_MS = 750;

	/**
	 * Tag of the tab whose indicator is visible; starts at TAGALL and changes only in
	 * setIndicators.
	 */
	private String activeTab;

	private boolean firstInit = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price_history);

		// Views must be bound before initToolbar and the chart calls below, which read the
		// injected fields.
		ButterKnife.inject(this);
		initToolbar();

		GBus.getInstance().register(this);

		getLinkedHashMap();

		TAG1WEEK = getResources().getString(R.string.tag_price_history_1week);
		TAG2WEEK = getResources().getString(R.string.tag_price_history_2weeks);
		TAG4WEEK = getResources().getString(R.string.tag_price_history_4weeks);
		TAG3MONTHS = getResources().getString(R.string.tag_price_history_3months);
		TAG6MONTHS = getResources().getString(R.string.tag_price_history_6months);
		TAG1YEAR = getResources().getString(R.string.tag_price_history_1year);
		TAGALL = getResources().getString(R.string.tag_price_history_all);

		activeTab = TAGALL;

		mProductTitle = getIntent().getStringExtra(PRODUCT_TITLE);
		mProductId = getIntent().getStringExtra(PRODUCT_ID);

		// paint used for the "no data" info text
		Paint p = mLineChart.getPaint(7);
		p.setColor(this.getResources().getColor(R.color.ixtevia_default_blue));
		mLineChart.setNoDataText(getResources().getString(R.string.price_history_no_data_available));

		// An absent or empty map leaves the chart without data, so it shows the no-data text set
		// above.
		if(mPriceHistory != null && !mPriceHistory.isEmpty()) {
			initLineChart();
			initYAxis();
			initXAxis();
			getLineData();
			mLineChart.invalidate();
		}

		setIndicators(activeTab);
	}

	/**
	 * Gson parses into a LinkedHashMap, which keeps the JSON key order; each key is then parsed by
	 * Joda's DateTime constructor as an ISO-8601 string, so a key in another format throws here.
	 */
	private void getLinkedHashMap() {
		Gson gson = new Gson();

		String priceHistoryJson = getIntent().getStringExtra(PRICE_HISTORY_HASHMAP);

		Type type = new TypeToken<LinkedHashMap<String, Float>>() {
		}.getType();
		LinkedHashMap<String, Float> map = gson.fromJson(priceHistoryJson, type);

		// The map comes with String keys; convert them to DateTime
		mPriceHistory = new LinkedHashMap<>();

		for(final Iterator<Map.Entry<String, Float>> it = map.entrySet().iterator(); it.hasNext(); ) {
			final HashMap.Entry<String,Float> pair = it.next();
			String date = pair.getKey();
			DateTime dt = new DateTime(date);
			// Two strings naming the same instant map to one key; the later price overwrites the
			// earlier one but the entry keeps its first position.
			mPriceHistory.put(dt, pair.getValue());
		}
	}

	/**
	 * Needs the injected mToolbar, which it installs as the action bar; the navigation icon routes
	 * through onBackPressed, which also logs the close event.
	 */
	public void initToolbar() {
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		getSupportActionBar().setTitle(R.string.toolbar_title_price_history);
	}

	private void initYAxis() {
		YAxis leftAxis = mLineChart.getAxisLeft();
		YAxis rightAxis = mLineChart.getAxisRight();

		rightAxis.setEnabled(false);
		leftAxis.setStartAtZero(false);
		rightAxis.setStartAtZero(false);
		String currency = getResources().getString(R.string.currency_yaxis_price_history);

		// Labels show whole currency units, e.g. 19.49 becomes currency + " 19".
		leftAxis.setValueFormatter(new CurrencyFormatter(currency));
		rightAxis.setValueFormatter(new CurrencyFormatter(currency));
	}

	private void initXAxis() {
		XAxis xAxis = mLineChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
	}

	/**
	 * Builds the data through getLineData and installs it; if that throws, setData is skipped, the
	 * chart keeps its previous data and a toast reports the failure.
	 */
	private void initLineChart() {
		mLineChart.setLogEnabled(false);
		try {
			mLineChart.setData(getLineData());
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Fehler beim Laden der Preisentwicklung", Toast.LENGTH_SHORT).show();
		}

		mLineChart.setContentDescription(getResources().getString(R.string.price_history_graph_linedataset));
		mLineChart.setDescription(getResources().getString(R.string.price_history_graph_linedataset));

	}

	/**
	 * Converts mPriceHistory into one data set: each entry becomes a point whose x index is its
	 * iteration position and whose label is its date as dd.MM.YYYY. It also sets the left axis
	 * range as a side effect, and it must only run on a non-empty map because Collections.max and
	 * min throw on an empty collection.
	 */
	private LineData getLineData() {
		HashMap<DateTime, Float> priceMap = mPriceHistory;

		Iterator it = priceMap.entrySet().iterator();

		ArrayList<Entry> dataPoints = new ArrayList<>();
		ArrayList<String> xVals = new ArrayList<>();

		DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("dd.MM.YYYY");
		Entry entry;

		int i = 0;
		while (it.hasNext()) {
			try {
				Map.Entry<DateTime, Float> pair = (Map.Entry<DateTime, Float>) it.next();
				entry = new Entry(pair.getValue(), i);
				dataPoints.add(entry);
				DateTime dateTime = pair.getKey();
				xVals.add(dateTimeFormatter.print(dateTime));
			} catch (Exception e) {
				// skip entries that cannot be converted
			}
			// i advances even for a skipped entry, so every later point keeps the x index of its
			// map position.
			i++;
		}

		// Equal max and min would give the axis a zero-height range; for a constant price of 19.99
		// the axis is fixed to 14.99 through 24.99.
		if(Collections.max(priceMap.values()).floatValue() == Collections.min(priceMap.values()).floatValue()) {
			// all prices are the same: show a fixed range around that price
			mLineChart.getAxisLeft().setAxisMaxValue(dataPoints.get(0).getVal() + 5f);
			mLineChart.getAxisLeft().setAxisMinValue(dataPoints.get(0).getVal() - 5f);
		} else {
			// else there is data to stretch the axis
			mLineChart.getAxisLeft().resetAxisMaxValue();
			mLineChart.getAxisLeft().resetAxisMinValue();
		}

		LineDataSet lineDataSet = new LineDataSet(dataPoints, mProductTitle);
		setVisualAttributesOfChart(lineDataSet);

		ArrayList<LineDataSet> dataSet = new ArrayList<>();
		dataSet.add(lineDataSet);

		LineData ld = new LineData(xVals, dataSet);

		return ld;
	}

	/**
	 * Besides styling the set, it sets chart-wide touch and highlight options and starts a 750 ms
	 * x animation, so each getLineData call replays the animation.
	 */
	private void setVisualAttributesOfChart(LineDataSet lineDataSet) {
		lineDataSet.setColor(getResources().getColor(R.color.price_history_line_data));
		lineDataSet.setCircleColor(getResources().getColor(R.color.price_history_circle));
		lineDataSet.setCircleSize(0f);
		lineDataSet.setLineWidth(1.5f);
		lineDataSet.setDrawValues(false);

		mLineChart.setHighlightEnabled(true);
		mLineChart.setHighlightIndicatorEnabled(true);
		mLineChart.setTouchEnabled(true);
		mLineChart.animateX(ANIMATION_MS);
		mLineChart.setBackgroundColor(getResources().getColor(R.color.white));
	}

	@OnClick({
			R.id.tab_price_history_1week, R.id.tab_price_history_2weeks, R.id.tab_price_history_4weeks
			, R.id.tab_price_history_3months, R.id.tab_price_history_6months, R.id.tab_price_history_1year
			, R.id.tab_price_history_all
	})
	public void onChangeDurationClick(View v) {
		// The tab's tag drives both the indicator and the requested duration; it is expected to
		// equal one of the indicator tags.
		String tag = (String) v.getTag();
		setIndicators(tag);
		reloadData(tag);
		mLineChart.fitScreen();

		IxteviaApplication.trackGA("PriceChart", "ProductScreen", "PriceChart", "TimePeriod");
	}

	private void reloadData(String tag) {
		// PriceHistoryHelper turns the tab tag into the day count string sent with the request;
		// the progress bar shown below stays until onProductPriceHistoryLoad hides it.
		String days = PriceHistoryHelper.getDaysFromTag(tag);
		GBus.post(new GenericLoadDataEvent<>(
				LoadDataEnum.GET_PRODUCT_PRICE_HISTORY,
				new ProductPriceHistoryRequest(
						String.valueOf(mProductId),
						new ArrayList<String>(),
						days
				)
		));
		mProgressBarChart.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides all indicators, then shows the one whose tag equals the given tag; if none match, all
	 * stay hidden. Every indicator needs a non-null tag, because equals is called on it.
	 */
	private void setIndicators(String tag) {
		for(View view : mIndicators) {
			view.setVisibility(View.INVISIBLE);
			if(view.getTag().equals(tag)) {
				view.setVisibility(View.VISIBLE);
			}
		}
		activeTab = tag;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(CURRENT_TAG, activeTab);
	}

	@Subscribe
	public void onProductPriceHistoryLoad(ProductPriceHistoryResponseEvent event) {
		// The response map must be a LinkedHashMap for this cast to succeed; it replaces the
		// current history even when empty.
		mPriceHistory = (LinkedHashMap<DateTime, Float>) event.getResponse().getPriceHistory().getHistoryMap();
		// With no entries the chart keeps what it showed before and only the progress bar is
		// hidden.
		if(mPriceHistory != null && !mPriceHistory.isEmpty()) {
			initLineChart();
			initYAxis();
			initXAxis();
			getLineData();
			mLineChart.invalidate();
		}
		mProgressBarChart.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// onCreate has already registered this instance, so the first onStart repeats the
			// registration; an IllegalArgumentException from the bus is ignored.
			GBus.getInstance().register(this);
		} catch (IllegalArgumentException e) {
			/* Ignore it */
		}
		AppForegroundStateManager.getInstance().onActivityVisible(this);
	}

	@Override
	protected void onStop() {
		try {
			// Once unregistered, responses posted while the screen is stopped are not delivered
			// here.
			GBus.getInstance().unregister(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		AppForegroundStateManager.getInstance().onActivityNotVisible(this);

		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		IxteviaApplication.trackGA("PriceChart", "ProductScreen", "PriceChart", "Close");
	}

	public String getScreenNameForTracking() {
		return "PriceChart";
	}

	@Override
	public void onResume() {
		super.onResume();
		if(!TextUtils.isEmpty(getScreenNameForTracking()))
			IxteviaApplication.trackScreenName(getScreenNameForTracking());
	}

	@Override
	protected void onDestroy() {
		mLineChart = null;
		super.onDestroy();
	}
}
