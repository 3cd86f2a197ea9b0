/*
 * Builds the views of a filter panel in code and offers lookups over them, while subclasses supply
 * the finished panel through getInitFilterView. The root layout from createLinLayout carries a tag
 * under KEY_FILTER_IDENTIFIER, which getViewsByTag later finds by walking the tree. The sub-filter
 * and expandable panels are full-width, wrap-height vertical containers to be nested inside that
 * root. The context given to the constructor is kept for creating views and reading resources.
 */
package at.ixtevia.pv.utils.filter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import at.ixtevia.pv.R;
import at.ixtevia.pv.views.filter.FilterRootLinearLayout;
import at.ixtevia.pv.views.filter.SubFilterLinearLayout;

import java.util.ArrayList;

public abstract class BaseFilterViewHelper  {

	protected final static String TAG_FILTER_TOGGLE = "TAG_FILTER_TOGGLE";
	protected final static String TAG_SUBFILTER = "subfiltertag";

	protected LayoutInflater mLayoutInflater;
	protected Context mContext;

	public BaseFilterViewHelper(Context context) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * View.generateViewId exists only from API 17, so older devices get a fixed value instead, and
	 * on those versions every call returns the same id.
	 */
	protected int getgeneratedViewId() {

		if (Build.VERSION.SDK_INT > 16) {
			return View.generateViewId();
		} else {
			return 1234;
		}
	}

	//the root layout everything happens in
	@NonNull
	public LinearLayout createLinLayout() {
		LinearLayout l = new FilterRootLinearLayout(mContext);
		l.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		l.setOrientation(LinearLayout.VERTICAL);

		// This tag is what getViewsByTag matches when it is called with TAG_FILTER_TOGGLE.
		l.setTag(R.id.KEY_FILTER_IDENTIFIER, TAG_FILTER_TOGGLE);
		return l;
	}

	//layout inside row where stuff is added
	@NonNull
	public SubFilterLinearLayout createSubFilterLayout(int id) {
		SubFilterLinearLayout l = new SubFilterLinearLayout(mContext);
		l.setId(id);
		l.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		l.setOrientation(LinearLayout.VERTICAL);

		return l;
	}

	//same as createSubFilterLayout, but the line is drawn transparent
	@NonNull
	public SubFilterLinearLayout createSubFilterLayoutWithoutLine(int id) {
		SubFilterLinearLayout l = createSubFilterLayout(id);
		l.setDrawColor(R.color.transparent);
		return l;
	}

	/**
	 * Searches depth-first, so the matches inside a child group are added before the child itself.
	 * For root → A(tagged) → B(tagged) the list is [B, A], and the root itself is never tested.
	 * Tags are compared with equals, so equal string content is enough to match.
	 */
	protected static @NonNull ArrayList<View> getViewsByTag(@NonNull ViewGroup root, String tag) {

		ArrayList<View> views = new ArrayList<View>();

		final int childCount = root.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = root.getChildAt(i);
			if (child instanceof ViewGroup) {
				views.addAll(getViewsByTag((ViewGroup) child, tag));
			}

			final Object tagObj = child.getTag(R.id.KEY_FILTER_IDENTIFIER);
			if (tagObj != null && tagObj.equals(tag)) {
				views.add(child);
			}

		}
		return views;
	}

	protected LinearLayout createExpandablePanel() {
		LinearLayout llExpandPanel = new LinearLayout(mContext);
		llExpandPanel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		llExpandPanel.setOrientation(LinearLayout.VERTICAL);
		return llExpandPanel;
	}

	public abstract ViewGroup getInitFilterView();

	/**
	 * Compares the title, ignoring case, against three localized strings and returns the matching
	 * color resource id. Any other title, including null, yields 0.
	 */
	protected int getColorForTitle(String title) {
		if (mContext.getString(R.string.availability_filter_any).equalsIgnoreCase(title)) {
			return R.color.filter_availability_any;
		}else if (mContext.getString(R.string.availability_filter_storing_merchant).equalsIgnoreCase(title)) {
			return R.color.filter_availability_available;
		} else if (mContext.getString(R.string.availability_filter_short_term).equalsIgnoreCase(title)) {
			return R.color.filter_availability_short_term;
		}
		return 0;
	}

}
