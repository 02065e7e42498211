/*
 * Stand-in for the app's backend server: hooks for tests that stand for what happens outside the
 * app (an operator publishing a release, a user reading the mailed code, a payment arriving).
 * Reached only as Java methods (StandInServer.admin()), by a test's own calls; no HTTP route
 * serves them.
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

    /**
     * The stored password of the account with the email (in the form the app sends), or null.
     */
    public String password(String email) {
        synchronized (store) {
            User user = store.userByEmail(email);
            return user == null ? null : user.pwd;
        }
    }

    /**
     * A VIP order the user paid outside the app: VIP for the given days.
     */
    public User vipPaid(String uid, int days) {
        synchronized (store) {
            User user = store.user(uid);
            user.vip_lv = 1;
            user.vip_valid_day = days;
            return user;
        }
    }

    /**
     * The payment for the order with this payment code has arrived: the order is paid and its
     * user gets the product's VIP days. Answers the order's user, or null for an unknown code.
     */
    public User payOrder(String code) {
        synchronized (store) {
            for (PurchaseModule.Order order : store.orders) {
                if (order.code.equals(code)) {
                    User user = store.user(order.uid);
                    if (order.status != PurchaseModule.PAID && user != null) {
                        order.status = PurchaseModule.PAID;
                        user.vip_lv = Math.max(user.vip_lv, 1);
                        user.vip_valid_day += (Integer) order.product[3];
                    }
                    return user;
                }
            }
            return null;
        }
    }

    /**
     * The user's real-person verification passed review.
     */
    public User verifyPassed(String uid) {
        synchronized (store) {
            User user = store.user(uid);
            user.verify_lv = 1;
            return user;
        }
    }

    /**
     * The official (customer service) account, uid "1", whose staff answer the users' chats; the
     * password is given in the digested form the app sends.
     */
    public User createOfficialAccount(String email, String pwd, String nickname) {
        synchronized (store) {
            User user = store.addUser(email, pwd);
            store.users.remove(user.uid);
            user.uid = "1";
            user.nickname = nickname;
            store.users.put(user.uid, user);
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
     * The two users become friends, as when one accepts the other's friend request.
     */
    public boolean acceptFriendRequest(String uid, String otherUid) {
        synchronized (store) {
            return store.friends.add(Store.friendKey(uid, otherUid));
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
     * The operator adds a banner to the head of the nearby feed (type 0 opens url, 4 nearby acts).
     */
    public Banner publishBanner(String imageUrl, String url, int type) {
        Banner banner = new Banner();
        banner.image_url = imageUrl;
        banner.url = url;
        banner.type = type;
        synchronized (store) {
            store.banners.add(banner);
        }
        return banner;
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
