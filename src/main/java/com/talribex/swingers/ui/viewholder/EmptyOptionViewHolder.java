/*
 * Plain holder for an empty-state layout's icon, message and action button;
 * EmptyOptionViewHolder_ViewBinding assigns all three.
 */
package com.talribex.swingers.ui.viewholder;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talribex.swingers.R;

public class EmptyOptionViewHolder {

    @BindView(R.id.ivIcon)
    ImageView mIvIcon;

    @BindView(R.id.tvText)
    TextView mTvText;

    @BindView(R.id.btnOption)
    Button mBtnOption;

}
