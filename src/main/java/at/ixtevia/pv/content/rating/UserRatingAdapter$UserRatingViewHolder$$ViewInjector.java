/*
 * Assigns the eight annotated fields of UserRatingViewHolder from a user rating row: the rating
 * bar, five texts for value, reason, info, head and body, and the sponsor image and text.
 * ButterKnife.inject in the holder's constructor runs this before setLayerDrawable tints
 * mOpinionRatingBar. Both comment bind methods later rely on these fields being set.
 */
package at.ixtevia.pv.content.rating;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class UserRatingAdapter$UserRatingViewHolder$$ViewInjector<T extends UserRatingAdapter.UserRatingViewHolder> implements ButterKnife.Injector<T> {

    /**
     * Every view is required. findRequiredView fails naming the field when an id is absent, and a
     * view of the wrong type cannot be assigned, so the row layout must contain all eight ids with
     * matching view kinds.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rb_opinion_rating_bar, "field 'mOpinionRatingBar'");
        target.mOpinionRatingBar = finder.castView(view, R.id.rb_opinion_rating_bar, "field 'mOpinionRatingBar'");
        view = finder.findRequiredView(source, R.id.tv_opinion_rating_value, "field 'mOpinionRatingValue'");
        target.mOpinionRatingValue = finder.castView(view, R.id.tv_opinion_rating_value, "field 'mOpinionRatingValue'");
        view = finder.findRequiredView(source, R.id.tv_opinion_plonkreason, "field 'mOpinionPlonkreason'");
        target.mOpinionPlonkreason = finder.castView(view, R.id.tv_opinion_plonkreason, "field 'mOpinionPlonkreason'");
        view = finder.findRequiredView(source, R.id.tv_opinion_info, "field 'mOpinionInfo'");
        target.mOpinionInfo = finder.castView(view, R.id.tv_opinion_info, "field 'mOpinionInfo'");
        view = finder.findRequiredView(source, R.id.tv_opinion_head, "field 'mOpinionHead'");
        target.mOpinionHead = finder.castView(view, R.id.tv_opinion_head, "field 'mOpinionHead'");
        view = finder.findRequiredView(source, R.id.tv_opinion_body, "field 'mOpinionBody'");
        target.mOpinionBody = finder.castView(view, R.id.tv_opinion_body, "field 'mOpinionBody'");
        // The sponsor views are bound for every row, although only bindProductComments changes
        // them.
        view = finder.findRequiredView(source, R.id.iv_product_rating_merchant_sponsor, "field 'mSponsorImage'");
        target.mSponsorImage = finder.castView(view, R.id.iv_product_rating_merchant_sponsor, "field 'mSponsorImage'");
        view = finder.findRequiredView(source, R.id.tv_product_rating_merchant_sponsor_text, "field 'mSponsorText'");
        target.mSponsorText = finder.castView(view, R.id.tv_product_rating_merchant_sponsor_text, "field 'mSponsorText'");
    }

    /**
     * Clears all eight references, leaving the holder unusable for binding.
     */
    @Override
    public void reset(T target) {
        target.mOpinionRatingBar = null;
        target.mOpinionRatingValue = null;
        target.mOpinionPlonkreason = null;
        target.mOpinionInfo = null;
        target.mOpinionHead = null;
        target.mOpinionBody = null;
        target.mSponsorImage = null;
        target.mSponsorText = null;
    }
}
