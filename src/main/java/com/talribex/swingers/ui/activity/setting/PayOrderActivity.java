/*
 * Shows payment orders in a swipe-refresh list. PaymentPresenter hands arrays to onPaymentsLoaded,
 * which fills the list that PaymentAdapter shares, and each row is drawn by
 * PaymentItemViewHolder.bind. The adapter is built on the first delivery and kept afterwards, so
 * later deliveries swap the list contents in place and redraw. Status labels and colours are
 * resolved once per holder, not on every bind.
 */
package com.talribex.swingers.ui.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.PaymentPresenter;
import com.talribex.swingers.presenter.view.PaymentView;
import com.talribex.swingers.model.entity.Payment;
import com.talribex.swingers.ui.adapter.BaseRecyclerViewAdapter;
import com.talribex.swingers.ui.base.SwipeRefreshListActivity;
import com.talribex.swingers.ui.viewholder.BaseViewHolder;
import com.talribex.swingers.util.EmptyCheckUtils;
import com.talribex.swingers.util.FormatUtils;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PayOrderActivity extends SwipeRefreshListActivity implements PaymentView {
    @Override
    public String getInputText() {
        return ResUtil.getString3(R.string.no_order);
    }

    private PaymentPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.order);
    }

    private PaymentAdapter adapter;
    /**
     * This list is not reassigned anywhere here. The adapter keeps a reference to this same list,
     * so clearing and refilling it is how new data reaches the rows.
     */
    private List<Payment> payments = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return presenter = new PaymentPresenter();
    }

    @Override
    public void onPaymentsLoaded(Payment[] payments) {
        // The first delivery wraps this.payments in a new adapter and attaches it. Every later
        // delivery reuses that adapter.
        if (adapter == null) {
            Collections.addAll(this.payments, payments);
            adapter = new PaymentAdapter(this, this.payments);
            setAdapter(adapter);
        } else {
            // Clearing before adding stops rows from piling up. For example, 3 payments and then 5
            // leave exactly 5 rows, not 8, and notifyDataSetChanged redraws all of them.
            this.payments.clear();
            Collections.addAll(this.payments, payments);
            adapter.notifyDataSetChanged();
        }
    }

    static class PaymentAdapter extends BaseRecyclerViewAdapter<Payment> {

        LayoutInflater inflater;

        public PaymentAdapter(Context context, List<Payment> list) {
            super(context, list);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // The base binding always runs first. A row with a null item, or with a holder of
            // another type, keeps only what the base class set.
            super.onBindViewHolder(holder, position);
            Payment payment = getItem(position);
            if (payment == null || !(holder instanceof PaymentItemViewHolder)) {
                return;
            }
            ((PaymentItemViewHolder) holder).bind(payment);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated with attachToRoot false because RecyclerView attaches the view
            // itself.
            View view = inflater.inflate(R.layout.item_payment, parent, false);
            return new PaymentItemViewHolder(view);
        }
    }

    static class PaymentItemViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_name) TextView tvName;
        @BindView(R.id.tv_time) TextView tvTime;
        @BindView(R.id.tv_status) TextView tvStatus;
        @BindView(R.id.tv_desc) TextView tvDesc;

        /**
         * These initialisers run as part of constructing the holder, so each recycled holder
         * resolves the resources once and reuses them on every bind.
         */
        int colorFailed = getColor3(R.color.status_red);
        int colorSuccess = getColor3(R.color.status_orange);
        int colorPending = getColor3(R.color.status_green);
        String textPending = ResUtil.getString3(R.string.success);
        String textFailed = ResUtil.getString3(R.string.failed);
        String textSuccess = ResUtil.getString3(R.string.waiting);

        PaymentItemViewHolder(View itemView) {
            super(itemView);
        }

        void bind(Payment payment) {
            // The title is product_name followed directly by the formatted price, with no
            // separator between them.
            ViewUtils.setTextOrHint(tvName, payment.product_name + EmptyCheckUtils.orEmpty(FormatUtils.formatYuan(payment.product_price)));
            ViewUtils.setTextOrHint(tvTime, payment.ctime);
            ViewUtils.setTextOrHint(tvDesc, payment.des);
            // Status codes 0, 1 and 2 each set both a label and a colour. Any other value only
            // clears the label, so the text colour stays whatever this recycled view had last.
            switch (payment.status) {
                case 0:
                    ViewUtils.setTextOrHint(tvStatus, textPending);
                    tvStatus.setTextColor(colorPending);
                    break;
                case 2:
                    ViewUtils.setTextOrHint(tvStatus, textFailed);
                    tvStatus.setTextColor(colorFailed);
                    break;
                case 1:
                    ViewUtils.setTextOrHint(tvStatus, textSuccess);
                    tvStatus.setTextColor(colorSuccess);
                    break;
                default:
                    ViewUtils.setTextOrHint(tvStatus, "");
                    break;
            }
        }
    }
}
