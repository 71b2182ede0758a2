/*
 * Base for fixed-width dialogs. Subclasses supply a layout id and bind their views in initView.
 * The base inflates the layout, applies a frameless style with its own theme, and sizes the window
 * to 300 dp wide with wrapped height on each resume. Showing and dismissing both use
 * state-loss-tolerant calls, so they do not throw after the host has saved its state.
 */
package download.music.free.mp3.tab.app.online;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import tab.muisc.down.music.player.downloader.mp3.app.R;

public abstract class BaseDialogFragment extends DialogFragment {
    private DismissListener dismissListener;

    /**
     * Rounds to the nearest pixel: 300 dp at density 2.625 gives 787.5 + 0.5 = 788.0, which casts
     * to 788.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public String createTag() {
        // Built from this instance's identity hash, so separate instances normally get separate
        // tags.
        return "dialog_" + getIdentityHash();
    }

    protected String getIdentityHash() {
        return Integer.toHexString(System.identityHashCode(this));
    }

    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager,
                createTag());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle must run before the dialog is created, and onCreate runs before onCreateDialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), parent, false);
        initView(view);
        return view;
    }

    public abstract void initView(View inflate);

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Called after the base class has finished its own dismissal handling.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the 300 dp width is applied again whenever the dialog returns
        // to the foreground.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = dpToPx(getContext(), 300);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // Lets the dialog be shown even after the host saved its state, at the cost that this
        // addition may be lost if that state is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Deprecated
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    public abstract int getLayoutId();

    @Override
    public int getTheme() {
        return R.style.ViewsBaseDialogFragment;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
