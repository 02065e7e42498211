/*
 * Stand-in for the app's backend server: a banner at the head of the nearby feed, named as the
 * app's model.entity.Banner (type 0 opens the url, 4 the nearby acts).
 */
package standin;

public class Banner {

    public String image_url;
    public String url;
    public int type;
}
