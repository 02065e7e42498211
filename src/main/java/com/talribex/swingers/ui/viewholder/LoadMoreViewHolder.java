/*
 * Footer row for a paged list that switches between a loading state and a tappable label.
 * showLoading shows the progress bar and loading text, hides the label and disables the row;
 * showLabel reverses each of these. Every child view may be absent from the layout, so each one is
 * null-checked before use.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.util.ViewUtils;

public class LoadMoreViewHolder extends BaseViewHolder {

    /**
     * Nullable because the binding looks these views up as optional; a layout may omit any of
     * them.
     */
    @BindView(R.id.tv_label)
    @Nullable
    TextView mTvLabel;

    @BindView(R.id.tv_label_loading)
    @Nullable
    TextView mTvLabelLoading;

    @BindView(R.id.progress_bar)
    @Nullable
    ProgressBar mProgressBar;

    /**
     * Root view kept so both states can toggle its enabled flag.
     */
    View view;

    public LoadMoreViewHolder(View view) {
        super(view);
        this.view = view;
    }

    public void showLoading() {
        if (mProgressBar != null) {
            ViewUtils.setVisibleState(mProgressBar, true);
        }
        if (mTvLabelLoading != null) {
            ViewUtils.setVisibleState(mTvLabelLoading, true);
        }
        if (mTvLabel != null) {
            ViewUtils.setVisibleState(mTvLabel, false);
        }
        // The row stays disabled until showLabel enables it again.
        ViewUtils.setEnabledState(view, false);
    }

    public void showLabel() {
        if (mProgressBar != null) {
            ViewUtils.setVisibleState(mProgressBar, false);
        }
        if (mTvLabelLoading != null) {
            ViewUtils.setVisibleState(mTvLabelLoading, false);
        }
        if (mTvLabel != null) {
            ViewUtils.setVisibleState(mTvLabel, true);
        }
        ViewUtils.setEnabledState(view, true);
    }
}
