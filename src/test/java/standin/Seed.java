package standin;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Test side: puts on the stand-in server what other users' doings (on other screens)
 * would have left there: profiles, friendships, blocks, greetings.
 */
public final class Seed {

    private final Store store;

    public Seed(StandInServer server) {
        this.store = server.store();
    }

    /**
     * Another account with a profile: type (1 couple, 2 single man, 4 single woman), age, region.
     */
    public User user(String nickname, int type, int age, String province, String city) {
        // Each method holds the store's lock while it reads or changes the store, so a change is
        // never seen half done by other code that takes the same lock.
        synchronized (store) {
            User user = store.addUser(nickname.toLowerCase() + "@example.com", "x");
            user.nickname = nickname;
            user.type = type;
            user.m_age = age;
            user.province = province;
            user.city = city;
            return user;
        }
    }

    public User byEmail(String email) {
        synchronized (store) {
            return store.userByEmail(email);
        }
    }

    /** The user paid for VIP (as a paid order would leave it). */
    public void vip(User user) {
        synchronized (store) {
            user.vip_lv = 1;
        }
    }

    public void qq(User user, String qq) {
        synchronized (store) {
            user.qq = qq;
        }
    }

    public void friends(User a, User b) {
        synchronized (store) {
            // A friendship is stored under the single key that Store.friendKey builds for the
            // pair.
            store.friends.add(Store.friendKey(a.uid, b.uid));
        }
    }

    public boolean areFriends(User a, User b) {
        synchronized (store) {
            return store.areFriends(a.uid, b.uid);
        }
    }

    public void block(User who, User whom) {
        synchronized (store) {
            // Blocks are directed. The stored pair is (who, whom), and blacklist(who) looks only
            // at the first uid.
            store.blacklist.add(List.of(who.uid, whom.uid));
        }
    }

    public void unblock(User who, User whom) {
        synchronized (store) {
            // Removes only the pair in this order. A block made the other way round stays in
            // place.
            store.blacklist.remove(List.of(who.uid, whom.uid));
        }
    }

    /** The account is deleted. */
    public void remove(User user) {
        synchronized (store) {
            store.removeUser(user);
        }
    }

    /**
     * The uids that this user has blocked, or an empty set if there are none.
     */
    public Set<String> blacklist(User who) {
        synchronized (store) {
            Set<String> blocked = new HashSet<>();
            for (List<String> pair : store.blacklist) {
                if (pair.get(0).equals(who.uid)) {
                    blocked.add(pair.get(1));
                }
            }
            return blocked;
        }
    }

    /** A greeting as User greet leaves it; source_id 7 is a like on a post. */
    public void greet(User from, User to, String content, int sourceId, long ctime) {
        synchronized (store) {
            Greet greet = new Greet();
            // The id is the number of greetings plus one, so the first greeting gets "1".
            greet.greet_id = String.valueOf(store.greets.size() + 1);
            greet.from_uid = from.uid;
            greet.to_uid = to.uid;
            greet.content = content;
            greet.source_id = sourceId;
            greet.ctime = ctime;
            store.greets.add(greet);
            // Each greeting added here raises the receiver's unread count by one.
            to.unread_greet_count++;
        }
    }

    /**
     * The strangers the user went to chat with on QQ, as the server recorded them.
     */
    public Set<String> invitedBy(User who) {
        synchronized (store) {
            // Reads the first StrangerModule among the Invite modules. The result is a copy, and
            // it is empty if the user invited no one or no such module exists.
            for (Module module : StandInServer.MODULES.get("Invite")) {
                if (module instanceof StrangerModule) {
                    return Set.copyOf(((StrangerModule) module).invited.getOrDefault(who.uid, Set.of()));
                }
            }
            return Set.of();
        }
    }
}
