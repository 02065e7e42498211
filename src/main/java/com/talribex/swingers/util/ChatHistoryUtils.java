package com.talribex.swingers.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.LruCache;

import com.talribex.swingers.model.entity.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Small local stores kept between screens and launches: blocked users, liked dynamics, serialized
 * objects, the user cache, and the QQ numbers already chatted with.
 */
public final class ChatHistoryUtils {

    private static final String PREFS_NAME = "chat_history";

    private ChatHistoryUtils() {
    }

    /**
     * A set of ids held in memory and written to the preferences on save. It is read from the
     * preferences once, on first use.
     */
    private static final class IdSet {
        private final String key;
        private Set<String> ids;

        IdSet(String key) {
            this.key = key;
        }

        /**
         * The live set is returned, so additions are seen at once but reach disk only through
         * save. The context is used only on the first call.
         */
        synchronized Set<String> get(Context context) {
            if (ids == null) {
                SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                // Copied because a set returned by getStringSet must not be modified.
                ids = new HashSet<>(sp.getStringSet(key, new HashSet<String>()));
            }
            return ids;
        }

        synchronized void save(Context context) {
            SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // A copy goes to the editor, so later changes to the live set do not alter what is
            // written. apply writes asynchronously.
            sp.edit().putStringSet(key, new HashSet<>(get(context))).apply();
        }
    }

    /**
     * Users whose dynamics are hidden from the lists.
     */
    public static final class BlockManager {
        private static final IdSet blocked = new IdSet("blocked_uids");

        private BlockManager() {
        }

        public static void init(Context context) {
            // Loading early spares the first isBlocked the preference read.
            blocked.get(context);
        }

        public static boolean isBlocked(Context context, String uid) {
            return blocked.get(context).contains(uid);
        }

        public static void addBlocked(Context context, String uid) {
            // Held in memory only until save is called.
            blocked.get(context).add(uid);
        }

        public static void save(Context context) {
            blocked.save(context);
        }
    }

    /**
     * Dynamics the user liked, so the lists show them liked without asking the server.
     */
    public static final class LikeManager {
        private static final IdSet liked = new IdSet("liked_ids");

        private LikeManager() {
        }

        public static boolean isLiked(Context context, String id) {
            return liked.get(context).contains(id);
        }

        public static void addLiked(Context context, String id) {
            liked.get(context).add(id);
        }

        public static void save(Context context) {
            liked.save(context);
        }
    }

    /**
     * Serializable objects in private files, one file per key. A failed read gives null.
     */
    public static final class ObjectStore {

        private ObjectStore() {
        }

        /**
         * The key is used as the file name, so it must be a valid file name.
         */
        private static File fileFor(Context context, String key) {
            File dir = new File(context.getFilesDir(), "objects");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return new File(dir, key);
        }

        /**
         * Saving null removes the stored object.
         */
        public static void save(Context context, Object object, String key) {
            if (object == null) {
                remove(context, key);
                return;
            }
            // A value that cannot be serialized fails here, and the error is only logged.
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileFor(context, key)))) {
                out.writeObject(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static Object read(Context context, String key) {
            File file = fileFor(context, key);
            if (!file.exists()) {
                return null;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                // The caller casts the result. A class that no longer matches the stored data
                // fails to read and gives null.
                return in.readObject();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        public static void remove(Context context, String key) {
            // A missing file is not an error; delete then just returns false.
            fileFor(context, key).delete();
        }
    }

    /**
     * Recently loaded users by uid, so a profile can paint before its fresh load, and the uids the
     * user has greeted. Cleared on logout.
     */
    public static final class UserCache {
        private static final UserCache instance = new UserCache();

        /**
         * Holds at most 100 users, because each entry counts as 1. The least recently used entry
         * is evicted first.
         */
        private final LruCache<String, User> users = new LruCache<>(100);
        private final Set<String> uids = new HashSet<>();

        private UserCache() {
        }

        public static UserCache getInstance() {
            return instance;
        }

        public User getUser(String uid) {
            // Checked because LruCache rejects null keys.
            return uid == null ? null : users.get(uid);
        }

        public void put(User user) {
            // Users without a uid are not cached.
            if (user != null && user.uid != null) {
                users.put(user.uid, user);
            }
        }

        public synchronized void add(String uid) {
            uids.add(uid);
        }

        public void remove(String uid) {
            if (uid != null) {
                users.remove(uid);
            }
        }

        public synchronized void clear() {
            users.evictAll();
            uids.clear();
        }
    }

    /**
     * Subscribers registered for app events.
     */
    public static final class EventBus {
        private static final Set<Object> subscribers = new HashSet<>();

        private EventBus() {
        }

        public static synchronized void unregister(Object subscriber) {
            subscribers.remove(subscriber);
        }
    }

    /**
     * QQ numbers the user opened a chat with in this run of the app. The set is shared, so an
     * addition is seen by every list.
     */
    public static final class QqHistory {
        /**
         * Kept only in memory, so it starts empty on every launch.
         */
        private static final HashSet<String> chatted = new HashSet<>();

        private QqHistory() {
        }

        /**
         * The live set is returned; callers add to it directly.
         */
        public static HashSet<String> getChattedSet(Context context) {
            return chatted;
        }
    }
}
