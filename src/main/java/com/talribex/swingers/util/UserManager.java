/*
 * Process-wide singleton that owns the session: it records login state and the current user,
 * restores that user from the object store under the "user" key, and keeps a lazily built guest
 * account. onLoginSuccess writes prefs, storage and push registration in one pass. logout reports
 * push tags first, then clears prefs, in-memory state and chat caches. It also builds display
 * texts for users and activities from the application's latest location.
 */
package com.talribex.swingers.util;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.model.entity.Act;
import com.talribex.swingers.model.entity.LatLng;
import com.talribex.swingers.model.entity.RealTimeLocations;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.response.LoginResponse;
import com.talribex.swingers.provider.prefs.AppPrefs;
import com.talribex.swingers.ui.activity.ShareImageActivity;
import com.talribex.swingers.ui.activity.chat.IMManager;
import com.talribex.swingers.ui.activity.chat.SpannableCache;
import com.talribex.swingers.ui.activity.timeline.ShareTimelinePublicActivity;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class UserManager implements IMManager.UserCallback {

    /**
     * Held only in memory: getCurrentUser can restore a stored user while this flag stays false.
     */
    private boolean loggedIn;
    private User currentUser;

    private User guestUser;

    private UserManager() {
    }

    public static UserManager getInstance() {
        return UserManager.SingletonHolder.INSTANCE;
    }

    public String getActDistanceText(Act act) {
        RealTimeLocations realTimeLocations =
                SwingersApplication.getInstance().getRealTimeLocations();
        LatLng latLng = null;
        if (realTimeLocations != null) {
            latLng = realTimeLocations.latlng;
        }
        if (latLng == null) {
            return "";
        }

        // A coordinate of exactly 0 counts as unset, so a point on the equator or the prime
        // meridian also shows no distance.
        if (act.lat == 0 || act.lng == 0) {
            return "";
        } else {
            float distance = 0;
            distance = GeoUtils.distanceBetween(latLng, new LatLng(act.lat, act.lng));
            // The distance is divided by 1000 and labelled km; below 100 it keeps two decimals, so
            // 2500 shows as "2.50km", and from 100 on none, so 150000 shows as "150km".
            float distanceKm = distance / 1000;
            if (distanceKm < 100) {
                return String.format("%skm", NumberFormatUtils.formatDouble(distanceKm, 2));
            } else {
                return String.format("%skm", NumberFormatUtils.formatDouble(distanceKm, 0));
            }
        }
    }

    public String getUserSubtitle(User user) {
        String activeTimeText = getActiveTimeText(user);
        String distance = getDistanceText(user);
        // Each part is left out when empty, so the separator appears only between two non-empty
        // texts, and a user with neither gets "".
        if (!TextUtils.isEmpty(activeTimeText) && !TextUtils.isEmpty(distance)) {
            return activeTimeText + " · " + distance;
        } else if (!TextUtils.isEmpty(activeTimeText)) {
            return activeTimeText;
        } else if (!TextUtils.isEmpty(distance)) {
            return distance;
        }
        return "";
    }

    public String getActiveTimeText(User user) {
        // active_time is in seconds, hence the multiplication by 1000 for Date; 0 means no
        // recorded time.
        if (user.active_time == 0) {
            return "";
        } else {
            return DateUtils.formatRelativeTime(new Date(user.active_time * 1000L));
        }
    }

    public User getGuestUser(boolean fetch) {
        // The placeholder official account is built once, with uid "1", and kept for later calls.
        if (guestUser == null) {
            // 官方账号
            guestUser = new User();
            guestUser.uid = "1";
            guestUser.nickname = "示例官方";
        }
        // A fetch is requested whenever fetch is true and no avatar has arrived yet, so repeated
        // calls before the reply each ask again; the reply reaches onUserFetched.
        if (guestUser.avatar == null && fetch) {
            IMManager.getInstance().fetchUser(guestUser.uid, this);
        }
        return guestUser;
    }

    @Override
    public void onUserLoaded(User user) {

    }

    @Override
    public void onUserFetched(User user) {
        // Copies name and avatar into the existing guest object, keeping uid "1", so callers that
        // already hold it see the update; a null result changes nothing.
        if (user != null) {
            guestUser.nickname = user.nickname;
            guestUser.avatar = user.avatar;
            IMManager.getInstance().cacheUser(guestUser);
            IMManager.getInstance().saveUser(guestUser);
        }
    }

    /**
     * Same rules as getActDistanceText, measured to the user's coordinates.
     */
    public String getDistanceText(User user) {
        RealTimeLocations realTimeLocations =
                SwingersApplication.getInstance().getRealTimeLocations();
        LatLng latLng = null;
        if (realTimeLocations != null) {
            latLng = realTimeLocations.latlng;
        }
        if (latLng == null) {
            return "";
        }

        if (user.lat == 0 || user.lng == 0) {
            return "";
        } else {
            float distance = 0;
            distance = GeoUtils.distanceBetween(latLng, new LatLng(user.lat, user.lng));
            float distanceKm = distance / 1000;
            if (distanceKm < 100) {
                return String.format("%skm", NumberFormatUtils.formatDouble(distanceKm, 2));
            } else {
                return String.format("%skm", NumberFormatUtils.formatDouble(distanceKm, 0));
            }
        }
    }

    public User getCurrentUser() {

        // Storage is read only while a user id is in prefs; with none, or when the read yields
        // null, a blank User is cached and returned, and storage is not read again until the field
        // is cleared.
        if (currentUser == null && !EmptyCheckUtils.isNullOrEmpty(AppPrefs.getInstance().getCurrentUserId())) {
            currentUser = (User) ChatHistoryUtils.ObjectStore
                    .read(SwingersApplication.getInstance(), "user");
        }

        if (currentUser == null) {
            currentUser = new User();
        }
        return currentUser;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean hasUserId() {
        if (!EmptyCheckUtils.isNullOrEmpty(getCurrentUser().uid)) {
            return true;
        }

        return false;
    }

    /**
     * 退出登录
     */
    public void logout(Context context, LogoutCallback callback) {
        // sender
        EventSender.sendDefault(context);
        // This uses the user from before logout, since currentUser is cleared below. It is loaded
        // from storage if it has not been read yet.
        EventSender.sendWithTags(context, buildPushTags(context, getCurrentUser()));

        // prefs
        AppPrefs.getInstance().setCurrentUserId(null);
        AppPrefs.getInstance().setToken(null);
        ActivityStack.getInstance().saveMeConfig(null);

        setLoggedIn(false);
        // The user id is already gone from prefs, so the next getCurrentUser returns a new blank
        // User instead of reloading the stored one.
        currentUser = null;
        SwingersApplication.getInstance().setToken(null);

        // IM
        IMManager.getInstance().clearUserCache();
        ChatHistoryUtils.UserCache.getInstance().clear();
        SpannableCache.getInstance().clear();
        IMManager.getInstance().reset();
        AnalyticsUtils.Analytics.clearUser();

        LocationTracker.getInstance(context).stopPolling();

        // The callback is optional and runs synchronously once every step above has returned.
        if (callback != null) {
            callback.onLogoutFinished();
        }
    }

    public Set<String> buildPushTags(Context context, User user) {
        // For vip_lv 3 and type 2 the set holds the channel, "vip3" and "sex2"; types other than
        // 1, 2 and 4 get no sex tag.
        Set<String> tags = new HashSet<>();
        tags.add(AppUtils.getChannel(context));
        tags.add("vip" + user.vip_lv);
        int type = user.type;
        if (type == 1) {
            tags.add("sex1");
        } else if (type == 2) {
            tags.add("sex2");
        } else if (type == 4) {
            tags.add("sex4");
        }
        return tags;
    }


    public void setCurrentUser(User user) {
        // Null is ignored, so this cannot clear the user; logout sets the field to null directly.
        if (user != null) {
            this.currentUser = user;
        }
    }

    /**
     * Persists the edited profile as the stored "user", as login does, and makes it current.
     */
    public void saveUser(Context context, User user) {
        ChatHistoryUtils.ObjectStore.save(context, user, "user");
        setCurrentUser(user);
    }

    public void updatePushRegistration(Context context, User user) {

        // resume push
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }

        // Alias and tags are compared with the values stored in prefs, and an event is sent only
        // for the part that changed; uid must be non-null for the comparison.
        String currAlias = AppPrefs.getInstance().getJpushAlias();
        Set<String> tags = AppPrefs.getInstance().getJpushTags();

        Set<String> newTags = buildPushTags(context, user);

        String uid = user.uid;

        // 更新Alias
        if (!uid.equals(currAlias)) {
            EventSender.sendNamed(context, uid);
        }
        if (!newTags.equals(tags)) {
            EventSender.sendTaggedNamed(context, newTags);
        }
    }

    public void onLoginSuccess(Context context, LoginResponse loginResponse) {
        User user = loginResponse.getUser();

        // Prefs and the object store are written before the in-memory state, so a later
        // getCurrentUser can restore this user from storage.
        AppPrefs.getInstance().setCurrentUserId(user.uid);
        AppPrefs.getInstance().setToken(loginResponse.getToken());
        ActivityStack.getInstance().saveMeConfig(loginResponse.getMeConfig());

        SwingersApplication.getInstance().setToken(loginResponse.getToken());

        ChatHistoryUtils.ObjectStore.save(context, user, "user");

        setLoggedIn(true);
        setCurrentUser(user);

        updatePushRegistration(context, user);

        IMManager.getInstance().clearConversations();
        AnalyticsUtils.Analytics.setUserId(user.uid);

        // locked holds whether the lock is disabled; the two share activities are enabled only in
        // that case.
        boolean locked = !LockManager.getInstance().isLockEnabled();
        // 组件开启
        AppUtils.setComponentEnabled(context, ShareImageActivity.class, locked);
        AppUtils.setComponentEnabled(context, ShareTimelinePublicActivity.class, locked);
    }

    public void setGuestUser(User guestUser) {
        this.guestUser = guestUser;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }


    public interface LogoutCallback {
        public void onLogoutFinished();
    }


    /**
     * Holder idiom: the class loader creates INSTANCE on the first getInstance call, and class
     * initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final UserManager INSTANCE = new UserManager();
    }
}
