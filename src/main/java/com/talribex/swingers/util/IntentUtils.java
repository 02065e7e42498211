/*
 * Builds and starts intents for the app's screens: chat, user profile and photos, web view, image
 * browsers, acts, home tabs and system settings. It also reads typed extras back with null-safe
 * defaults, finds fragments by tag, and tries hidden Activity methods to make an activity
 * translucent. Each receiving screen reads its data under fixed extra keys such as "user",
 * "greet", "pre_content", "url", "params", "position", "act" and "key_tab", so a key changed here
 * must change in the receiver too.
 */
package com.talribex.swingers.util;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.talribex.swingers.model.entity.Act;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.model.entity.ImageBrowseParam;
import com.talribex.swingers.model.entity.TimelineGreet;
import com.talribex.swingers.ui.activity.HomeActivity;
import com.talribex.swingers.ui.activity.WebViewActivity;
import com.talribex.swingers.ui.activity.act.ActDetailActivity;
import com.talribex.swingers.ui.activity.act.ActPublishActivity;
import com.talribex.swingers.ui.activity.chat.SingleChatActivity;
import com.talribex.swingers.ui.activity.photo.ZoomableImageActivity;
import com.talribex.swingers.ui.activity.photo.ZoomableImagePageActivity;
import com.talribex.swingers.ui.activity.photo.ZoomableImageWrapActivity;
import com.talribex.swingers.ui.activity.setting.DiamondPayInfoActivity;
import com.talribex.swingers.ui.activity.timeline.TimelinePublicActivity;
import com.talribex.swingers.ui.activity.user.UserActivity;
import com.talribex.swingers.ui.activity.user.UserVerifyInfoActivity;
import com.talribex.swingers.ui.activity.user.photo.PhotoManageActivity;
import com.talribex.swingers.ui.activity.user.photo.UserPhotoDetailActivity;
import com.talribex.swingers.ui.base.BaseFragment;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class IntentUtils {

    /**
     * Same as startChatFull with no greet.
     */
    public static void startChatWithPreContent(Context context, final BaseUser user, final String preContent) {
        startChatFull(context, user, null, preContent);
    }

    /**
     * Greet is optional. The result returns to the activity's onActivityResult under requestCode.
     */
    public static void startChatForResult(Activity activity, final BaseUser user, final TimelineGreet greet, final int requestCode) {
        Intent intent = new Intent(activity, SingleChatActivity.class);

        intent.putExtra("user", user);
        if (greet != null) {
            intent.putExtra("greet", greet);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openUserProfile(Context context, final BaseUser user) {
        // A null uid opens nothing; user itself must be non-null, since uid is read directly.
        if (user.uid == null) {
            return;
        }
        Intent intent = new Intent(context, UserActivity.class);
        intent.putExtra("user", user);
        context.startActivity(intent);
    }

    public static void openUserPhotos(Context context, final BaseUser user) {
        // The current user must be non-null for equals to run. For the user's own account,
        // PhotoManageActivity opens with no extras; any other user gets the detail screen.
        boolean self = UserManager.getInstance().getCurrentUser().equals(user);
        if (self) {
            Intent intent = new Intent(context, PhotoManageActivity.class);
            context.startActivity(intent);
        } else {
            openUserPhotoDetail(context, user);
        }
    }

    public static void openUserPhotoDetail(Context context, final BaseUser user) {
        Intent intent = new Intent(context, UserPhotoDetailActivity.class);
        intent.putExtra("user", user);
        context.startActivity(intent);
    }

    public static void openVerifyInfo(Activity activity) {
        Intent intent = new Intent(activity, UserVerifyInfoActivity.class);
        activity.startActivity(intent);
    }

    public static void openWebView(Context context, final String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void openImageBrowser(Context context, final ImageBrowseParam params) {
        Intent intent = new Intent(context, ZoomableImageActivity.class);
        intent.putExtra("params", params);
        context.startActivity(intent);
        // The fade and scale transition applies only when the caller is an Activity; other
        // contexts get the default animation.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(com.talribex.swingers.R.anim.fade_in, com.talribex.swingers.R.anim.scale_out_ce);
        }
    }

    public static void openImageWrapBrowser(Context context, final ImageBrowseParam params) {
        Intent intent = new Intent(context, ZoomableImageWrapActivity.class);
        intent.putExtra("params", params);
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(com.talribex.swingers.R.anim.fade_in, com.talribex.swingers.R.anim.scale_out_ce);
        }
    }

    public static void setTranslucent(Activity activity) {
        // From API 21 the variant that also passes the activity's options is used; below that, the
        // single-argument variant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentWithOptions(activity);
        } else {
            setTranslucentLegacy(activity);
        }
    }

    // Reflect it all
    private static void setTranslucentWithOptions(Activity activity) {
        // Calls hidden Activity methods through reflection. The listener type is found by scanning
        // nested classes for a simple name containing "TranslucentConversionListener", and the
        // last match wins. Any failure, including a missing method or type, is caught and ignored,
        // so the activity stays as it was.
        try {
            Method getOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getOptions.setAccessible(true);
            Object options = getOptions.invoke(activity);
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            // A null listener means no callback when the conversion completes.
            convertToTranslucent.invoke(activity, null, options);
        } catch (Throwable e) {
            // do nothing
        }
    }

    public static void setTranslucentLegacy(Activity activity) {
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz);
            method.setAccessible(true);
            // The null is wrapped in an array so it is passed as the one argument, not as a null
            // argument list.
            method.invoke(activity, new Object[]{null});
        } catch (Throwable e) {
            // do nothing
        }
    }

    public static <T extends BaseFragment> T findFragmentByClass(FragmentActivity activity, Class<T> clazz) {
        String name = clazz.getName();
        // The fragment must have been added with the class's fully qualified name as its tag.
        // Because the cast is unchecked, a fragment of another type under that tag throws
        // ClassCastException at the caller's assignment.
        return (T) activity.getSupportFragmentManager().findFragmentByTag(name);
    }

    public static <T extends BaseFragment> T findFragmentByTagName(FragmentActivity activity, String name) {
        return (T) activity.getSupportFragmentManager().findFragmentByTag(name);
    }

    public static void finishTask(Activity activity) {
        // From API 21, finishAndRemoveTask also removes the task from recents; below that only the
        // activity finishes.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.finishAndRemoveTask();
        } else {
            activity.finish();
        }
    }

    public static boolean getBooleanExtra(Intent intent, String key) {
        // A missing key gives false, the same as a stored false.
        if (intent == null || intent.getExtras() == null || intent.getExtras().containsKey(key) == false) {
            return false;
        }
        return intent.getExtras().getBoolean(key);
    }

    public static int getIntExtra(Intent i, String key, int defaultValue) {
        if (i == null || i.getExtras() == null) {
            return defaultValue;
        }
        // A missing key, or a value that is not an int, gives defaultValue.
        return i.getExtras().getInt(key, defaultValue);
    }

    public static <T extends Serializable> T getSerializableExtra(Intent i, String key) {
        if (i != null) {
            Bundle extras = i.getExtras();
            if (extras != null && extras.containsKey(key)) {
                // The cast is unchecked, so a value of another Serializable type fails only at the
                // caller's assignment.
                return (T) extras.getSerializable(key);
            }
        }
        return null;
    }

    public static String getStringExtra(Intent intent, String key) {
        if (intent == null || intent.getExtras() == null || intent.getExtras().containsKey(key) == false) {
            return null;
        }
        // Returns null when the stored value is not a String.
        return intent.getExtras().getString(key);
    }

    public static int getTypeExtra(Intent intent, int defaultValue) {
        return IntentUtils.getIntExtra(intent, "type", defaultValue);
    }

    public static String getUrlExtra(Intent intent) {
        return IntentUtils.getStringExtra(intent, "url");
    }

    public static BaseUser getUserExtra(Intent intent) {
        return IntentUtils.getSerializableExtra(intent, "user");
    }

    /**
     * MATCH_DEFAULT_ONLY considers only activities declaring CATEGORY_DEFAULT, which startActivity
     * uses for implicit intents. This lets callers check before starting and avoid
     * ActivityNotFoundException.
     */
    public static boolean canResolve(Context ctx, Intent intent) {
        return ctx.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    public static void openActDetail(Activity activity, final Act act) {
        Intent intent = new Intent(activity, ActDetailActivity.class);
        // Only act_id goes under "act", while startActEdit puts the whole Act under the same key,
        // so each receiver expects a different type.
        intent.putExtra("act", act.act_id);
        activity.startActivity(intent);
    }

    /**
     * Opens the publish screen on an existing act; it reads the act from the "act" extra.
     */
    public static void startActEdit(Activity activity, final Act act) {
        Intent intent = new Intent(activity, ActPublishActivity.class);
        intent.putExtra("act", act);
        activity.startActivity(intent);
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI selects this app's own details page in system settings.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static void openDiamondPay(Activity activity) {
        Intent intent = new Intent(activity, DiamondPayInfoActivity.class);
        activity.startActivity(intent);
    }

    public static void openHome(Context context) {
        final Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    public static void openHomeTab(Context context, final int tab) {
        Intent intent = new Intent(context, HomeActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it; the tab index travels as
        // "key_tab".
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_tab", tab);
        context.startActivity(intent);
    }

    public static void openImagePager(Context context, final ImageBrowseParam image) {
        // Wraps the single image in a one-element list opened at position 0.
        ArrayList<ImageBrowseParam> paramList = new ArrayList<>();
        paramList.add(image);
        openImagePagerAt(context, paramList, 0);
    }

    public static void openImagePagerAt(Context context, final ArrayList<ImageBrowseParam> list, final int position) {
        Intent intent = new Intent(context, ZoomableImagePageActivity.class);
        intent.putParcelableArrayListExtra("params", list);
        intent.putExtra("position", position);
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Passing 0 for both animations turns off the transition when the caller is an
            // Activity.
            activity.overridePendingTransition(0, 0);
        }
    }

    public static void openLocationSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }

    public static void openTimelinePublic(Activity activity) {
        Intent intent = new Intent(activity, TimelinePublicActivity.class);
        activity.startActivity(intent);
    }

    public static void startChat(Context context, final BaseUser user) {
        startChatFull(context, user, null, null);
    }

    public static void startChatFull(Context context, final BaseUser user, final TimelineGreet greet, final String preContent) {
        Intent intent = new Intent(context, SingleChatActivity.class);
        intent.putExtra("user", user);
        // Greet and pre_content are added only when non-null, so the chat screen sees them as
        // absent rather than null.
        if (greet != null) {
            intent.putExtra("greet", greet);
        }
        if (preContent != null) {
            intent.putExtra("pre_content", preContent);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the publish screen: on the given act, or on a new one when act is null.
     */
    public static void ignoreAct(Activity activity, final Act act) {
        // Delegates straight to startActEdit, so it uses the same target and "act" extra.
        startActEdit(activity, act);
    }

}
