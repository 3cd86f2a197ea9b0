/*
 * Draws each single branch-and-offer map marker as a bitmap of a small view that shows the
 * branch's availability icon and the offer's price. The clustering library calls
 * onBeforeClusterItemRendered for each item before adding its marker. That method inflates the
 * layout, measures it and lays it out off screen, captures it through the drawing cache and sets
 * the result as the marker icon. Cluster markers keep the default rendering, because only the
 * single-item hook is overridden.
 */
package at.ixtevia.pv.content.merchant;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.ixtevia.pv.R;
import at.ixtevia.pv.model.rest.response.merchant.Branch;
import at.ixtevia.pv.model.rest.response.product.Offer;
import at.ixtevia.pv.utils.UIHelper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

class BranchAndOfferRenderer extends DefaultClusterRenderer<BranchAndOffer> {

    /**
     * Kept so that each marker can get a LayoutInflater.
     */
    private final Context context;

    public BranchAndOfferRenderer(Context context, GoogleMap map, ClusterManager<BranchAndOffer> clusterManager) {
        super(context, map, clusterManager);
        this.context = context;
    }

    private static View createMarkerLayout(Offer offer, Branch branch, LayoutInflater layoutInflater) {
        // The layout is inflated without a parent, so it is never attached to the screen and
        // serves only as a template to draw into a bitmap.
        View layout = layoutInflater.inflate(R.layout.maps_info_window_offer, null, false);

        ImageView ivAvailability = (ImageView) layout.findViewById(R.id.iv_availability);
        ivAvailability.setImageResource(UIHelper.getStatusResourceId(branch.getAvailability()));

        TextView tvPrice = (TextView) layout.findViewById(R.id.price);
        tvPrice.setText(String.format(UIHelper.getPriceString(offer.getPrice())));

        return layout;
    }

    private static Bitmap createMarkerBitmap(Offer offer, Branch branch, LayoutInflater layoutInflater) {
        View layout = createMarkerLayout(offer, branch, layoutInflater);
        // An UNSPECIFIED spec lets the view take whatever size its content asks for.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.setLayoutParams(new ViewGroup.LayoutParams(measureSpec, measureSpec));
        layout.measure(measureSpec, measureSpec);

        // Layout must follow measure to give the view bounds, because a view without bounds has
        // nothing to draw into the cache.
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

        layout.setDrawingCacheEnabled(true);
        layout.buildDrawingCache();

        return layout.getDrawingCache();
    }

    @Override
    protected void onBeforeClusterItemRendered(BranchAndOffer item, MarkerOptions markerOptions) {
        Bitmap bitmap = createMarkerBitmap(item.getOffer(), item.getBranch(), LayoutInflater.from(context));
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
    }
}
