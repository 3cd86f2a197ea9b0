/*
 * Shows a price history passed in through arguments as a line chart. newInstance stores the
 * date-to-price map and title in the argument bundle. onCreateView inflates the layout, binds the
 * chart and reads both values back; when a map is present, it builds the chart data from a copy of
 * it. Unlike the activity, it requests no data itself and animates with zero duration.
 */
package at.ixtevia.pv.content.pricehistory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.ixtevia.pv.R;
import at.ixtevia.pv.core.fragment.BaseFragment;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class PriceHistoryFragment extends BaseFragment {

	private final String TAG = PriceHistoryFragment.class.getSimpleName();
	/**
	 * The title key differs from the activity's PRODUCT_TITLE key, so the two are not
	 * interchangeable.
	 */
	private static final String PRICE_HISTORY_HASHMAP = "at.ixtevia.pv.content.pricehistory.pricehistoryhashmap";
	private static final String PRODUCT_TITLE = "at.ixtevia.pv.content.pricehistory.producttitle";

	@InjectView(R.id.chart_price_history)
	LineChart mLineChart;

	private LinkedHashMap<DateTime, Float> mPriceHistory;
	private String mProductTitle;

	/**
	 * Passed to animateX, giving a zero-length animation.
	 */
	private final int ANIMATION_MS = 0;

	/**
	 * The map goes into the bundle as a Serializable and is read back by onCreateView with a cast
	 * to LinkedHashMap.
	 */
	public static PriceHistoryFragment newInstance(LinkedHashMap<DateTime, Float> priceHistory, String productTitle) {
		PriceHistoryFragment fragment = new PriceHistoryFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(PRICE_HISTORY_HASHMAP, priceHistory);
		bundle.putString(PRODUCT_TITLE, productTitle);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_price_history, container, false);
		ButterKnife.inject(this, root);

		mPriceHistory = (LinkedHashMap<DateTime, Float>) getArguments().getSerializable(PRICE_HISTORY_HASHMAP);
		mProductTitle = getArguments().getString(PRODUCT_TITLE);

		mLineChart.setNoDataTextDescription(getResources().getString(R.string.price_history_no_data_available));

		// Only null is checked here; an empty map still goes through the full chart setup.
		if(mPriceHistory != null) {
			initLineChart();
			initYAxis();
			initXAxis();
			getLineData();
		}

		return root;
	}

	private void initYAxis() {
		YAxis leftAxis = mLineChart.getAxisLeft();
		YAxis rightAxis = mLineChart.getAxisRight();

		rightAxis.setEnabled(false);
		leftAxis.setStartAtZero(false);
		rightAxis.setStartAtZero(false);
		String currency = getResources().getString(R.string.currency_yaxis_price_history);

		leftAxis.setValueFormatter(new CurrencyFormatter(currency));
		rightAxis.setValueFormatter(new CurrencyFormatter(currency));
	}

	private void initXAxis() {
		XAxis xAxis = mLineChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
	}

	private void initLineChart() {
		mLineChart.setLogEnabled(false);
		// getLineData reads mPriceHistory, which onCreateView sets before calling this.
		mLineChart.setData(getLineData());

		mLineChart.setContentDescription(getResources().getString(R.string.price_history_graph_linedataset));
		mLineChart.setDescription(getResources().getString(R.string.price_history_graph_linedataset));

		mLineChart.setHighlightEnabled(true);
		mLineChart.setHighlightIndicatorEnabled(true);
		mLineChart.setTouchEnabled(true);
		mLineChart.invalidate();
	}

	/**
	 * Copies mPriceHistory into a new LinkedHashMap so iteration order is kept, then turns each
	 * entry into a point whose x index is its position and whose label is its date as dd.MM.YYYY;
	 * three entries get indices 0, 1 and 2. Unlike the activity, it sets no axis limits.
	 */
	private LineData getLineData() {
		HashMap<DateTime, Float> priceMap = new LinkedHashMap<>(mPriceHistory);

		Iterator it = priceMap.entrySet().iterator();

		ArrayList<Entry> dataPoints = new ArrayList<>();
		ArrayList<String> xVals = new ArrayList<>();

		DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("dd.MM.YYYY");
		Entry entry;

		int i = 0;
		while (it.hasNext()) {
			Map.Entry<DateTime, Float> pair = (Map.Entry<DateTime, Float>) it.next();
			entry = new Entry(pair.getValue(), i);
			dataPoints.add(entry);
			DateTime dateTime = pair.getKey();
			xVals.add(dateTimeFormatter.print(dateTime));
			// Drains the local copy: each entry is removed once it has been copied, so mPriceHistory
			// stays intact after this call.
			it.remove();
			i++;
		}

		LineDataSet lineDataSet = new LineDataSet(dataPoints, mProductTitle);
		setVisualAttributesOfChart(lineDataSet);

		ArrayList<LineDataSet> dataSet = new ArrayList<>();
		dataSet.add(lineDataSet);

		LineData ld = new LineData(xVals, dataSet);

		return ld;
	}

	/**
	 * Unlike the activity, it draws a value label at each point with small circles, and passes the
	 * zero animation duration.
	 */
	private void setVisualAttributesOfChart(LineDataSet lineDataSet) {
		lineDataSet.setColor(getResources().getColor(R.color.price_history_line_data));
		lineDataSet.setCircleColor(getResources().getColor(R.color.price_history_circle));
		lineDataSet.setCircleSize(1f);
		lineDataSet.setDrawValues(true);
		mLineChart.animateX(ANIMATION_MS);
		mLineChart.setBackgroundColor(getResources().getColor(R.color.white));
	}

	@Override
	protected void deleteReferences() {

	}

	@Override
	public String getFragmentTag() {
		// The tag is the simple class name, PriceHistoryFragment.
		return TAG;
	}

	@Override
	public NavIcon getNavIcon() {
		return NavIcon.BACK;
	}
}
