package com.talribex.swingers.ui.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.MenuDetail;
import com.talribex.swingers.model.entity.Privilege;
import com.talribex.swingers.model.entity.Product;
import com.talribex.swingers.model.entity.ProductCode;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.ProductCodePresenter;
import com.talribex.swingers.presenter.ProductPresenter;
import com.talribex.swingers.presenter.VipPrivilegePresenter;
import com.talribex.swingers.presenter.view.ProductListView;
import com.talribex.swingers.presenter.view.ProductView;
import com.talribex.swingers.presenter.view.VipPrivilegeView;
import com.talribex.swingers.ui.base.LoadingActivity;
import com.talribex.swingers.util.ActivityMenuUtils;
import com.talribex.swingers.util.AppLifecycle;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.FormatUtils;
import com.talribex.swingers.util.LocalBroadcastUtils;
import com.talribex.swingers.util.ViewUtils;

import java.util.List;

/**
 * VIP ("diamond") purchase: the products and the VIP privileges, and for the chosen product a
 * payment code from the server. The payment itself is made in Alipay or WeChat, which is opened
 * with the code copied; the server grants VIP once it has the payment. Back from paying, the user
 * asks the server whether the order was paid (purchase_success); the order list shows its state.
 */
public class DiamondPayInfoActivity extends LoadingActivity implements ProductListView {

    /**
     * Pay types sent as "type" with the payment-code request.
     */
    private static final int PAY_ALIPAY = 1;
    private static final int PAY_WECHAT = 2;

    private TextView mTvTips;
    private RadioGroup mRgProducts;
    private View mLayoutPayCode;
    private TextView mTvPayCode;
    private LinearLayout mLlPrivileges;

    private Product[] products;
    /**
     * Read when the code arrives, to pick which payment app to open.
     */
    private int payType;
    /** The product of the last payment code, which the payment check names. */
    private Product payingProduct;
    private ProductCodePresenter codePresenter;
    private VipPrivilegePresenter privilegePresenter;
    /**
     * The payment code and the privileges load beside the page, so their errors leave the product
     * list in place: a failed code shows a dialog, failed privileges show nothing.
     */
    private final SideView codeView = new SideView(false);
    /**
     * quiet is true for the privileges, so their errors show neither alert nor toast.
     */
    private final SideView privilegeView = new SideView(true);

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_diamond_pay_info, parent, false);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new ProductPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.vip_charge_dialog_submit_btn_text);
        mTvTips = findViewById(R.id.tv_tips);
        mRgProducts = findViewById(R.id.rg_products);
        mLayoutPayCode = findViewById(R.id.layout_pay_code);
        mTvPayCode = findViewById(R.id.tv_pay_code);
        mLlPrivileges = findViewById(R.id.ll_privileges);
        findViewById(R.id.btn_alipay).setOnClickListener(v -> requestPayCode(PAY_ALIPAY));
        findViewById(R.id.btn_wechat).setOnClickListener(v -> requestPayCode(PAY_WECHAT));
        // The check names the product of the last payment code, not the radio button checked now.
        findViewById(R.id.btn_pay_done).setOnClickListener(v -> codePresenter.purchase(payingProduct.product_id));

        privilegePresenter = new VipPrivilegePresenter();
        privilegePresenter.setView(privilegeView);
        // The privileges load through their own presenter, beside the products from
        // createPresenter.
        privilegePresenter.load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // privilegePresenter always exists after onCreate. codePresenter exists only after the
        // first code request.
        privilegePresenter.onDestroy();
        if (codePresenter != null) {
            codePresenter.onDestroy();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActivityMenuUtils.initMenu(this, new MenuDetail(menu, R.string.order,
                new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        openActivity(PayOrderActivity.class);
                        return true;
                    }
                }));
        return true;
    }

    @Override
    public void onProductsLoaded(Product[] products) {
        this.products = products;
        mRgProducts.removeAllViews();
        for (int i = 0; i < products.length; i++) {
            RadioButton button = new RadioButton(this);
            // Generated ids let check() work by id. The index in the tag maps each button back
            // into products.
            button.setId(View.generateViewId());
            button.setTag(i);
            button.setText(products[i].product_name + "  " + FormatUtils.formatYuan(products[i].product_price));
            mRgProducts.addView(button);
        }
        // The first product is chosen until the user picks another.
        mRgProducts.check(mRgProducts.getChildAt(0).getId());
    }

    /**
     * The product response carries a tips text; the view interface calls it an order id.
     */
    @Override
    public void onOrderCreated(String tips) {
        mTvTips.setText(tips);
        // An empty tips text hides the view.
        ViewUtils.setVisibleState(mTvTips, !TextUtils.isEmpty(tips));
    }

    private Product getSelectedProduct() {
        View checked = mRgProducts.findViewById(mRgProducts.getCheckedRadioButtonId());
        // There is no product before the list loads or while nothing is checked: the checked id is
        // then -1, and findViewById(-1) returns null.
        if (products == null || checked == null) {
            return null;
        }
        return products[(Integer) checked.getTag()];
    }

    private void requestPayCode(int type) {
        Product product = getSelectedProduct();
        if (product == null) {
            return;
        }
        // Set before the request starts, so onPayCodeLoaded and the later payment check use this
        // request's type and product.
        payType = type;
        payingProduct = product;
        if (codePresenter != null) {
            // Each tap starts a new request with a new presenter; the previous one is destroyed
            // first.
            codePresenter.onDestroy();
        }
        codePresenter = new ProductCodePresenter(product, type);
        codePresenter.setView(codeView);
        // SideView's callbacks clear this waiting message through hideProgress.
        showMessageRes(R.string.request_waiting);
        codePresenter.load();
    }

    /**
     * Shows and copies the code, then opens the payment app; the user pays there.
     */
    private void onPayCodeLoaded(ProductCode productCode) {
        mTvPayCode.setText(productCode.code);
        ViewUtils.setVisibleState(mLayoutPayCode, true);
        // The code is copied before the payment app opens, so it is already on the clipboard
        // there.
        AppUtils.copyToClipboard(this, "", productCode.code);
        boolean alipay = payType == PAY_ALIPAY;
        // If the app cannot be opened, the alert names it, and the code stays shown and copied.
        boolean opened = alipay ? AppLifecycle.openAlipay(this) : AppLifecycle.openWeChat(this);
        if (opened) {
            showToastById(R.string.pay_code_copied);
        } else {
            showAlert(getString(R.string.pay_app_missing,
                    getString(alipay ? R.string.label_alipay : R.string.label_wechat)));
        }
    }

    private void showPrivileges(List<Privilege> privileges) {
        mLlPrivileges.removeAllViews();
        for (Privilege privilege : privileges) {
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_vip_privilege, mLlPrivileges, false);
            // The title alone when details are empty; otherwise the title, then the details on the
            // next line.
            item.setText(TextUtils.isEmpty(privilege.details) ? privilege.title
                    : privilege.title + "\n" + privilege.details);
            mLlPrivileges.addView(item);
        }
    }

    /**
     * One class serves both the code and the privilege presenters; quiet decides whether errors
     * reach the user.
     */
    private class SideView implements ProductView, VipPrivilegeView {
        private final boolean quiet;

        SideView(boolean quiet) {
            this.quiet = quiet;
        }

        @Override
        public void onProductCodeLoaded(ProductCode productCode) {
            onPayCodeLoaded(productCode);
        }

        /**
         * The payment check found no payment: the code stays for another try.
         */
        @Override
        public void onProductLoadFailed(HttpResponse error) {
            showResponseError(error, R.string.pay_not_received);
        }

        /**
         * The payment check answered ok (the presenter's name for it notwithstanding): the order
         * is paid, so home reloads the user, whose VIP then shows.
         */
        @Override
        public void onPurchaseFailed(HttpResponse response) {
            showResponseMessage(response);
            LocalBroadcastUtils.sendAction(DiamondPayInfoActivity.this, "com.talribex.swingers.action.reload_user_info");
            finish();
        }

        @Override
        public void onVipPrivilegesLoaded(List<Privilege> privileges) {
            showPrivileges(privileges);
        }

        @Override
        public void showMessage(String message) {
            // Every message and retry path hides the progress first, so the waiting message never
            // stays up.
            hideProgress();
            if (!quiet) {
                showAlert(message);
            }
        }

        @Override
        public String getInputText() {
            return getString(R.string.no_data);
        }

        @Override
        public void showRetryView() {
            hideProgress();
            if (!quiet) {
                showToastById(R.string.no_internet_connection);
            }
        }

        @Override
        public void showLoadingView() {
        }

        @Override
        public void showContentView() {
            hideProgress();
        }

        @Override
        public void hideProgress() {
            DiamondPayInfoActivity.this.hideProgress();
        }

        @Override
        public void showMessageRes(int textId) {
            DiamondPayInfoActivity.this.showMessageRes(textId);
        }

        @Override
        public void onHttpError(HttpResponse error) {
            DiamondPayInfoActivity.this.onHttpError(error);
        }

        @Override
        public void onError(Throwable error) {
            DiamondPayInfoActivity.this.onError(error);
        }

        @Override
        public Context getContext() {
            return DiamondPayInfoActivity.this;
        }
    }
}
