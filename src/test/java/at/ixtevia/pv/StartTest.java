/*
 * Checks the start of the app end to end against the local server. One test checks the splash
 * alone; two run the full start under phone and tablet qualifiers. startApp follows the splash's
 * next intent to the main activity. showDashboard then polls until three dashboard lists hold
 * items, prints the visible texts and draws the window into a PNG. Native graphics mode makes the
 * drawing produce real pixels.
 */
package at.ixtevia.pv;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import co.uk.rushorm.core.RushCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start, on phone and tablet: Application, splash, then the main screen with the dashboard
 * filled from the server. Prints the screen's texts and writes a PNG of it to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    @Test
    public void splashShowsVersionAndRushInitializes() throws Exception {
        IxteviaSplashScreen splash = Robolectric.buildActivity(IxteviaSplashScreen.class).setup().get();
        assertEquals("v3.6.0.18", ((TextView) splash.findViewById(R.id.tv_splash_version)).getText().toString());
        // waitFor treats Boolean.FALSE as not met, so it polls every 20 ms until the rush database
        // reports it is loaded. It fails after 20 seconds.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RushInitSingleton.getInstance().isLoaded();
            }
        });
        assertNotNull(RushCore.getInstance());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void phoneStartsIntoDashboard() throws Exception {
        Activity main = startApp();
        assertTrue(main instanceof MainActivity);
        showDashboard(main, "phone");
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void tabletStartsIntoDashboard() throws Exception {
        Activity main = startApp();
        assertTrue(main instanceof MainActivityTablet);
        showDashboard(main, "tablet");
    }

    private void showDashboard(final Activity main, String name) throws Exception {
        // The lists are awaited one after the other. A later list that is already filled passes on
        // its first poll.
        for (final int list : new int[]{R.id.cards_recyclerview_top100, R.id.cards_recyclerview_new_products, R.id.cards_recyclerview_popular_categories}) {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The view can be missing until its fragment is attached, so null counts as
                    // not ready yet.
                    RecyclerView view = (RecyclerView) main.findViewById(list);
                    return view != null && view.getAdapter() != null && view.getAdapter().getItemCount() > 0;
                }
            });
        }
        View decor = main.getWindow().getDecorView();
        System.out.println("== " + name + ": " + texts(decor));
        // Uses the laid-out window size. A width or height of 0 would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // Creates the directory relative to the working directory. A false return, as when it
        // already exists, is ignored.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
