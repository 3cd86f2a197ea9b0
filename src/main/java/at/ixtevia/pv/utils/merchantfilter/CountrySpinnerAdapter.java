/*
 * Adapts an array of drawable resource ids to ImageViews. It reuses the recycled view when there
 * is one, or builds a bare ImageView, and uses the same view for the closed spinner and for the
 * drop-down.
 */
package at.ixtevia.pv.utils.merchantfilter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

/**
 * Shows one flag per country, in the closed spinner and in its drop-down.
 */
public class CountrySpinnerAdapter extends ArrayAdapter<Integer> {

    public CountrySpinnerAdapter(Context context, Integer[] flagDrawableIds) {
        // Passes resource 0 because getView never inflates a layout.
        super(context, 0, flagDrawableIds);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on every recycled view having come from this adapter, so it is an
        // ImageView.
        ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(getContext());
        imageView.setImageResource(getItem(position));
        return imageView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
