/*
 * Shows offers in a RecyclerView as offer rows and separator rows, picking the row kind from each
 * OfferDisplayData's type. The constructors shape the list: kept as given, merged to one entry per
 * merchant, grouped into distance bands under separators, or with one separator before the first
 * offer lacking a shipping option. onCreateViewHolder stores the parent's context in mContext,
 * which binding and the separator holder read later. onBindViewHolder points mMerchantHolder at
 * the offer row being bound and hands its views to MerchantUIHelper; the helper methods and click
 * listeners then work on that holder, calling the presenter and analytics tracking on taps.
 */
package at.ixtevia.pv.content.merchant;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.MainPresenter;
import at.ixtevia.pv.utils.StringUtils;
import at.ixtevia.pv.views.IxteviaProductDetailExpandText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MerchantListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements IxteviaProductDetailExpandText.ExpandTextListener {

    private final String TAG = MerchantListAdapter.class.getSimpleName();

    /**
     * The first and the boolean constructors keep the caller's own list, and the boolean one
     * inserts into it; the other two build a new list.
     */
    private List<OfferDisplayData> mOfferList;
    /**
     * Holds the offer row currently being bound; setOnClickListener and the two collapse-text
     * helpers act on it, so they are only valid while onBindViewHolder runs for that row.
     */
    private MerchantOverviewViewHolder mMerchantHolder;
    /**
     * Null until the first onCreateViewHolder call, yet onBindViewHolder and the separator holder
     * constructor dereference it.
     */
    private Context mContext;
    private MainPresenter mPresenter;
    /**
     * Passed to every MerchantUIHelper created in onBindViewHolder, so a change affects only rows
     * bound afterwards.
     */
    private boolean showShippingPrice = false;

    /**
     * Takes the list as given, with no sorting or separators; a null list yields zero items
     * through getItemCount.
     */
    public MerchantListAdapter(List<OfferDisplayData> offerList, MainPresenter presenter) {
        mOfferList = offerList;
        mPresenter = presenter;

    }

    /**
     * Collapses offers to one entry per merchant id. The first offer seen for a merchant is kept
     * and gets "branch: availability" as its pickup text; each later branch of that merchant
     * appends "\nbranch: availability" to it. Example: branches A then B of one merchant give one
     * entry whose pickup text is "A: …" with "B: …" on the next line. The input objects are
     * changed in place.
     */
    public MerchantListAdapter(List<OfferDisplayData> offerList, MainPresenter presenter, int pickUp) {
        HashMap<String, OfferDisplayData> offerDisplayDataHashMap = new HashMap<>();
        for (OfferDisplayData data : offerList) {
            if (offerDisplayDataHashMap.containsKey(data.getMerchantId())) {
                String availability = "\n" + data.getBranchTitle() + ": " + data.getAvailabilityText();
                offerDisplayDataHashMap.get(data.getMerchantId()).addAvailabilityPickupText(availability);
            } else {
                String availability = data.getBranchTitle() + ": " + data.getAvailabilityText();
                data.setAvailabilityPickupText(availability);
                offerDisplayDataHashMap.put(data.getMerchantId(), data);
            }
        }
        // HashMap values come out in no fixed order, so the sort below is what fixes the row
        // order.
        mOfferList = new ArrayList<>(offerDisplayDataHashMap.values());

        // PRICE_SORT puts the higher price first and AVL_SORT the lower availability first;
        // decending negates the whole chain, giving ascending price and, on equal price, higher
        // availability first. Example: prices 5.0 and 3.0 make PRICE_SORT return -1, which becomes
        // 1 after negation, so 3.0 comes first.
        Collections.sort(mOfferList, OfferListComparator.decending(OfferListComparator.getComparator(OfferListComparator.PRICE_SORT,
                OfferListComparator.AVL_SORT)));

        mPresenter = presenter;
    }

    /**
     * Sorts offers into distance bands: under 10, 10 to under 50, 50 to under 200, and 200 or
     * more. Each non-empty band is headed by a titled separator and ordered by
     * sortByAvailabilityAndDistance. Offers with a distance of zero or less land in the last band,
     * so a distance of 0 shows under the over-200 heading.
     */
    public MerchantListAdapter(List<OfferDisplayData> offerList, MainPresenter presenter, String location) {
        List<OfferDisplayData> smallerThen10 = new ArrayList<>();
        List<OfferDisplayData> smallerThen50 = new ArrayList<>();
        List<OfferDisplayData> smallerThen200 = new ArrayList<>();
        List<OfferDisplayData> moreThen200 = new ArrayList<>();

        for (OfferDisplayData offerDisplayData : offerList) {
            float distance = offerDisplayData.getDistance();

            // Appends the branch title to the merchant name unless the two match ignoring case,
            // which changes the caller's objects; the longer name also feeds the 45-character
            // margin test in onBindViewHolder.
            if (!offerDisplayData.getMerchantName().equalsIgnoreCase(offerDisplayData.getBranchTitle())) {
                offerDisplayData.setMerchantName(offerDisplayData.getMerchantName() + " - " + offerDisplayData.getBranchTitle());
            }

            // Example: 9.9 goes to the first band, 10 to the second, 199.9 to the third and 200 to
            // the last.
            if (offerDisplayData.getDistance() > 0) {
                if (distance < 10) {
                    smallerThen10.add(offerDisplayData);
                } else if (distance >= 10 && distance < 50) {
                    smallerThen50.add(offerDisplayData);
                } else if (distance >= 50 && distance < 200) {
                    smallerThen200.add(offerDisplayData);
                } else {
                    moreThen200.add(offerDisplayData);
                }
            } else {
                moreThen200.add(offerDisplayData);
            }
        }

        List<OfferDisplayData> offerListReady = new ArrayList<>();
        // Separator titles come from the application context because mContext stays null until
        // onCreateViewHolder runs.
        Context tmpContext = IxteviaApplication.getContext();
        // Empty bands are skipped entirely, so a separator never appears without offers beneath
        // it.
        if (smallerThen10.size() > 0) {
            OfferDisplayData separator = new OfferDisplayData(OfferDisplayData.TYPE_SEPARATOR, tmpContext.getString(R.string.until_10_km));
            offerListReady.add(separator);
            smallerThen10 = sortByAvailabilityAndDistance(smallerThen10);
            offerListReady.addAll(smallerThen10);
        }
        if (smallerThen50.size() > 0) {
            OfferDisplayData separator = new OfferDisplayData(OfferDisplayData.TYPE_SEPARATOR, tmpContext.getString(R.string.until_50_km));
            offerListReady.add(separator);
            smallerThen50 = sortByAvailabilityAndDistance(smallerThen50);
            offerListReady.addAll(smallerThen50);

        }
        if (smallerThen200.size() > 0) {
            OfferDisplayData separator = new OfferDisplayData(OfferDisplayData.TYPE_SEPARATOR, tmpContext.getString(R.string.until_200_km));
            offerListReady.add(separator);
            smallerThen200 = sortByAvailabilityAndDistance(smallerThen200);
            offerListReady.addAll(smallerThen200);

        }
        if (moreThen200.size() > 0) {
            OfferDisplayData separator = new OfferDisplayData(OfferDisplayData.TYPE_SEPARATOR, tmpContext.getString(R.string.over_200_km));
            offerListReady.add(separator);
            moreThen200 = sortByAvailabilityAndDistance(moreThen200);
            offerListReady.addAll(moreThen200);

        }

        mOfferList = offerListReady;
        mPresenter = presenter;
    }

    /**
     * When showShippingPrice is true, inserts one untitled separator into the caller's list just
     * before the first offer whose shipping option is empty; onBindViewHolder then shows the
     * default separator text for it. Example: options "a", "b", "", "c" put the separator at index
     * 2, and with no empty option nothing is inserted.
     */
    public MerchantListAdapter(List<OfferDisplayData> offerList, MainPresenter presenter, boolean showShippingPrice) {

        if (showShippingPrice) {
            int i = 0;
            for (OfferDisplayData offerDisplayData : offerList) {
                if (TextUtils.isEmpty(offerDisplayData.getShippingOption())) {
                    OfferDisplayData separator = new OfferDisplayData(OfferDisplayData.TYPE_SEPARATOR);
                    offerList.add(i, separator);
                    // Leaving the loop right after the insert is required: continuing a for-each
                    // over a java.util list just modified through add would throw
                    // ConcurrentModificationException.
                    break;
                }
                i++;
            }
        }

        mOfferList = offerList;
        mPresenter = presenter;
        this.showShippingPrice = showShippingPrice;
    }

    /**
     * Splits one distance band by availability: value 2 first, then 1, then any other value. Each
     * group is sorted by ascending price, with nearer offers first on equal price, and the groups
     * are joined in that order. Example: two offers at 4.0, one 30 km away and one 12 km away, end
     * up with the 12 km offer first.
     */
    private List<OfferDisplayData> sortByAvailabilityAndDistance(List<OfferDisplayData> smallerThanList) {
        List<OfferDisplayData> returnList = new ArrayList<>();

        List<OfferDisplayData> green = new ArrayList<>();
        List<OfferDisplayData> yellow = new ArrayList<>();
        List<OfferDisplayData> grey = new ArrayList<>();

        for (OfferDisplayData data : smallerThanList) {

            if (data.getAvailability() == 2) {
                green.add(data);
            } else if (data.getAvailability() == 1) {
                yellow.add(data);
            } else {
                grey.add(data);
            }

        }

        Collections.sort(green, OfferListComparator.decending(OfferListComparator.getComparator(OfferListComparator.PRICE_SORT,
                OfferListComparator.DIST_SORT)));
        Collections.sort(yellow, OfferListComparator.decending(OfferListComparator.getComparator(OfferListComparator.PRICE_SORT,
                OfferListComparator.DIST_SORT)));
        Collections.sort(grey, OfferListComparator.decending(OfferListComparator.getComparator(OfferListComparator.PRICE_SORT,
                OfferListComparator.DIST_SORT)));

        returnList.addAll(green);
        returnList.addAll(yellow);
        returnList.addAll(grey);

        return returnList;
    }

    enum OfferListComparator implements Comparator<OfferDisplayData> {
        PRICE_SORT {
            public int compare(OfferDisplayData o1, OfferDisplayData o2) {
                return Float.compare(o2.getPrice(), o1.getPrice());
            }
        },
        AVL_SORT {
            public int compare(OfferDisplayData o1, OfferDisplayData o2) {
                return Integer.valueOf(o1.getAvailability()).compareTo(o2.getAvailability());
            }
        },
        DIST_SORT {
            public int compare(OfferDisplayData o1, OfferDisplayData o2) {
                return Float.compare(o2.getDistance(), o1.getDistance());
            }
        };
        public static Comparator<OfferDisplayData> decending(final Comparator<OfferDisplayData> other) {
            return new Comparator<OfferDisplayData>() {
                public int compare(OfferDisplayData o1, OfferDisplayData o2) {
                    return -1 * other.compare(o1, o2);
                }
            };
        }

        /**
         * The returned comparator tries the options in the given order and returns the first
         * non-zero result, so later options only break ties; with no options, every pair compares
         * equal.
         */
        public static Comparator<OfferDisplayData> getComparator(final OfferListComparator... multipleOptions) {
            return new Comparator<OfferDisplayData>() {
                public int compare(OfferDisplayData o1, OfferDisplayData o2) {
                    for (OfferListComparator option : multipleOptions) {
                        int result = option.compare(o1, o2);
                        if (result != 0) {
                            return result;
                        }
                    }
                    return 0;
                }
            };
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type returned here decides, in onCreateViewHolder, which holder class the row gets.
        return mOfferList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored here because onBindViewHolder and the separator holder constructor read mContext,
        // and the separator holder is only created after this line.
        mContext = parent.getContext();
        RecyclerView.ViewHolder viewHolder;
        // Any type other than TYPE_OFFER gets the separator layout, not just TYPE_SEPARATOR.
        if (viewType == OfferDisplayData.TYPE_OFFER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_merchant_overview, parent, false);
            viewHolder = new MerchantOverviewViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search_separator, parent, false);
            viewHolder = new MerchantOverviewSeparatorViewholder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OfferDisplayData offerDisplayData = mOfferList.get(position);

        // This check has to match the viewType == TYPE_OFFER test in onCreateViewHolder, or the cast below
        // fails.
        if (offerDisplayData.getType() == OfferDisplayData.TYPE_OFFER) {

            mMerchantHolder = (MerchantOverviewViewHolder) holder;

            MerchantUIHelper helper = new MerchantUIHelper(offerDisplayData, showShippingPrice);
            helper.initViews(mMerchantHolder.mPrice, mMerchantHolder.mLogo, mMerchantHolder.mStatus, mMerchantHolder.mAvailability,
                    mMerchantHolder.mMerchant, mMerchantHolder.mFlag, mMerchantHolder.mPriceSince,
                    mMerchantHolder.mFreeShipping, mMerchantHolder.mShippingPriceContainer, mMerchantHolder.mPriceWithoutShipping,
                    mMerchantHolder.mPriceShipping, mMerchantHolder.mPriceShippingType, mMerchantHolder.mPriceWithShipping, mMerchantHolder.mRatingCount,
                    mMerchantHolder.mRatingBarYellow);

            // A positive distance shows StringUtils' distance text followed by " km"; zero or less
            // hides both label and value. Setting visibility on both paths resets recycled rows.
            if (offerDisplayData.getDistance() > 0.0f) {
                mMerchantHolder.mCurDistanceLabel.setVisibility(View.VISIBLE);
                mMerchantHolder.mCurDistance.setVisibility(View.VISIBLE);
                mMerchantHolder.mCurDistance.setText(StringUtils.getDistanceInKmString(offerDisplayData
                        .getDistance()) + " km");
            } else {
                mMerchantHolder.mCurDistanceLabel.setVisibility(View.GONE);
                mMerchantHolder.mCurDistance.setVisibility(View.GONE);
            }

            final float dimension = mContext.getResources().getDimension(R.dimen.margin_top_merchant_cell_rating_preisstand);
            // long merchant names wrap, so the price label needs twice the top margin
            if (offerDisplayData.getMerchantName().length() > 45) {
                float topMargin = dimension * 2;
                ((RelativeLayout.LayoutParams) mMerchantHolder.mCurPriceLabel.getLayoutParams()).topMargin = (int) topMargin;
            } else {
                final float topMargin = dimension;
                ((RelativeLayout.LayoutParams) mMerchantHolder.mCurPriceLabel.getLayoutParams()).topMargin = (int) topMargin;
            }

            // Listeners are replaced on each bind, so they capture this row's offer and the
            // position it had at bind time, which is the position that gets tracked.
            setOnClickListener(offerDisplayData, position);

            // More details expand Text
            setMoreDetailsCollapseTextView(offerDisplayData);
            setAvailabilityCollapseTextView(offerDisplayData);
        } else {
            MerchantOverviewSeparatorViewholder separatorViewholder = (MerchantOverviewSeparatorViewholder) holder;
            // Distance-band separators carry a title; the shipping separator has none and falls
            // back to the default text. That text is set on every bind because holders are
            // recycled between separators.
            if (offerDisplayData.getSeparatorTitle() != null) {
                separatorViewholder.mSeparatorText.setText(offerDisplayData.getSeparatorTitle());
            } else {
                separatorViewholder.mSeparatorText.setText(mContext.getString(R.string.merchant_overview_separator_text));
            }
        }
    }

    /**
     * The shop link opens the offer's deep link through the presenter, and the whole row opens the
     * merchant detail. Both listeners read mPresenter at tap time, so setPresenter also reaches
     * rows bound earlier.
     */
    private void setOnClickListener(final OfferDisplayData offerDisplayData, final int position) {
        mMerchantHolder.mGoToShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onWebViewClickDontReplace(offerDisplayData.getDeepLink(), offerDisplayData.getProductDescription(), "MERCHANT_OVERVIEW_TO_SHOP");
                IxteviaApplication.trackGA(MerchantOverviewFragment.TAG, "OfferScreen", "ToShop", "Open", position);
                IxteviaApplication.trackScreenName("ShopScreen");
            }
        });

        mMerchantHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onMerchantDetailClick(offerDisplayData);
                IxteviaApplication.trackGA(MerchantOverviewFragment.TAG, "OfferScreen", "Merchant", "Open", position);
            }
        });
    }

    /**
     * The description is both the only subtitle entry and the text, and the adapter registers as
     * listener for the empty onExpand and onCollapse callbacks.
     */
    private void setMoreDetailsCollapseTextView(OfferDisplayData offer) {
        String productDescription = offer.getProductDescription();

        ArrayList<String> prodDescList = new ArrayList<>();
        prodDescList.add(productDescription);

        mMerchantHolder.mIxteviaProductDetaillExpandText.setSubtitleList(prodDescList);

        mMerchantHolder.mIxteviaProductDetaillExpandText.setText(productDescription);
        mMerchantHolder.mIxteviaProductDetaillExpandText.setExpandTextListener(this);
    }

    /**
     * Prefers the merged pickup text built by the per-merchant constructor, then the plain
     * availability text, then a fixed no-availability string when both are empty.
     */
    private void setAvailabilityCollapseTextView(OfferDisplayData offerData) {
        String availabilityText;

        if (!TextUtils.isEmpty(offerData.getAvailabilityPickupText())) {
            availabilityText = offerData.getAvailabilityPickupText();
        } else {
            availabilityText = offerData.getAvailabilityText();
        }

        if (TextUtils.isEmpty(availabilityText)) {
            availabilityText = mContext.getResources().getString(R.string.merchant_detail_no_availability_text);
        }

        ArrayList<String> avlList = new ArrayList<>();
        avlList.add(availabilityText);

        mMerchantHolder.mIxteviaProductAvailability.setSubtitleList(avlList);

        mMerchantHolder.mIxteviaProductAvailability.setText(availabilityText);
        mMerchantHolder.mIxteviaProductAvailability.setExpandTextListener(this);

    }

    @Override
    public int getItemCount() {
        // Only the first constructor can leave the list null; the others iterate their input or
        // build a new list.
        return mOfferList == null ? 0 : mOfferList.size();
    }


    /**
     * Expanding or collapsing either text view ends up in these empty callbacks, so the adapter
     * takes no action.
     */
    @Override
    public void onCollapse() {

    }

    @Override
    public void onExpand() {

    }

    public static class MerchantOverviewViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_price)
        public TextView mPrice;

        @InjectView(R.id.iv_status)
        public ImageView mStatus;

        @InjectView(R.id.tv_availability_text)
        public TextView mAvailability;

        @InjectView(R.id.tv_merchant)
        public TextView mMerchant;

        @InjectView(R.id.iv_logo)
        public ImageView mLogo;

        @InjectView(R.id.tv_merchant_overview_rating_count)
        public TextView mRatingCount;

        @InjectView(R.id.iv_flag)
        public ImageView mFlag;

        @InjectView(R.id.tv_price_since)
        public TextView mPriceSince;

        @InjectView(R.id.tv_price_free_shipping)
        public TextView mFreeShipping;

        @InjectView(R.id.tv_go_to_shop)
        public TextView mGoToShop;

        @InjectView(R.id.ll_item)
        public RelativeLayout mLinearLayout;

        @InjectView(R.id.rb_merchant_overview_item)
        public RatingBar mRatingBarYellow;

        @InjectView(R.id.expandtextll)
        IxteviaProductDetailExpandText mIxteviaProductDetaillExpandText;

        @InjectView(R.id.expandtext_avl)
        IxteviaProductDetailExpandText mIxteviaProductAvailability;

        @InjectView(R.id.ll_shipping_price)
        public LinearLayout mShippingPriceContainer;

        @InjectView(R.id.tv_price_without_shipping)
        public TextView mPriceWithoutShipping;

        @InjectView(R.id.tv_price_shipping)
        public TextView mPriceShipping;

        @InjectView(R.id.tv_price_shipping_type)
        public TextView mPriceShippingType;

        @InjectView(R.id.tv_price_with_shipping)
        public TextView mPriceWithShipping;

        @InjectView(R.id.tv_curDistance)
        public TextView mCurDistanceLabel;

        @InjectView(R.id.tv_merchant_distance)
        public TextView mCurDistance;

        @InjectView(R.id.tv_curPrice)
        public TextView mCurPriceLabel;


        public MerchantOverviewViewHolder(View itemView) {
            super(itemView);
            // Injection must come first; until it runs, the expand-text fields are null and the
            // calls below would throw.
            ButterKnife.inject(this, itemView);

            mIxteviaProductDetaillExpandText.setMaxCollapsedLines(2);
            mIxteviaProductAvailability.setMaxCollapsedLines(2);
        }
    }

    /**
     * Declared as an inner class so its constructor can read the adapter's mContext, which
     * onCreateViewHolder sets just before creating it.
     */
    public class MerchantOverviewSeparatorViewholder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_search_separator)
        public TextView mSeparatorText;

        public MerchantOverviewSeparatorViewholder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // Only a starting text; onBindViewHolder overwrites it with the separator's title when
            // one is set.
            mSeparatorText.setText(mContext.getString(R.string.merchant_overview_separator_text));
        }

    }

    /**
     * Only rows bound after this call see the new value; the list, and any separator inserted by
     * the constructor, stay as they were.
     */
    public void setShowShippingPrice(boolean showShippingPrice) {
        this.showShippingPrice = showShippingPrice;
    }

    public void setPresenter(MainPresenter presenter) {
        mPresenter = presenter;
    }
}
