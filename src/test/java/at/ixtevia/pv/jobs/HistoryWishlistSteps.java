package at.ixtevia.pv.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import at.ixtevia.pv.AppTestBase;
import at.ixtevia.pv.MainActivityTablet;
import at.ixtevia.pv.R;
import at.ixtevia.pv.model.rest.request.login.CreateLoginRequest;
import at.ixtevia.pv.model.rest.response.login.LoginResponse;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.event.response.CreateLoginResponseEvent;
import at.ixtevia.pv.utils.SPManager;

import com.squareup.otto.Subscribe;

import static org.robolectric.Shadows.shadowOf;

/** Steps a user takes in the history and wish list jobs: drawer items, list rows, dialogs. */
public abstract class HistoryWishlistSteps extends AppTestBase {

    private static final int[] TABLET_DRAWER = {R.id.rl_navigation_drawer_home, R.id.rl_navigation_drawer_top100,
            R.id.rl_navigation_drawer_history, R.id.rl_navigation_drawer_wishlist, R.id.rl_navigation_drawer_more};

    /** Picks a drawer item: 0 home, 1 top 100, 2 history, 3 wish lists, 4 more. */
    protected static void drawer(final Activity main, final int item) throws Exception {
        if (main instanceof MainActivityTablet) {
            main.findViewById(TABLET_DRAWER[item]).performClick();
        } else {
            DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.START, false);
            clickable(row((RecyclerView) main.findViewById(R.id.list_navigation_drawer), item + 1)).performClick();
            // the app closes the drawer with an animation, which needs frames Robolectric does not draw
            drawer.closeDrawer(Gravity.START, false);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits for the visible fragment of a type, looking into child fragments as well. */
    protected static <T extends Fragment> T fragment(final Activity main, final Class<T> type) throws Exception {
        return waitFor(new Callable<T>() {
            @Override
            public T call() {
                return find(((FragmentActivity) main).getSupportFragmentManager().getFragments(), type);
            }
        });
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        if (fragments == null) {
            return null;
        }
        for (Fragment f : fragments) {
            if (f != null && f.isAdded() && !f.isRemoving()) {
                if (type == f.getClass()) {
                    return type.cast(f);
                }
                T child = find(f.getChildFragmentManager().getFragments(), type);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /** Waits until a list shows the given number of rows. */
    protected static void rows(final RecyclerView list, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        });
    }

    /** The laid-out row of a list at a position, once it exists. */
    protected static View row(final RecyclerView list, final int position) throws Exception {
        return waitFor(new Callable<View>() {
            @Override
            public View call() {
                list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 800, 2000);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                return holder == null ? null : holder.itemView;
            }
        });
    }

    /** The view itself or its first descendant that has a click listener. */
    protected static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = clickable(((ViewGroup) view).getChildAt(i));
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /** Taps a view below a fragment's root; ButterKnife ignores a second tap before the looper ran. */
    protected static void tap(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        idle();
    }

    protected static void click(RecyclerView list, int position) throws Exception {
        clickable(row(list, position)).performClick();
        idle();
    }

    protected static void longClick(RecyclerView list, int position) throws Exception {
        clickable(row(list, position)).performLongClick();
        idle();
    }

    /** The dialog shown last, once it is showing. */
    protected static Dialog dialog() throws Exception {
        return waitFor(new Callable<Dialog>() {
            @Override
            public Dialog call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() ? dialog : null;
            }
        });
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the alert dialog shown last. */
    protected static void press(int button) throws Exception {
        ((AlertDialog) dialog()).getButton(button).performClick();
        idle();
    }

    protected static void confirm() throws Exception {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Types a title into the add/rename dialog and presses its done button. */
    protected static void enterTitle(String title) throws Exception {
        EditText field = (EditText) dialog().findViewById(R.id.et_add_wishlist_dialog_title);
        field.setText(title);
        confirm();
    }

    /** Registers a new account on the server through the app's request and keeps its login. */
    protected static void logIn(String mail) throws Exception {
        final LoginResponse[] login = new LoginResponse[1];
        Object subscriber = new Object() {
            @Subscribe
            public void onCreated(CreateLoginResponseEvent event) {
                login[0] = event.getResponse();
            }
        };
        GBus.getInstance().register(subscriber);
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_CREATE_LOGIN, new CreateLoginRequest(mail, "geheim123", "Tester")));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login[0] != null;
            }
        });
        GBus.getInstance().unregister(subscriber);
        SPManager.saveUserData(login[0]);
    }
}
