/*
 * Stand-in for the app's backend server: the published app release the update check answers with;
 * fields named as the keys of the app's model.response.UpdateResponse.
 */
package standin;

public class Release {

    public int version_code;
    public int release_version_code;
    public String version_name;
    public String update_info;
    public String update_url;
}
