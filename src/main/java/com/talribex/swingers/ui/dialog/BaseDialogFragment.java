/*
 * Provides a base DialogFragment whose subclasses supply the content view; the base binds
 * ButterKnife to that view in onCreateView and unbinds it in onDestroyView. Each dialog is a
 * FragmentTagDialog tagged with getDialogTag, the simple class name, and showDialog uses the same
 * name as the fragment tag. By default a fragment recreated from saved state removes itself in
 * onCreate. onStart makes the dialog cancel on an outside touch and then hands its window to
 * onConfigureWindow.
 */
package com.talribex.swingers.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.base.BaseActivity;

public abstract class BaseDialogFragment extends DialogFragment {

    private Unbinder viewUnbinder;

    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void onConfigureWindow(Window window) {
    }

    /**
     * Looks first at the target fragment and then at the activity. It returns the first one whose
     * class is assignable to cls, or null when neither is.
     */
    public <T> T findCallback(Class<T> cls) {
        Fragment target = getTargetFragment();
        if (target != null && cls.isAssignableFrom(target.getClass())) {
            return (T) target;
        }

        if (getActivity() != null && cls.isAssignableFrom(getActivity().getClass())) {
            return (T) getActivity();
        }
        return null;
    }

    public void showDialog(BaseActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, getDialogTag());
        // Committing while allowing state loss avoids an exception when the activity has already
        // saved its state.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Showing is switched off around the super call, so DialogFragment skips its own content
        // and state setup. The steps are then done here: the view becomes the dialog content, the
        // owner activity is set, and saved dialog state is restored from the
        // android:savedDialogState bundle.
        if (getShowsDialog()) {
            setShowsDialog(false);
        }

        super.onActivityCreated(savedInstanceState);
        setShowsDialog(true);

        View view = getView();
        if (view != null) {
            if (view.getParent() != null) {
                throw new IllegalStateException("DialogFragment can not be attached to a container view");
            }
            getDialog().setContentView(view);
        }
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            getDialog().setOwnerActivity(activity);
        }
        if (savedInstanceState != null) {
            Bundle dialogState = savedInstanceState.getBundle("android:savedDialogState");
            if (dialogState != null) {
                getDialog().onRestoreInstanceState(dialogState);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.AppTheme_DialogFragment);

        // If shouldRestoreState returns true, a recreated dialog is kept; otherwise it is removed
        // as soon as it is restored.
        if (savedInstanceState != null && !shouldRestoreState()) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commit();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        FragmentTagDialog dialog = new FragmentTagDialog(getActivity(), getTheme());
        dialog.setFragmentTag(getDialogTag());
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before content is added to the dialog's window.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = onCreateContentView(inflater, container, savedInstanceState);
        viewUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    public boolean shouldRestoreState() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (viewUnbinder != null) viewUnbinder.unbind();
    }

    /**
     * Two instances of the same class share this tag.
     */
    public String getDialogTag() {
        return getClass().getSimpleName();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
            if (dialog.getWindow() != null) onConfigureWindow(dialog.getWindow());
        }
    }
}
