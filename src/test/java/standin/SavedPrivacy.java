package standin;

/**
 * A user's privacy settings as their own privacy screen saves them (Me save_private_setting,
 * another module's), for tests of the modules that read them.
 */
public final class SavedPrivacy {

    private SavedPrivacy() {
    }

    public static void save(User user, boolean hiddenNear, boolean forbidFree, boolean forbidNoVerify) {
        user.hidden_near = hiddenNear;
        user.forbid_free = forbidFree;
        user.forbid_noverify = forbidNoVerify;
    }
}
