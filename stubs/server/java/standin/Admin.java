/*
 * Stand-in for the app's backend server: hooks for tests and runs that stand for what happens
 * outside the app (an operator publishing a release, a user reading the mailed code). Reached as
 * Java methods (StandInServer.admin()) or as GET /__admin/<action>?...; the app calls neither.
 * Later modules add their hooks here (e.g. passing a verification, paying an order).
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Admin {

    private final Store store;

    Admin(Store store) {
        this.store = store;
    }

    Object handle(String action, Call call) {
        switch (action) {
            case "release":
                return publishRelease(call.intParam("version_code", 0), call.intParam("release_version_code", 0),
                        call.param("version_name"), call.param("update_info"), call.param("update_url"));
            case "email_code":
                return emailCode(call.param("type"), call.param("email"));
            case "user":
                return call.param("uid") != null ? user(call.param("uid")) : userByEmail(call.param("email"));
            case "review_verify":
                return reviewVerify(call.param("uid"), call.intParam("status", 0));
            case "screenshots":
                return screenshots(call.param("uid"));
            default:
                throw new Reply.Refusal(Reply.SERVER_ERROR, "unknown admin action");
        }
    }

    /**
     * Publishes the release the update check reports from now on.
     */
    public Release publishRelease(int versionCode, int releaseVersionCode, String versionName,
                                  String updateInfo, String updateUrl) {
        Release release = new Release();
        release.version_code = versionCode;
        release.release_version_code = releaseVersionCode;
        release.version_name = versionName;
        release.update_info = updateInfo;
        release.update_url = updateUrl;
        synchronized (store) {
            store.release = release;
        }
        return release;
    }

    /**
     * The code last mailed to the email for the purpose ("reg", "reset_pwd", "reset_email"), or null.
     */
    public String emailCode(String type, String email) {
        synchronized (store) {
            return store.emailCode(type, email);
        }
    }

    /**
     * An account made outside this run (as if registered earlier); the password is given in the
     * digested form the app sends.
     */
    public User createUser(String email, String pwd, String nickname) {
        synchronized (store) {
            User user = store.addUser(email, pwd);
            user.nickname = nickname;
            return user;
        }
    }

    public User user(String uid) {
        synchronized (store) {
            return store.user(uid);
        }
    }

    public User userByEmail(String email) {
        synchronized (store) {
            return store.userByEmail(email);
        }
    }

    /**
     * Staff's review of the user's submitted verification: status 2 passes it (verified for a
     * year), 3 refuses it, 4 holds it back. Returns the verify_status.
     */
    public int reviewVerify(String uid, int status) {
        synchronized (store) {
            return VerifyModule.review(store, uid, status).status;
        }
    }

    /**
     * The uids of the viewers whose screenshots of the user's private photos were reported.
     */
    public List<String> screenshots(String uid) {
        synchronized (store) {
            return new ArrayList<>(AlbumModule.albums(store).screenshots.getOrDefault(uid, Collections.emptyList()));
        }
    }
}
