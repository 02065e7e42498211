/*
 * Stand-in for the app's backend server: a stored account. The public fields are named as the keys
 * of the app's model.entity.User and are what the server sends; transient ones stay on the server.
 */
package standin;

public class User {

    public String uid;
    public String account;
    public String email;
    public boolean email_verify;
    public String nickname;
    public String avatar;
    public int type;
    public String reg_date;
    public int vip_lv;
    public int verify_lv;

    /** The password as the app sends it (already digested on the device); compared as is. */
    transient String pwd;
    /** The one session token of this user; a new login replaces it. */
    transient String token;
}
