/*
 * Stand-in for the app's backend server: a stored account. The public fields are named as the keys
 * of the app's model.entity.User and are what the server sends; transient ones stay on the server.
 */
package standin;

import java.time.Year;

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
    public long vip_valid_day;
    public int verify_lv;
    public long verify_valid_day;
    public String area;
    public String city;
    public String province;
    public String home_area;
    public String home_city;
    public String home_province;
    public String bg_image_url;
    public long active_time;
    public int credit_point;
    public int energy_cur;
    public int energy_max;
    public int exp_cur;
    public int exp_need;
    public int lv;
    public int f_age;
    public int m_age;
    public String m_born;
    public String m_edu;
    public boolean m_smoke;
    public String m_tall;
    public String m_weight;
    public String m_work;
    public int sexual_ori;
    public String qq;
    public String wechat;
    public String language;
    public double lat;
    public double lng;
    public int photo_count;
    /** Seconds each private photo of another user may be viewed. */
    public long pt = 6;
    public int timeline_count;
    public int unread_greet_count;
    public long update_at;
    public boolean is_friend;
    public boolean is_grow_up;
    /** A bound partner (another account) or a partner profile without an account. */
    public User partner;
    /** Partner only: the relation and whether it is a bound account (1) or a profile (0). */
    public int relation;
    public int account_type;
    /** Privacy settings (PrivacyModule), read by the modules that list or greet users (greets:
     * forbid_free / forbid_noverify refuse users without VIP or verification). */
    public transient int forbid_sex;
    public transient boolean forbid_noverify;
    public transient boolean hidden_home_dynamic;
    public transient boolean hidden_near;
    public transient boolean forbid_free;
    /** The password as the app sends it (already digested on the device); compared as is. */
    transient String pwd;
    /** The one session token of this user; a new login replaces it. */
    transient String token;
    /** Chats in use, as the app last reported them (Easemob chat_num_use). */
    public transient int chat_num_used;

    /**
     * The user as handed to its own account: its age and its partner's worked out from the birth
     * years (m_born) as of this year; without a birth year the stored age stays.
     */
    User withAges() {
        m_age = ageFromBirthYear(this);
        if (partner != null) {
            partner.m_age = ageFromBirthYear(partner);
        }
        return this;
    }

    private static int ageFromBirthYear(User user) {
        try {
            return Year.now().getValue() - Integer.parseInt(user.m_born);
        } catch (NumberFormatException e) {
            return user.m_age;
        }
    }
}
