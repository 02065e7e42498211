package com.talribex.swingers.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.setting.DiamondPayInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.User;

/**
 * Buying VIP from the "me" tab. The payment code is copied and the payment app
 * opened; the server grants VIP only once the payment arrived (the test's Admin.payOrder), and the
 * app shows it after the user's payment check.
 */
@RunWith(RobolectricTestRunner.class)
public class VipPurchaseTest extends WithServer {

    private final AppDriver driver = new AppDriver();

    private static String vipTip(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.rl_vip).findViewById(R.id.tv_tip)).getText().toString();
    }

    @Test
    public void paysForVipWithTheCodeAndSeesItOnlyOncePaid() {
        User user = Ui.login(driver, server);
        // Home is kept to read the VIP row's tip after the pay screen has closed.
        HomeActivity home = (HomeActivity) driver.current();
        DiamondPayInfoActivity pay = Ui.openMeRow(driver, R.id.rl_vip, DiamondPayInfoActivity.class);
        assertEquals("去开通", vipTip(home));
        RadioGroup products = pay.findViewById(R.id.rg_products);
        // The three products and four privileges load from the server; both are waited for before
        // any click.
        AppDriver.await(() -> products.getChildCount() == 3, Ui.WAIT);
        // Two spaces between name and price on this label, unlike the order list.
        assertEquals("三个月会员  ￥78", ((RadioButton) products.getChildAt(1)).getText().toString());
        LinearLayout privileges = pay.findViewById(R.id.ll_privileges);
        AppDriver.await(() -> privileges.getChildCount() == 4, Ui.WAIT);
        // The three-month product is picked, which later shows as 90 days left.
        products.getChildAt(1).performClick();

        // No Alipay on the phone: the code is shown and copied, and the user told to install it.
        TextView code = pay.findViewById(R.id.tv_pay_code);
        pay.findViewById(R.id.btn_alipay).performClick();
        assertEquals("没有找到支付宝，请先安装", Ui.dialogText());
        Ui.press(R.id.btn_confirm);
        // The code is eight digits, and the same text is on the clipboard.
        assertTrue(code.getText().toString().matches("\\d{8}"));
        ClipboardManager clipboard = (ClipboardManager) pay.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // WeChat installed: a new code, and WeChat opens.
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        // WeChat counts as installed only if its launcher activity resolves. For that, both the
        // activity and a MAIN/LAUNCHER filter are registered.
        shadowOf(pay.getPackageManager()).addActivityIfNotPresent(weChat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pay.getPackageManager()).addIntentFilterForActivity(weChat, launcher);
        String alipayCode = code.getText().toString();
        pay.findViewById(R.id.btn_wechat).performClick();
        // Each payment press asks for a new code, so the WeChat press has gone through once the
        // text changes.
        AppDriver.await(() -> !alipayCode.contentEquals(code.getText()), Ui.WAIT);
        // nextStarted skips intents without a component, so the first one left is WeChat's
        // launcher.
        assertEquals(weChat, Ui.nextStarted().getComponent());
        assertEquals("付款码已复制", Ui.toast());

        // Back from paying: the server has no payment yet, so no VIP.
        pay.findViewById(R.id.btn_pay_done).performClick();
        assertEquals("还没有收到付款，请稍后再试", Ui.dialogText());
        Ui.press(R.id.btn_confirm);
        // The stored user has no VIP while the order is unpaid.
        assertEquals(0, user.vip_lv);

        // Only the WeChat code's order is paid; the Alipay code never is.
        server.admin().payOrder(code.getText().toString());
        pay.findViewById(R.id.btn_pay_done).performClick();
        // A paid check closes the pay screen and shows a toast.
        AppDriver.await(pay::isFinishing, Ui.WAIT);
        assertEquals("支付成功，会员已开通", Ui.toast());
        // 90 days, from the three-month product picked above.
        AppDriver.await(() -> "剩余90天".equals(vipTip(home)), Ui.WAIT);
    }
}
