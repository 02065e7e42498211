/*
 * Stand-in for the app's backend server: m=Purchase, the VIP products (item_list), the payment code
 * of an order (get_purchase_code), the user's orders (payments) and the app's check that an order
 * was paid (purchase_success). No payment is taken here: an order is paid only through
 * Admin.payOrder, which stands for the payment arriving with the order's code.
 */
package standin;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PurchaseModule implements Module {

    /** The app's pay types (DiamondPayInfoActivity). */
    static final int PAY_ALIPAY = 1;
    static final int PAY_WECHAT = 2;

    /** Payment.status as the app's order list words it: 0 成功, 1 等待中 (2 失败). */
    static final int PAID = 0;
    static final int WAITING = 1;

    /** The server's products: id, name, price in yuan, VIP days. */
    static final Object[][] PRODUCTS = {
            {"vip_30", "一个月会员", "30", 30},
            {"vip_90", "三个月会员", "78", 90},
            {"vip_365", "一年会员", "268", 365},
    };

    private final SecureRandom random = new SecureRandom();

    /** One order: made when the app asks for a payment code. */
    static class Order {
        String uid;
        Object[] product;
        int type;
        String code;
        String ctime;
        int status = WAITING;
    }

    @Override
    public Reply handle(Call call) {
        switch (String.valueOf(call.action)) {
            case "item_list":
                return itemList();
            case "get_purchase_code":
                return purchaseCode(call, call.requireUser());
            case "payments":
                return payments(call.store, call.requireUser());
            case "purchase_success":
                return purchaseSuccess(call.store, call.requireUser(), call.param("pid"));
            default:
                return null;
        }
    }

    private static Reply itemList() {
        List<Map<String, Object>> products = new ArrayList<>();
        for (Object[] p : PRODUCTS) {
            Map<String, Object> product = new LinkedHashMap<>();
            product.put("product_id", p[0]);
            product.put("product_name", p[1]);
            product.put("product_price", p[2]);
            products.add(product);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("products", products);
        data.put("tips", "付款时请填写付款码，到账后会员自动开通");
        return Reply.data(data);
    }

    /**
     * Makes a pending order for the product and answers its payment code.
     */
    private Reply purchaseCode(Call call, User user) {
        Object[] product = product(call.param("product_id"));
        int type = call.intParam("type", 0);
        if (product == null) {
            return Reply.fail(Reply.SERVER_ERROR, "商品不存在");
        }
        if (type != PAY_ALIPAY && type != PAY_WECHAT) {
            return Reply.fail(Reply.SERVER_ERROR, "不支持的支付方式");
        }
        Order order = new Order();
        order.uid = user.uid;
        order.product = product;
        order.type = type;
        order.code = String.format(Locale.ROOT, "%08d", random.nextInt(100000000));
        order.ctime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        call.store.orders.add(order);
        return Reply.data(Map.of("payment", Map.of("code", order.code)));
    }

    /**
     * The user's orders, newest first.
     */
    private static Reply payments(Store store, User user) {
        List<Map<String, Object>> payments = new ArrayList<>();
        for (Order order : store.orders) {
            if (order.uid.equals(user.uid)) {
                Map<String, Object> payment = new LinkedHashMap<>();
                payment.put("product_name", order.product[1]);
                payment.put("product_price", order.product[2]);
                payment.put("ctime", order.ctime);
                payment.put("des", (order.type == PAY_ALIPAY ? "支付宝" : "微信") + " 付款码 " + order.code);
                payment.put("status", order.status);
                payments.add(0, payment);
            }
        }
        return Reply.data(Map.of("payments", payments));
    }

    /**
     * The app asks whether its latest order of the product was paid; only a paid order is answered
     * ok.
     */
    private static Reply purchaseSuccess(Store store, User user, String pid) {
        Order latest = null;
        for (Order order : store.orders) {
            if (order.uid.equals(user.uid) && order.product[0].equals(pid)) {
                latest = order;
            }
        }
        if (latest == null) {
            return Reply.fail(Reply.SERVER_ERROR, "订单不存在");
        }
        if (latest.status != PAID) {
            return Reply.fail(Reply.SERVER_ERROR, "还没有收到付款，请稍后再试");
        }
        return Reply.ok("支付成功，会员已开通");
    }

    static Object[] product(String id) {
        for (Object[] p : PRODUCTS) {
            if (p[0].equals(id)) {
                return p;
            }
        }
        return null;
    }
}
