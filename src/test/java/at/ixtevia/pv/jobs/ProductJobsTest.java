package at.ixtevia.pv.jobs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import at.ixtevia.pv.R;
import at.ixtevia.pv.content.products.ProductDetailFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J10-J15: product details, gallery, share, links, price history and ratings. */
@Config(qualifiers = JobsTestBase.PHONE)
public class ProductJobsTest extends JobsTestBase {

    /** Opens the first top-100 product on the phone and waits until its offers and history are in. */
    ProductDetailFragment openDetail() throws Exception {
        final Activity main = startAndOpenTop100(0);
        final ProductDetailFragment detail = waitForFragment(main, ProductDetailFragment.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = detail.getView();
                return root.findViewById(R.id.tv_product_detail_pic_count).getVisibility() == View.VISIBLE
                        && !"-".equals(((TextView) root.findViewById(R.id.tv_product_detail_price_min)).getText().toString());
            }
        });
        return detail;
    }

    @Test
    public void productDetailsShowHeadOffersHistoryAndLinks() throws Exception {
        ProductDetailFragment detail = openDetail();
        System.out.println("== detail: " + texts(detail.getView()));
    }
}
