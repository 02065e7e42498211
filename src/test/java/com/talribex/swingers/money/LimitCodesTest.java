/*
 * Calls ErrorResponseHandler.handleResponseError directly with responses built by refusal and
 * checks each one. The call must return true and show an alert. The alert's cancel button must
 * then open the screen for that limit: the reward centre for the energy limit, the pay screen for
 * the VIP limit. Logging in first gives the app an activity for the alert and the next screen.
 */
package com.talribex.swingers.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.R;
import com.talribex.swingers.WithServer;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.ui.activity.setting.AwardActivity;
import com.talribex.swingers.ui.activity.setting.DiamondPayInfoActivity;
import com.talribex.swingers.util.ErrorResponseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server's limit codes 406-408 offer the reward centre, 410 the VIP pay screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LimitCodesTest extends WithServer {

    private final AppDriver driver = new AppDriver();

    /**
     * Builds a response with only a code and a message, as the server would send for a refused
     * call.
     */
    private static HttpResponse refusal(int code, String msg) {
        HttpResponse response = new HttpResponse();
        response.setCode(code);
        response.setMsg(msg);
        return response;
    }

    @Test
    public void limitCodesOfferTheRewardCentreAndVipCodeThePayScreen() {
        Ui.login(driver, server);
        // With a null message the alert shows the app's own text for the energy limit.
        assertTrue(ErrorResponseHandler.handleResponseError(refusal(HttpResponse.Error.ENERGY_LIMIT, null)));
        assertEquals("体力不够", Ui.dialogText());
        // The cancel button, not confirm, leads on to the reward centre.
        Ui.press(R.id.btn_cancel);
        driver.until(AwardActivity.class, Ui.WAIT);

        // With a server message, the alert shows that message as it is.
        assertTrue(ErrorResponseHandler.handleResponseError(refusal(HttpResponse.Error.VIP_LIMIT, "该功能仅限会员")));
        assertEquals("该功能仅限会员", Ui.dialogText());
        Ui.press(R.id.btn_cancel);
        driver.until(DiamondPayInfoActivity.class, Ui.WAIT);
    }
}
