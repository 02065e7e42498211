/*
 * Checks the order list opened from the pay screen's toolbar menu. At first the list shows its
 * empty text. A new pay screen then creates two orders through requestCode, and the server marks
 * only the first one paid. The reopened list must show the second, newer order above the first,
 * each with its product two lines above and its state one line above the code.
 */
package com.talribex.swingers.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.ui.activity.setting.DiamondPayInfoActivity;
import com.talribex.swingers.ui.activity.setting.PayOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The order list behind the pay screen's "订单" menu, newest first, with each
 * order's state.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest extends WithServer {

    private final AppDriver driver = new AppDriver();

    /**
     * Waits 200 ms so the pay screen settles before its toolbar menu is used.
     */
    private PayOrderActivity openOrders(DiamondPayInfoActivity pay) {
        AppDriver.idleFor(200);
        ((Toolbar) pay.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_options_item, 0);
        return driver.until(PayOrderActivity.class, Ui.WAIT);
    }

    /**
     * Returns a new order's code by waiting until the shown code differs from the text before the
     * tap. If the code text never changes, the wait times out.
     */
    private static String requestCode(DiamondPayInfoActivity pay) {
        TextView code = pay.findViewById(R.id.tv_pay_code);
        String before = code.getText().toString();
        pay.findViewById(R.id.btn_alipay).performClick();
        Ui.press(R.id.btn_confirm); // no Alipay on the phone
        AppDriver.await(() -> !before.contentEquals(code.getText()), Ui.WAIT);
        return code.getText().toString();
    }

    @Test
    public void listsTheOrdersWithTheirState() {
        Ui.login(driver, server);
        DiamondPayInfoActivity pay = Ui.openMeRow(driver, R.id.rl_vip, DiamondPayInfoActivity.class);
        PayOrderActivity orders = openOrders(pay);
        // A user with no orders sees the empty text.
        AppDriver.await(() -> AppDriver.visibleTexts(orders).contains("暂无订单"), Ui.WAIT);

        // A new pay screen is started on top of the order list to create orders.
        pay = (DiamondPayInfoActivity) driver.start(new Intent(AppDriver.app(), DiamondPayInfoActivity.class));
        // The lambda below needs a variable that is not reassigned, so pay is copied.
        DiamondPayInfoActivity screen = pay;
        // The product buttons must be loaded before a payment is requested.
        AppDriver.await(() -> ((android.view.ViewGroup) screen.findViewById(R.id.rg_products)).getChildCount() > 0, Ui.WAIT);
        String first = requestCode(pay);
        String second = requestCode(pay);
        // Only the first order is paid; the second stays waiting.
        server.admin().payOrder(first);

        PayOrderActivity list = openOrders(pay);
        // The wait ends once the paid state appears in the list.
        AppDriver.await(() -> AppDriver.visibleTexts(list).contains("成功"), Ui.WAIT);
        List<String> texts = AppDriver.visibleTexts(list);
        int waiting = texts.indexOf("支付宝 付款码 " + second);
        int paid = texts.indexOf("支付宝 付款码 " + first);
        // Newest first: the second order comes before the first.
        assertTrue(texts.toString(), waiting >= 0 && paid > waiting);
        // Each entry's texts run product, state, then code, so the product sits two places before
        // the code.
        assertEquals("一个月会员￥30", texts.get(waiting - 2));
        assertEquals("等待中", texts.get(waiting - 1));
        assertEquals("成功", texts.get(paid - 1));
    }
}
