/*
 * Builds the rows of a search result list from a list of SearchResultData, picking one of several
 * row layouts by each item's type and filling in title, image, icon and history details. getView
 * inflates a layout the first time a row is needed and keeps its child views in a ViewHolder
 * stored as the row's tag. When the list passes back a recycled row, getView reuses that holder.
 * getViewTypeCount and getItemViewType make the list hand back only rows of the same type, so the
 * cached holder always matches the layout. The list is kept by reference, so the caller's changes
 * show up on the next redraw.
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

public class SearchResultAdapterTablet extends BaseAdapter
{
    private ArrayList<SearchResultData> mSearchResultDataList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;


    public SearchResultAdapterTablet(final Context context, ArrayList<SearchResultData> searchResultDataList)
    {
        this.mContext = context;
        mSearchResultDataList = searchResultDataList;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount()
    {
        return mSearchResultDataList.size();
    }

    @Override
    public SearchResultData getItem(int position)
    {
        return( mSearchResultDataList.get(position) );
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        // One view type for each type constant, 0 through 5, from TYPE_PRODUCT to TYPE_EMPTY;
        // getItemViewType must stay below this count, so a new type constant needs this number
        // raised.
        return 6;
    }

    @Override
    public int getItemViewType(int position)
    {
        // The item's type constant is used directly as the view type index, which is why the
        // constants must stay within 0 to 5.
        return mSearchResultDataList.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        final SearchResultData searchResultData = mSearchResultDataList.get( position );

        // Category, request and empty rows share the text-only layout. Only product and history
        // rows get an image view, and only history rows get the icon, date and hit count views.
        // Holder fields a layout lacks stay null, and the null checks below rely on that.
        if( convertView == null )
        {
            holder = new ViewHolder();

            switch( searchResultData.getType() )
            {
                case SearchResultData.TYPE_PRODUCT:
                    convertView = mLayoutInflater.inflate( R.layout.list_item_search_product, null );
                    holder.titleTextView = (TextView) convertView.findViewById( R.id.tv_search_title );
                    holder.imageView = (ImageView) convertView.findViewById( R.id.iv_search_image );
                    break;

                case SearchResultData.TYPE_CATEGORY:
                    convertView = mLayoutInflater.inflate( R.layout.list_item_search_text_only, null );
                    holder.titleTextView = (TextView) convertView.findViewById( R.id.tv_search_title );
                    break;

                case SearchResultData.TYPE_REQUEST:
                    convertView = mLayoutInflater.inflate( R.layout.list_item_search_text_only, null );
                    holder.titleTextView = (TextView) convertView.findViewById( R.id.tv_search_title );
                    break;

                case SearchResultData.TYPE_SEPARATOR:
                    convertView = mLayoutInflater.inflate( R.layout.list_item_search_separator, null );
                    holder.titleTextView = (TextView) convertView.findViewById( R.id.tv_search_separator );
                    break;

                case SearchResultData.TYPE_HISTORY:
                    convertView = mLayoutInflater.inflate( R.layout.list_item_search_history, null );
                    holder.titleTextView = (TextView) convertView.findViewById( R.id.tv_search_title );
                    holder.imageView = (ImageView) convertView.findViewById( R.id.iv_search_image );
                    holder.iconView = (ImageView) convertView.findViewById( R.id.iv_search_type_icon );
                    holder.dateTextView = (TextView) convertView.findViewById( R.id.tv_search_history_date );
                    holder.hitCountTextView = (TextView) convertView.findViewById( R.id.tv_search_history_hit_count );
                    break;

                case SearchResultData.TYPE_EMPTY:
                    convertView = mLayoutInflater.inflate( R.layout.list_item_search_text_only, null );
                    holder.titleTextView = (TextView) convertView.findViewById( R.id.tv_search_title );
                    break;

                default:
                    break;
            }
            // Storing the holder as the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag( holder );
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // The title is parsed as HTML, so markup in a title shows as styled text rather than raw
        // tags.
        holder.titleTextView.setText( Html.fromHtml( searchResultData.getTitle() ) );

        // Hiding the image and icon first clears the visibility a recycled row kept from the item
        // it showed before.
        if( holder.imageView != null )
        {
            holder.imageView.setVisibility( View.GONE );
        }

        if( holder.iconView != null )
        {
            holder.iconView.setVisibility( View.GONE );
        }

        // Every row that has an image view, which means product and history rows, shows it and
        // loads the item's image URL through Picasso, with the nopic drawable shown if loading
        // fails.
        if( holder.imageView != null )
        {
            holder.imageView.setVisibility(View.VISIBLE);
            Picasso.with(holder.imageView.getContext())
                    .load(searchResultData.getImageUrl())
                    .error(R.drawable.nopic)
                    .into(holder.imageView);
        }

        // The icon view is shown only when the item carries a non-empty icon string and the row's
        // layout has an icon view.
        if( !TextUtils.isEmpty( searchResultData.getIcon() ) )
        {
            if( holder.iconView != null )
            {
                holder.iconView.setVisibility( View.VISIBLE );
                Picasso.with(holder.iconView.getContext())
                        .load(searchResultData.getImageUrl())
                        .error(R.drawable.nopic);
            }
        }

        // if we have a valid iconRes resource id then set the value right
        if( searchResultData.getType() == SearchResultData.TYPE_HISTORY &&
            searchResultData.getIconRes() != 0 )
        {
            // This overrides the image loaded above: history rows with an icon resource show that
            // resource instead. For hitCount 12, getString formats 12 into the search_hit_count
            // string resource.
            holder.imageView.setVisibility( View.GONE );
            holder.iconView.setVisibility( View.VISIBLE );
            holder.iconView.setImageResource( searchResultData.getIconRes() );
            // also set the date
            holder.dateTextView.setText( searchResultData.getUpdatedTime() );
            // also the hit count
            holder.hitCountTextView.setText(mContext.getString(R.string.search_hit_count,
                    searchResultData.getHitCount()));
        }

        // The colour is set on every bind, because a recycled row keeps its previous colour. Empty
        // and separator rows get white text, and every other type gets the default blue.
        if( searchResultData.getType() == SearchResultData.TYPE_EMPTY ||
            searchResultData.getType() == SearchResultData.TYPE_SEPARATOR )
        {
            holder.titleTextView.setTextColor(
                    mContext.getResources().getColor( R.color.white ));
        }
        else
        {
            holder.titleTextView.setTextColor(
                    mContext.getResources().getColor( R.color.ixtevia_default_blue ));
        }

        return convertView;
    }



    /**
     * Caches the child views of one row. Views that the row's layout does not contain stay null.
     */
    class ViewHolder
    {
        /**
         * TextView to display the title of the search result entry
         */
        TextView titleTextView;

        /**
         * An optional image view to display an image for a category or a
         * thumbnail for a product
         */
        ImageView imageView;

        /**
         * Date time for the history entries
         */
        TextView dateTextView;

        /**
         * Displays the hit count in the history entries.
         */
        TextView hitCountTextView;

        /**
         * Icon showing the type of the search entry
         */
        ImageView iconView;
    }
}
