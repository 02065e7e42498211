/*
 * Stand-in for the app's backend server: m=Me&a=update_location, the phone's location report (see
 * the app's api/SwingersApi and util/LocationTracker).
 */
package standin;

import java.util.Collections;

public class LocationModule implements Module {

    /**
     * Keeps the reported place on the user, from which the server's distances are computed, and
     * answers the user.
     */
    @Override
    public Reply handle(Call call) {
        if (!"update_location".equals(call.action)) {
            return null;
        }
        User user = call.requireUser();
        try {
            user.lat = Double.parseDouble(call.param("lat"));
            user.lng = Double.parseDouble(call.param("lng"));
        } catch (NullPointerException | NumberFormatException e) {
            return Reply.fail(Reply.SERVER_ERROR, "位置信息不正确");
        }
        return Reply.data(Collections.singletonMap("user", user));
    }
}
