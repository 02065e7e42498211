/*
 * Stand-in for the app's backend server: everything the server keeps, in memory. Modules add the
 * maps they need here.
 */
package standin;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Not thread-safe by itself: the server runs each call while holding this object's lock.
 */
public class Store {

    private final SecureRandom random = new SecureRandom();
    /** Accounts by uid. */
    final Map<String, User> users = new LinkedHashMap<>();
    /** Acts by act_id, in the order they were published. */
    final Map<String, Act> acts = new LinkedHashMap<>();
    /** Session token to uid. */
    final Map<String, String> tokens = new HashMap<>();
    /** The last code mailed for "type:email". */
    final Map<String, String> emailCodes = new HashMap<>();
    /** Blacklist as uid pairs: [uid, blockedUid]. */
    public final Set<List<String>> blacklist = new HashSet<>();
    /** Profile visits as uid pairs: [visitedUid, visitorUid]. */
    public final Set<List<String>> visits = new HashSet<>();
    /** Reports of users as [reporterUid, reportedUid, reason], oldest first. */
    public final List<List<String>> reports = new ArrayList<>();
    /** VIP orders, oldest first (PurchaseModule; paid through Admin.payOrder). */
    final List<PurchaseModule.Order> orders = new ArrayList<>();
    /** The release the update check reports; null until one is published. */
    Release release;
    /** Timeline posts by timeline_id, oldest first (Timeline send_v2). */
    final Map<String, Post> posts = new LinkedHashMap<>();
    /** Greets, oldest first: a like (source 7) or a comment on a post carries its timeline_id. */
    public final List<Greet> greets = new ArrayList<>();
    /**
     * Friendship, one "uidA:uidB" key per pair with the smaller uid first (see friendKey): an
     * accepted friend request adds it, removing the friend drops it.
     */
    public final Set<String> friends = new HashSet<>();
    /** Banners the operator shows at the head of the nearby feed, in order. */
    final List<Banner> banners = new ArrayList<>();
    /** The stand-in storage (Storage): uploaded bytes by key, and the upload tokens issued. */
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Long> uploadTokens = new HashMap<>();
    private int nextUid = 10001;
    private int nextId = 1;

    public User user(String uid) {
        return uid == null ? null : users.get(uid);
    }

    public User userByToken(String token) {
        return token == null ? null : user(tokens.get(token));
    }

    public User userByEmail(String email) {
        for (User user : users.values()) {
            if (user.email != null && user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    User addUser(String email, String pwd) {
        User user = new User();
        user.uid = String.valueOf(nextUid++);
        user.account = email;
        user.email = email;
        user.email_verify = true;
        user.reg_date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        user.pwd = pwd;
        users.put(user.uid, user);
        return user;
    }

    Act addAct(User sponsor) {
        Act act = new Act();
        act.act_id = nextId();
        act.sponsorUid = sponsor.uid;
        acts.put(act.act_id, act);
        return act;
    }

    void removeUser(User user) {
        users.remove(user.uid);
        if (user.token != null) {
            tokens.remove(user.token);
        }
    }

    /**
     * Gives the user a new session token; the earlier one stops working.
     */
    String issueToken(User user) {
        if (user.token != null) {
            tokens.remove(user.token);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(user.token, user.uid);
        return user.token;
    }

    public boolean hasBlocked(String uid, String other) {
        return blacklist.contains(List.of(uid, other));
    }

    void befriend(String uid, String other) {
        friends.add(friendKey(uid, other));
    }

    /**
     * Makes a new six-digit code for the email and purpose, replacing an earlier one.
     */
    String newEmailCode(String type, String email) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        emailCodes.put(type + ":" + email.toLowerCase(Locale.ROOT), code);
        return code;
    }

    public String emailCode(String type, String email) {
        return email == null ? null : emailCodes.get(type + ":" + email.toLowerCase(Locale.ROOT));
    }

    /**
     * True when the code is the one mailed for the email and purpose; a matching code is used up.
     */
    boolean takeEmailCode(String type, String email, String code) {
        if (code == null || !code.equals(emailCode(type, email))) {
            return false;
        }
        emailCodes.remove(type + ":" + email.toLowerCase(Locale.ROOT));
        return true;
    }

    /**
     * A new number for a post, greet or the like; increasing, so later items have larger ids.
     */
    String nextId() {
        return String.valueOf(nextId++);
    }

    static String friendKey(String uidA, String uidB) {
        return uidA.compareTo(uidB) < 0 ? uidA + ":" + uidB : uidB + ":" + uidA;
    }

    public boolean areFriends(String uidA, String uidB) {
        return uidA != null && uidB != null && friends.contains(friendKey(uidA, uidB));
    }

    /**
     * The uids the user is friends with.
     */
    List<String> friendsOf(String uid) {
        List<String> out = new ArrayList<>();
        for (String key : friends) {
            String[] pair = key.split(":");
            if (pair[0].equals(uid)) {
                out.add(pair[1]);
            } else if (pair[1].equals(uid)) {
                out.add(pair[0]);
            }
        }
        return out;
    }

    /**
     * A Qiniu-form upload token ("access key:signature:policy") the storage accepts for an hour;
     * the app's Qiniu SDK reads the bucket and deadline from the policy.
     */
    String issueUploadToken() {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = "{\"scope\":\"swingers\",\"deadline\":" + deadline + "}";
        // The middle part is random here, whereas a real Qiniu token carries the HMAC-SHA1
        // signature of the encoded policy; only this storage, which looks the token up, accepts
        // it.
        String token = "standin:" + UUID.randomUUID().toString().replace("-", "") + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        uploadTokens.put(token, deadline);
        return token;
    }

    /**
     * True when the storage holds a file under the key (an upload finished).
     */
    public boolean hasFile(String key) {
        return key != null && files.containsKey(key);
    }
}
