/*
 * Stand-in for the app's backend server: a stored greet (User greet). A like of a post is a greet
 * with source_id 7 and no content; a comment on a post carries the post's timeline_id.
 */
package standin;

public class Greet {

    public String greet_id;
    public String from_uid;
    public String to_uid;
    public String content;
    public int source_id;
    /** The post greeted, or null for a greet to the user alone. */
    public String timeline_id;
    /** Seconds. */
    public long ctime;
}
