/*
 * Stand-in for the app's backend server: one greeting a user sent another (User greet); fields named
 * as the keys of the app's model.entity.TimelineGreet where it has them.
 */
package standin;

public class Greet {

    public String greet_id;
    public String from_uid;
    public String to_uid;
    public String content;
    public int source_id;
    /** The post the greeting was left on; empty for a greeting from the profile. */
    public String timeline_id;
    /** Seconds since the epoch. */
    public long ctime;
}
