/*
 * Base activity that is subscribed to the GBus event bus and reported to AppForegroundStateManager
 * while it is visible, between onStart and onStop. It also handles failed network loads. A
 * response with status at or above STATUS_INVALID shows a single info dialog and posts
 * RetrofitOver421ErrorEvent. STATUS_UNAUTHORIZED clears the stored user data and token, logs out
 * of Facebook and posts UserDataChanged. Every other failure, including one with no response at
 * all, queues its GenericLoadDataEvent; the queue is re-posted by a timer if the user confirmed a
 * reload within the last five seconds, and otherwise after the user answers a non-cancelable
 * reload dialog.
 */
package at.ixtevia.pv.core;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import at.ixtevia.pv.AppForegroundStateManager;
import at.ixtevia.pv.R;
import at.ixtevia.pv.event.UserDataChanged;
import at.ixtevia.pv.network.retrofit.IxteviaApiService;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.error.RetrofitAbortReloadEvent;
import at.ixtevia.pv.network.retrofit.event.error.RetrofitDoReloadEvent;
import at.ixtevia.pv.network.retrofit.event.error.RetrofitErrorEvent;
import at.ixtevia.pv.network.retrofit.event.error.RetrofitOver421ErrorEvent;
import at.ixtevia.pv.network.retrofit.event.error.RetrofitShowErrorDialogEvent;
import at.ixtevia.pv.utils.SPManager;

import com.facebook.login.LoginManager;

import java.util.HashSet;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Message codes for mHandler: one drains the general queue, the other drains the
     * STATUS_INVALID_REQUEST queue. Their values only need to differ.
     */
    private static final int MESSAGE_PENDING_REQUESTS = 1214;
    private static final int MESSAGE_PENDING_REQUESTS_406 = 1406;
    /**
     * Time the user last pressed the reload button. Errors arriving less than 5000 ms after it are
     * retried automatically instead of showing the dialog again.
     */
    private long lastReloadOkTime;
    private long lastErrorOver421Time;
    private AlertDialog mDialog;

    /**
     * Failed loads waiting to be re-posted. Because this is a HashSet, events that are equal by
     * equals/hashCode are kept once, so the same request is posted once per reload.
     */
    private final HashSet<GenericLoadDataEvent> mGenericLoadDataEvents
            = new HashSet<GenericLoadDataEvent>();

    /**
     * Loads that failed with STATUS_INVALID_REQUEST. They are kept apart so the automatic retry
     * can wait 5000 ms for them instead of 1000 ms.
     */
    private final HashSet<GenericLoadDataEvent> mGenericLoadDataEvents406Errors
            = new HashSet<GenericLoadDataEvent>();

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * delayed reloads run there rather than on a worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_PENDING_REQUESTS:
                    reloadRequests();
                    break;
                case MESSAGE_PENDING_REQUESTS_406:
                    reload406Requests();
                    break;
            }
        }
    };

    AlertDialog mOver421Dialog;
    /**
     * Each lock guards the iterate-then-clear step of its own queue in reloadRequests and
     * reload406Requests.
     */
    private Object pendingRequestsLock = new Object();
    private Object pending406RequestsLock = new Object();

    // by default we track the activity/fragment/dialogfragment name if possible,
    // we can always override to specify a different name.
    public abstract String getTag();

    public String getGAScreenName() {
        return getTag();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GBus.getInstance().register(this);
        AppForegroundStateManager.getInstance().onActivityVisible(this);
    }

    @Override
    protected void onStop() {
        GBus.getInstance().unregister(this);
        AppForegroundStateManager.getInstance().onActivityNotVisible(this);
        super.onStop();
    }

    public void onRetrofitErrorEvent(final RetrofitErrorEvent event) {
        // status >= 421 -> show invalid dialog
        if (event.getError().getResponse() != null && event.getError().getResponse().getStatus() >= IxteviaApiService.STATUS_INVALID) {
            // Only one invalid-status dialog is shown at a time. Further errors while it is open
            // only post the event again.
            if (mOver421Dialog == null || !mOver421Dialog.isShowing()) {
                lastErrorOver421Time = System.currentTimeMillis();
                mOver421Dialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.dialog_error_invalid_message)
                        .setNeutralButton(R.string.dialog_error_invalid_button, null)
                        .show();
            }
            GBus.post(new RetrofitOver421ErrorEvent());
        } else {
            //status 401

            if (event.getError().getResponse() != null && event.getError().getResponse().getStatus() == IxteviaApiService.STATUS_UNAUTHORIZED) {

                //user login failed
                SPManager.deleteUserData();
                SPManager.deleteUserToken();
                // The Facebook session is closed as well as the stored data. UserDataChanged then
                // tells listening fragments that the user is logged out. The failed request is not
                // queued, so it is not retried.
                LoginManager.getInstance().logOut();
                GBus.post(new UserDataChanged());
            } else {

                // A missing response, for example a network failure, fails both status checks and
                // ends up in the general queue below.
                if (event.getError().getResponse()!=null && event.getError().getResponse().getStatus() == IxteviaApiService.STATUS_INVALID_REQUEST) {
                    mGenericLoadDataEvents406Errors.add(event.getLoadDataEvent());
                } else {
                    mGenericLoadDataEvents.add(event.getLoadDataEvent());
                }
                // While the reload dialog is open, new failures are only queued; pressing reload
                // posts them together with the earlier ones.
                if (mDialog == null || !mDialog.isShowing()) {
                    // if we had an okay reload under 5 sec, automatically reload all pending requests
                    if (System.currentTimeMillis() - lastReloadOkTime < 5000) {
                        // Example: reload pressed at t=0 and a new error at t=3000 ms gives 3000 <
                        // 5000, so the queue is re-posted 1000 ms later with no dialog. An error
                        // at t=6000 ms shows the dialog instead. The hasMessages check keeps a
                        // single pending run, which drains the whole set.
                        if (!mHandler.hasMessages(MESSAGE_PENDING_REQUESTS)) {
                            mHandler.sendEmptyMessageDelayed(MESSAGE_PENDING_REQUESTS, 1000);
                        }
                        // The 406 run is scheduled only if that queue holds something.
                        if (mGenericLoadDataEvents406Errors.size() > 0 && !mHandler.hasMessages(MESSAGE_PENDING_REQUESTS_406)) {
                            mHandler.sendEmptyMessageDelayed(MESSAGE_PENDING_REQUESTS_406, 5000);
                        }
                    }

                    // show dialog
                    else {
                        // Because the dialog is not cancelable, the user must choose a button.
                        // Cancel posts RetrofitAbortReloadEvent but leaves both queues filled, so
                        // those events go out with the next reload.
                        mDialog = new AlertDialog.Builder(this)
                                .setMessage(getString(R.string.dialog_error_loading_data_label))
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.dialog_error_loading_data_button),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The timestamp is set before re-posting, so errors
                                                // caused by these retries fall inside the
                                                // five-second window and are retried by the timer
                                                // instead of reopening the dialog.
                                                lastReloadOkTime = System.currentTimeMillis();
                                                reloadRequests();
                                                reload406Requests();
                                                GBus.post(new RetrofitDoReloadEvent());
                                            }
                                        })
                                .setNegativeButton(getString(R.string.dialog_error_loading_data_button_cancel),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                GBus.post(new RetrofitAbortReloadEvent());
                                            }
                                        }).create();
                        mDialog.show();
                        GBus.post(new RetrofitShowErrorDialogEvent());
                    }
                }
            }
        }
    }

    /**
     * Posts every queued event back onto GBus so its loader runs again, then empties the set while
     * still holding the lock.
     */
    private void reloadRequests() {
        synchronized (pendingRequestsLock) {
            for (GenericLoadDataEvent event : mGenericLoadDataEvents) {
                GBus.post(event);
            }
            mGenericLoadDataEvents.clear();
        }
    }

    private void reload406Requests() {
        synchronized (pending406RequestsLock) {
            for (GenericLoadDataEvent event : mGenericLoadDataEvents406Errors) {
                GBus.post(event);
            }
            mGenericLoadDataEvents406Errors.clear();
        }
    }

}
