/*
 * Stand-in for the app's backend server: a stored timeline post (Timeline send_v2). Its likes and
 * comments are the greets that carry its timeline_id (Store.greets); reports stay with it.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

public class Post {

    public String timeline_id;
    public String uid;
    public String content;
    /** Storage keys of the images, in the order sent. */
    public List<String> keys = new ArrayList<>();
    public double lat;
    public double lng;
    /** Seconds. */
    public long ctime;
    /** "uid: reason" per report. */
    public final List<String> reports = new ArrayList<>();
}
