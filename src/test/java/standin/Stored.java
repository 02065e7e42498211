package standin;

import java.util.ArrayList;
import java.util.List;

/**
 * For tests: what the stand-in server keeps that no call of the app reads back, and the privacy
 * settings a user saves on their own privacy screen (Me save_private_setting, another module's).
 */
public final class Stored {

    private Stored() {
    }

    public static void savePrivacy(User user, boolean hiddenNear, boolean forbidFree, boolean forbidNoVerify) {
        user.hidden_near = hiddenNear;
        user.forbid_free = forbidFree;
        user.forbid_noverify = forbidNoVerify;
    }

    /**
     * The reports made on the user's posts, "reporter uid: reason" each.
     */
    public static List<String> reports(StandInServer server, String uid) {
        // Collects from every post the user owns. The list is empty if none of them was reported.
        List<String> out = new ArrayList<>();
        synchronized (server.store()) {
            for (Post post : server.store().posts.values()) {
                // Reports are gathered by the owner of the post, not by the reporter.
                if (post.uid.equals(uid)) {
                    out.addAll(post.reports);
                }
            }
        }
        return out;
    }
}
