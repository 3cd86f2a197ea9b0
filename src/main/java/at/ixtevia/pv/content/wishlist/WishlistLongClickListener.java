/*
 * Opens a dialog on a long press of a wishlist row and lets the user delete, rename or copy that
 * wishlist. onLongClick saves the pressed view's context and Handler, inflates the dialog, injects
 * its views and click methods into this object, and fills in the title and the last-update time
 * from Rush metadata. Each button runs a Rush delete or save with a CustomRushCallback. When the
 * operation completes, the callback posts mRunnable, which reloads the lists through
 * IReloadCallback and dismisses the dialog. mContext, mHandler and mAlertDialog are set only in
 * onLongClick, so every other method depends on that call having happened first.
 */
package at.ixtevia.pv.content.wishlist;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import at.ixtevia.pv.MainActivity;
import at.ixtevia.pv.R;
import at.ixtevia.pv.model.database.wishlist.Wishlist;
import at.ixtevia.pv.utils.DateUtils;
import at.ixtevia.pv.views.BlueButtonAlertDialog;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import co.uk.rushorm.core.RushCallback;
import co.uk.rushorm.core.RushCore;

import org.joda.time.DateTime;

/**
 * After long click, create long click dialog window, that
 * allows to delete the wishlist, copy it, or rename it.
 */
public class WishlistLongClickListener implements View.OnLongClickListener
{
    /**
     * Set by onLongClick. It is null until the first long press, and the button handlers
     * dereference it.
     */
    private Context                mContext;
    private Wishlist               mWishlistItem;
    @InjectView(R.id.tv_wishlist_title) public TextView mWishlistTitle;
    @InjectView(R.id.tv_wishlist_date)  public TextView mWishlistDate;
    private AlertDialog            mAlertDialog;
    /**
     * This is the pressed view's Handler. It is used to move Rush completion work onto that view's
     * thread.
     */
    private Handler                mHandler;
    private IReloadCallback        mCallback;


    /**
     * Only the wishlist and the reload target are stored here. Context, Handler and dialog are
     * taken from the view on each long press.
     */
    public WishlistLongClickListener(Wishlist wishlistItem, IReloadCallback callback)
    {
        mWishlistItem = wishlistItem;
        mCallback = callback;
    }


    @Override
    public boolean onLongClick(View v)
    {
        mContext = v.getContext();
        mHandler = v.getHandler();

        //init view
        View dialogView = View.inflate(v.getContext(), R.layout.dialog_wishlist_longklick, null);
        // Injection fills mWishlistTitle and mWishlistDate and wires the four buttons to the
        // @OnClick methods below. The two lines that follow need it to have run.
        ButterKnife.inject(this, dialogView);
        mWishlistTitle.setText(mWishlistItem.getTitle());

        //init date
        DateTime lastModified = new DateTime(RushCore.getInstance().getMetaData(mWishlistItem).getUpdated());
        // The pattern puts the day first and uses a 24-hour clock, for example "dd. MM. yyyy,
        // HH:mm" with zero-padded fields.
        mWishlistDate.setText(lastModified.toString("dd. MM. yyyy, HH:mm"));

        //create and show dialog
        mAlertDialog = new AlertDialog.Builder(MainActivity.getInstance())
                .setTitle(null)
                .setView(dialogView)
                .setCancelable(true)
                .create();
        mAlertDialog.show();

        // Returning false reports the long press as not consumed to the view framework.
        return false;
    }


    @OnClick(R.id.btn_wishlist_delete)
    public void onDeleteButtonClick()
    {
        new BlueButtonAlertDialog.Builder(mContext)
                .setMessage(mContext.getString(R.string.confirm_delete_wishlist, mWishlistItem.getTitle()))
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // After the delete completes, the callback reloads the lists and closes
                        // the long-click dialog. Choosing the negative button changes nothing.
                        mWishlistItem.delete(new CustomRushCallback());
                    }
                })
                .setNegativeButton(R.string.add_new_wishlist_button_abort, null).show();
    }


    @OnClick(R.id.btn_wishlist_rename)
    public void onRenameButtonClick()
    {
        showRenameLocalWishlistDialog();
    }


    @OnClick(R.id.btn_wishlist_local_copy)
    public void onLocalCopyButtonClick()
    {
        // The resource string combines the original title with the text from
        // DateUtils.getCopyDateString, so the copy carries a distinct, dated title.
        String title = mContext.getString(R.string.wishlist_copy_title, mWishlistItem.getTitle(), DateUtils.getCopyDateString());
        Wishlist copiedItem = new Wishlist(mWishlistItem.getProductArrayList(), title, mWishlistItem.getType());
        // The copy is saved as a new record. Its completion triggers the same reload and dismissal
        // as delete and rename.
        copiedItem.save(new CustomRushCallback());
    }


    @OnClick(R.id.btn_wishlist_account_copy)
    public void onCopyAccountButtonClick()
    {
    }


    /**
     * Shows an alert dialog to rename the selected wishlist-object
     */
    private void showRenameLocalWishlistDialog()
    {
        // The add-wishlist layout is reused, pre-filled with the current title so the user edits
        // it rather than retyping it.
        View v = View.inflate(mContext, R.layout.dialog_add_wishlist, null);
        final EditText editTextTitle = (EditText) v.findViewById(R.id.et_add_wishlist_dialog_title);
        editTextTitle.setText(mWishlistItem.getTitle());

        new BlueButtonAlertDialog.Builder(mContext, true)
                .setView(v)
                .setTitle(R.string.rename_wishlist_title)
                .setCancelable(false)
                .setNegativeButton(R.string.add_new_wishlist_button_abort, null)
                .setPositiveButton(R.string.add_new_wishlist_button_done, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Surrounding whitespace is trimmed. A blank result skips the save, so no
                        // callback fires and the long-click dialog stays open.
                        String title = editTextTitle.getText().toString().trim();
                        if (!TextUtils.isEmpty(title))
                        {
                            mWishlistItem.setTitle(title);
                            mWishlistItem.save(new CustomRushCallback());
                        }
                    }
                })
                .show();
    }


    /**
     * Posts the reload runnable once the database operation has completed
     */
    private class CustomRushCallback implements RushCallback
    {
        @Override
        public void complete()
        {
            // Posting through mHandler runs the reload and dismissal on the pressed view's thread,
            // whichever thread Rush calls complete() on.
            mHandler.post(mRunnable);
        }
    }


    /**
     * One shared instance serves every callback. It acts on whatever mAlertDialog the latest
     * onLongClick created.
     */
    private Runnable mRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            mCallback.onReloadWishList();
            mAlertDialog.dismiss();
        }
    };


    /**
     * Notified when the wishlists should be reloaded
     */
    public interface IReloadCallback
    {
        void onReloadWishList();
    }
}
