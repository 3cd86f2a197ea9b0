/*
 * Supplies the rows of a RecyclerView of wishlists, using one row layout for every entry, with
 * title, last change time, product count and, for server lists, a public or private label.
 * setWishlists swaps the whole list and refreshes every row. A tap on a row hands its Wishlist to
 * the listener; a long-press does too, except when a product was passed to the constructor.
 */
package at.ixtevia.pv.content.wishlist;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.model.database.wishlist.Wishlist;
import at.ixtevia.pv.model.rest.response.product.Product;

import butterknife.ButterKnife;
import butterknife.InjectView;

import co.uk.rushorm.core.RushCore;
import co.uk.rushorm.core.RushMetaData;

import java.util.List;

import org.joda.time.DateTime;
import org.pcollections.TreePVector;

/**
 * Adapter generating the views for all variants of wishlists:
 * - local wishlists (saved on device)
 * - remote wishlists (saved on server)
 * - local wishlists to choose for adding a product to (mProduct != null)
 */
public class WishlistsAdapter extends RecyclerView.Adapter<WishlistsAdapter.LocalWishlistViewHolder> {

    private OnWishlistItemClickedListener mOnWishlistItemClickedListener;
    private AlertDialog mAlertDialog;
    private List<Wishlist> mWishlists;
    /**
     * Null unless a product constructor was used; when set, rows get no long-click listener.
     */
    private final Product mProduct;
    /**
     * True for server lists: decides whether the public/private labels are set and the value sent
     * with the open-tracking event.
     */
    private boolean mIsRemote = false;

    public WishlistsAdapter(OnWishlistItemClickedListener onWishlistItemClickedListener) {
        this(onWishlistItemClickedListener, null, false);
    }

    public WishlistsAdapter(OnWishlistItemClickedListener onWishlistItemClickedListener, boolean isRemote) {
        this(onWishlistItemClickedListener, null, isRemote);
    }

    public WishlistsAdapter(OnWishlistItemClickedListener onWishlistItemClickedListener, Product product) {
        this(onWishlistItemClickedListener, product, false);
    }

    public WishlistsAdapter(OnWishlistItemClickedListener onWishlistItemClickedListener, Product product, boolean isRemote) {
        this.mOnWishlistItemClickedListener = onWishlistItemClickedListener;
        mProduct = product;
        // Starts as an empty persistent vector, so the adapter reports zero rows before
        // setWishlists is called.
        mWishlists = TreePVector.empty();
        mIsRemote = isRemote;
    }

    public final void setWishlists(List<Wishlist> wishlists) {
        mWishlists = wishlists;
        notifyDataSetChanged();
    }

    @Override
    public LocalWishlistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.list_item_wishlist, parent, false);
        return new LocalWishlistViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final LocalWishlistViewHolder holder, int position) {
        final Wishlist item = mWishlists.get(position);
        holder.mWishlistTitle.setText(item.getTitle());
        // The last-update time comes from the ORM's metadata for this object; without metadata the
        // date pattern itself is shown as a placeholder.
        RushMetaData metadata = RushCore.getInstance().getMetaData(item);
        if (metadata != null) {
            DateTime lastModified = new DateTime(metadata.getUpdated());
            holder.mWishlistDate.setText(lastModified.toString("dd. MM. yyyy, HH:mm"));
        } else {
            holder.mWishlistDate.setText("dd. MM. yyyy, HH:mm");
        }
        // Concatenating with "" passes a String; setText with a plain int would be read as a
        // string resource id.
        holder.mWishlistProductAmount.setText("" + item.getProductArrayList().size());
        holder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last value is 1 for a server list and 0 for a local one.
                IxteviaApplication.trackGA("Wishlists", "Wishlists", "Wishlist", "Open", mIsRemote ? 1L : 0L);
                mOnWishlistItemClickedListener.onWishlistItemClicked(item);
            }
        });

        // The choice is fixed per adapter, so recycled holders never carry a long-click listener
        // from another mode.
        if (mProduct == null) {
            holder.mRootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnWishlistItemClickedListener.onWishlistItemLongClicked(item);
                    return true;
                }
            });
        }

        // An empty or null public URL counts as private; for local lists both labels keep their
        // layout defaults.
        if (mIsRemote) {
            if (TextUtils.isEmpty(item.getPublicUrl())) {
                holder.mWishlistPrivateLabel.setVisibility(View.VISIBLE);
                holder.mWishlistPublicLabel.setVisibility(View.GONE);
            } else {
                holder.mWishlistPrivateLabel.setVisibility(View.GONE);
                holder.mWishlistPublicLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Null is allowed because setWishlists stores whatever list it is given.
        return mWishlists == null ? 0 : mWishlists.size();
    }

    /**
     * Holds the row views for every variant, remote lists included.
     */
    public class LocalWishlistViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.rl_wishlist_item_root) public RelativeLayout mRootView;
        @InjectView(R.id.tv_wishlist_title) public TextView mWishlistTitle;
        @InjectView(R.id.tv_wishlist_date) public TextView mWishlistDate;
        @InjectView(R.id.tv_wishlist_product_amount) public TextView mWishlistProductAmount;
        @InjectView(R.id.tv_wishlist_private) public TextView mWishlistPrivateLabel;
        @InjectView(R.id.tv_wishlist_public) public TextView mWishlistPublicLabel;

        public LocalWishlistViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
