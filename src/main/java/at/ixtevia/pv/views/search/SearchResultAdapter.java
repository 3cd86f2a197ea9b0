/*
 * Feeds SearchResultData rows to a ListView, reading the caller's list directly so the count and
 * items follow whatever the owner puts in it. getView inflates a layout chosen by the row's type
 * only when no recycled view is supplied, caches the child views in a ViewHolder stored as the
 * tag, and then binds the title as HTML. Recycling stays consistent because getItemViewType
 * returns the row type, so ListView only passes back views built for that type. Rows with an image
 * view get a Picasso load, and history rows also show their type icon, date and hit count.
 */
package at.ixtevia.pv.views.search;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import at.ixtevia.pv.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Shared with the search box, not copied. ListView only rereads it after notifyDataSetChanged.
     */
    private ArrayList<SearchResultData> mSearchResultDataList;

    public SearchResultAdapter(Context context, ArrayList<SearchResultData> searchResultDataList) {
        this.mContext = context;
        this.mSearchResultDataList = searchResultDataList;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return mSearchResultDataList.size();
    }

    @Override
    public SearchResultData getItem(int position) {
        return mSearchResultDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever rows are inserted or removed.
        return position;
    }


    @Override
    public int getViewTypeCount() {
        // One view type per row type. ListView requires getItemViewType to return values from 0 to
        // 5, which the type constants must satisfy.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        return mSearchResultDataList.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        SearchResultData resultData = mSearchResultDataList.get(position);

        // Category, request and empty rows share the text-only layout but are separate view types,
        // so they never receive each other's recycled views.
        if (convertView == null) {
            holder = new ViewHolder();

            switch (resultData.getType()) {
                case SearchResultData.TYPE_PRODUCT:
                    convertView = mLayoutInflater.inflate(R.layout.list_item_search_product, null);
                    holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_search_title);
                    holder.imageView = (ImageView) convertView.findViewById(R.id.iv_search_image);
                    break;
                case SearchResultData.TYPE_CATEGORY:
                    convertView = mLayoutInflater.inflate(R.layout.list_item_search_text_only, null);
                    holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_search_title);
                    break;
                case SearchResultData.TYPE_REQUEST:
                    convertView = mLayoutInflater.inflate(R.layout.list_item_search_text_only, null);
                    holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_search_title);
                    break;
                case SearchResultData.TYPE_SEPARATOR:
                    convertView = mLayoutInflater.inflate(R.layout.list_item_search_separator, null);
                    holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_search_separator);
                    break;
                case SearchResultData.TYPE_HISTORY:
                    convertView = mLayoutInflater.inflate(R.layout.list_item_search_history, null);
                    holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_search_title);
                    holder.imageView = (ImageView) convertView.findViewById(R.id.iv_search_image);
                    holder.iconView = (ImageView) convertView.findViewById(R.id.iv_search_type_icon);
                    holder.dateTextView = (TextView) convertView.findViewById(R.id.tv_search_history_date);
                    holder.hitCountTextView = (TextView) convertView.findViewById(R.id.tv_search_history_hit_count);
                    break;
                case SearchResultData.TYPE_EMPTY:
                    convertView = mLayoutInflater.inflate(R.layout.list_item_search_text_only, null);
                    holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_search_title);
                    break;
            }
            // Storing the holder as the tag lets later calls for a recycled view skip
            // findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Titles are parsed as HTML, so "<b>TV</b>" shows "TV" in bold.
        holder.titleTextView.setText(Html.fromHtml(resultData.getTitle()));

        if (holder.imageView != null) {
            holder.imageView.setVisibility(View.GONE);
        }

        // The icon starts hidden, so a recycled history row keeps no icon from its previous item
        // unless the history block below shows it again.
        if (holder.iconView != null) {
            holder.iconView.setVisibility(View.GONE);
        }

        // Product and history rows always end with a visible image view and a Picasso load of
        // getImageUrl, and a failed load shows nopic.
        if (holder.imageView != null) {
            holder.imageView.setVisibility(View.VISIBLE);

            Picasso.with(holder.imageView.getContext())
                    .load(resultData.getImageUrl())
                    .error(R.drawable.nopic)
                    .into(holder.imageView);
        }


        if (!TextUtils.isEmpty(resultData.getIcon()) && holder.iconView != null) {
            holder.iconView.setVisibility(View.VISIBLE);

            Picasso.with(holder.iconView.getContext())
                    .load(resultData.getImageUrl())
                    .error(R.drawable.nopic);
        }


        // History rows built with an icon resource swap the image for that icon and fill in the
        // date and the formatted hit count. A resource id of 0 is never valid, so it marks "no
        // icon". Only the history layout has the date and hit-count views, which the type check
        // guarantees.
        if (resultData.getType() == SearchResultData.TYPE_HISTORY && resultData.getIconRes() != 0) {
            holder.imageView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(resultData.getIconRes());
            holder.dateTextView.setText(resultData.getUpdatedTime());
            holder.hitCountTextView.setText(mContext.getString(R.string.search_hit_count, resultData.getHitCount()));
        }


        return convertView;
    }

    /**
     * Fields stay null where the inflated layout lacks the view, which the null checks in getView
     * rely on.
     */
    class ViewHolder {
        TextView titleTextView;
        ImageView imageView;
        ImageView iconView;
        TextView dateTextView;
        TextView hitCountTextView;
    }
}
