/*
 * Formats chart axis values as the currency, a space and the value rounded to whole units: 12.6
 * gives currency + " 13".
 */
package at.ixtevia.pv.content.pricehistory;

import com.github.mikephil.charting.utils.ValueFormatter;

public class CurrencyFormatter implements ValueFormatter {

	private String mCurrency;

	public CurrencyFormatter(String currency) {
		mCurrency = currency;
	}

	@Override
	public String getFormattedValue(float v) {
		int rounded = Math.round(v);
		return mCurrency + " " + rounded;
	}
}
