/*
 * Stand-in for the app's backend server: everything the server keeps, in memory. Modules add the
 * maps they need here.
 */
package standin;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Not thread-safe by itself: the server runs each call while holding this object's lock.
 */
public class Store {

    private final SecureRandom random = new SecureRandom();
    /** Accounts by uid. */
    final Map<String, User> users = new LinkedHashMap<>();
    /** Session token to uid. */
    final Map<String, String> tokens = new HashMap<>();
    /** The last code mailed for "type:email". */
    final Map<String, String> emailCodes = new HashMap<>();
    /** The release the update check reports; null until one is published. */
    Release release;
    /** The object storage images are uploaded to. */
    final Storage storage = new Storage();
    private int nextUid = 10001;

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
}
