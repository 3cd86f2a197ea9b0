/*
 * Feeds the navigation drawer list. Adapter position 0 is a header showing the logged-in user's
 * nick, and positions 1 to 5 are menu rows built from the parallel title and icon arrays at index
 * position - 1. A click on a row reports the zero-based row index to the MainPresenter and moves
 * the selected state from the previously selected holder to the clicked one.
 * mCurrentlySelectedIndex, an adapter position, and mCurrentlySelectedViewHolder together track
 * that selection across rebinding and clicks.
 */
package at.ixtevia.pv.navigation.drawer;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.ixtevia.pv.R;
import at.ixtevia.pv.content.MainPresenter;
import at.ixtevia.pv.model.rest.response.login.LoginResponse;
import at.ixtevia.pv.utils.SPManager;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

public class NavDrawerItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // NavigationDrawer Titles
    private String mNavTitles[] = {"Home", "Top-100", "Verlauf", "Wunschlisten", "Mehr"};
    // NavigationDrawer Icon Ressources
    private int mIcons[] = {
            R.drawable.ic_home_nonselected_xxhdpi,
            R.drawable.ic_top100_nonselected_xxhdpi,
            R.drawable.ic_history_nonselected_xxhdpi,
            R.drawable.ic_lists_nonselected_xxhdpi,
            R.drawable.ic_more_nonselected_xxhdpi};
    private String mName = "Ixtevia";
    /**
     * Adapter position, not title index: 1 selects the first row, Home, because position 0 is the
     * header.
     */
    private Integer mCurrentlySelectedIndex = 1;
    private MainPresenter mPresenter;
    //  hold the current selected ViewHolder for deselecting
    private ViewHolder mCurrentlySelectedViewHolder = null;

    public NavDrawerItemAdapter(MainPresenter mainPresenter) {
        mPresenter = mainPresenter;
    }

    // Declaring 2 viewtypes
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Parameter i is the view type from getItemViewType; any value other than the two types
     * returns a null holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        RecyclerView.ViewHolder holder = null;

        if (i == TYPE_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_navigation_drawer, viewGroup, false);
            holder = new ViewHolder(v, i);
        } else if (i == TYPE_HEADER) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_navigation_drawer, viewGroup, false);
            HeaderViewHolder vhHeader = new HeaderViewHolder(v, i);
            holder = vhHeader;
        }

        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        if (getItemViewType(position) == TYPE_ITEM) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            // Titles and icons are shifted by one for the header; for example, position 3 shows
            // Verlauf with the history icon. Both arrays must keep the same length and order.
            holder.mTextViewItem.setText(mNavTitles[position - 1]);
            holder.mImageViewItem.setImageResource(mIcons[position - 1]);

            // Recycled rows are rebound, so the selected flag is set or cleared on every bind. The
            // holder now showing the selected position is remembered so it can be deselected
            // later. The Integer is unboxed, so the comparison is by value.
            if (mCurrentlySelectedIndex == position) {
                holder.mRelatveLayout.setSelected(true);
                mCurrentlySelectedViewHolder = holder;
            } else {
                holder.mRelatveLayout.setSelected(false);
            }

            // position is captured at bind time, so the listener reports the row this holder was
            // bound to when the listener was set.
            holder.mRelatveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("NavDrawerItemAdapter", "clicked " + (position - 1));

                    // The presenter receives the title index, for example 3 for Wunschlisten, not
                    // the adapter position.
                    mPresenter.onNavigationDrawerItemClick(position - 1);

                    // This is null until a row with the selected position has been bound.
                    // Otherwise the old row's highlight is cleared first, so only one row stays
                    // selected.
                    if (mCurrentlySelectedViewHolder != null) {
                        mCurrentlySelectedViewHolder.mRelatveLayout.setSelected(false);
                    }
                    mCurrentlySelectedIndex = position;
                    holder.mRelatveLayout.setSelected(true);
                    mCurrentlySelectedViewHolder = holder;
                }
            });
        } else if (getItemViewType(position) == TYPE_HEADER) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) viewHolder;
            // The header is rebuilt on each bind from stored user data. With data, both views show
            // and the nick is filled in; with null, both are GONE and take no space.
            LoginResponse userData = SPManager.loadUserData();

            if (userData != null) {
                headerHolder.mTextViewLoginLabel.setVisibility(View.VISIBLE);
                headerHolder.mTextViewLoginUsername.setVisibility(View.VISIBLE);
                headerHolder.mTextViewLoginUsername.setText(userData.getNick());
            } else {
                headerHolder.mTextViewLoginLabel.setVisibility(View.GONE);
                headerHolder.mTextViewLoginUsername.setVisibility(View.GONE);
            }

        } else {
            Log.e("NavDrawerItemAdapter", "unkown holderId: " + getItemViewType(position));
        }

    }

    // This method returns the number of items present in the list
    @Override
    public int getItemCount() {

        // Five titles plus the header give six positions.
        return mNavTitles.length + 1; // the number of items in the list will be +1 the titles including the header view.
    }

    // Witht the following method we check what type of view is being passed
    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is an item.
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * holderId stores the view type passed in; the text views are filled by ButterKnife.inject
     * through the generated injector.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        final int holderId;
        @InjectView(R.id.nav_drawer_login_label)
        TextView mTextViewLoginLabel;
        @InjectView(R.id.nav_drawer_login_username)
        TextView mTextViewLoginUsername;

        public HeaderViewHolder(View itemView, int viewType) {
            super(itemView);

            ButterKnife.inject(this, itemView);

            holderId = viewType;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        // Define elements of a row here
        final int holderId;
        @InjectView(R.id.list_navigation_drawer)
        @Optional
        RecyclerView mRecyclerView;
        @InjectView(R.id.tv_navigation_drawer_item)
        @Optional
        TextView mTextViewItem;
        @InjectView(R.id.iv_navigation_drawer_item)
        @Optional
        ImageView mImageViewItem;
        @InjectView(R.id.rl_navigation_drawer)
        @Optional
        RelativeLayout mRelatveLayout;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            ButterKnife.inject(this, itemView);

            holderId = viewType;
        }

    }

}
