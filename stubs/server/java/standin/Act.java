/*
 * Stand-in for the app's backend server: a stored act (a local event). The public fields are named
 * as the keys of the app's model.entity.Act and are what the server sends; transient ones stay on
 * the server.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

public class Act {

    public String act_id;
    public String title;
    public String picture;
    public double lat;
    public double lng;
    /** Seconds since the epoch. */
    public long end_time;
    public long valid_seconds;
    /** Filled with the sponsor's shown profile when the act is sent. */
    public User sponsor;
    public int cond_m_age_min;
    public int cond_m_age_max;
    public int cond_f_age_min;
    public int cond_f_age_max;
    public int cond_couple_m_age_min;
    public int cond_couple_m_age_max;
    public int cond_couple_f_age_min;
    public int cond_couple_f_age_max;
    public int option_partner;
    public int option_push;
    public int option_refuse_no_pay;
    public int option_refuse_no_verify;

    transient String sponsorUid;
    /** Uids of the users who opened the act, the latest first. */
    transient List<String> visitors = new ArrayList<>();

    boolean isActive() {
        return end_time > System.currentTimeMillis() / 1000;
    }
}
