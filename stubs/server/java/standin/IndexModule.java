/*
 * Stand-in for the app's backend server: m=Index, the host probe of the app's ConfigLoader and the
 * update check (`?g=SWG&a=update`, which names no module).
 */
package standin;

import java.util.Collections;

public class IndexModule implements Module {

    @Override
    public Reply handle(Call call) {
        switch (String.valueOf(call.action)) {
            case "config":
                // The hosts the app may use, as the app's AppHostResponse reads them: this server.
                return Reply.data(Collections.singletonList(Collections.singletonMap("host", call.baseUrl)));
            case "update":
                if (call.store.release == null) {
                    return Reply.fail(Reply.NO_DATA, "暂无版本信息");
                }
                return Reply.data(call.store.release);
            default:
                return null;
        }
    }
}
