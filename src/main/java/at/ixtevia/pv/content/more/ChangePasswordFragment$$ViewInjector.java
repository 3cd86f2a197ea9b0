/*
 * Binds `ChangePasswordFragment`'s views from a layout source. It looks up three password inputs
 * and the progress overlay by id, casts each to the target field's type and stores it. It also
 * wires the change-password button to the fragment's click handler. `reset` releases the field
 * references again.
 */
package at.ixtevia.pv.content.more;

import android.view.View;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ChangePasswordFragment$$ViewInjector<T extends at.ixtevia.pv.content.more.ChangePasswordFragment> implements ButterKnife.Injector<T>
{
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, final Object source)
    {
        View view;
        // `findRequiredView` fails with an error that names the quoted field when the id is absent
        // from the source, so the layout must contain each of these views.
        view = finder.findRequiredView(source, R.id.ced_user_account_old_password, "field 'mOldPassword'");
        target.mOldPassword = finder.castView(view, R.id.ced_user_account_old_password, "field 'mOldPassword'");
        view = finder.findRequiredView(source, R.id.ced_user_account_new_password, "field 'mNewPassword'");
        target.mNewPassword = finder.castView(view, R.id.ced_user_account_new_password, "field 'mNewPassword'");
        view = finder.findRequiredView(source, R.id.ced_user_account_password_new_repeat, "field 'mNewPasswordRepeat'");
        target.mNewPasswordRepeat = finder.castView(view, R.id.ced_user_account_password_new_repeat, "field 'mNewPasswordRepeat'");
        view = finder.findRequiredView(source, R.id.rl_progress_layer, "field 'mProgressOverlay'");
        target.mProgressOverlay = finder.castView(view, R.id.rl_progress_layer, "field 'mProgressOverlay'");
        // The button is never stored in a field; it only receives a listener.
        view = finder.findRequiredView(source, R.id.btn_user_account_change_password, "method 'onChangePasswordClick'");
        // The debouncing listener filters repeated taps in quick succession before forwarding the
        // view to `onChangePasswordClick`.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(final View p0)
            {
                target.onChangePasswordClick(p0);
            }
        });
    }

    /**
     * Clears only the four stored field references so the fragment stops holding the views. The
     * button keeps its listener.
     */
    @Override
    public void reset(final T target)
    {
        target.mOldPassword = null;
        target.mNewPassword = null;
        target.mNewPasswordRepeat = null;
        target.mProgressOverlay = null;
    }
}
