/*
 * Offers Direct Share targets in the Android share sheet on API 23 and later, built from the
 * user's recent chat partners. onGetChooserTargets takes at most two users from the sorted
 * conversation list, builds an icon for each, and points every target at ShareImageActivity with
 * the partner's uid in the extras. Icons come from a cached avatar file, then a first-letter
 * avatar, then the default drawable, and each is cut to a circle. The Paint and RectF used for
 * cropping are created once and reused on later calls.
 */
package com.talribex.swingers.service;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.service.chooser.ChooserTarget;
import android.service.chooser.ChooserTargetService;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.talribex.swingers.R;
import com.talribex.swingers.image.avatar.AvatarFactory;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.ui.activity.ShareImageActivity;
import com.talribex.swingers.ui.activity.chat.IMManager;
import com.talribex.swingers.ui.activity.chat.database.Conversation;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.ImageUtils;
import com.talribex.swingers.util.ResUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RequiresApi(api = Build.VERSION_CODES.M)
public class DirectShareTargetService extends ChooserTargetService {

    private RectF bounds;
    private Paint paint;

    /**
     * Draws the source through a clamped BitmapShader into a transparent bitmap of the same size,
     * shaped as a rounded rectangle whose corner radii equal the full width and height. Radii that
     * large make the corners meet, so a 96×96 avatar comes out as a 96-pixel circle and a
     * non-square one as an ellipse.
     */
    private Bitmap toCircleBitmap(@NonNull Bitmap origBitmap) {
        Bitmap bitmap = Bitmap.createBitmap(origBitmap.getWidth(), origBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0);
        Canvas canvas = new Canvas(bitmap);
        BitmapShader shader = new BitmapShader(origBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (paint == null) {
            // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the circle's edge.
            paint = new Paint(1);
            bounds = new RectF();
        }
        paint.setShader(shader);
        bounds.set(0, 0, origBitmap.getWidth(), origBitmap.getHeight());
        canvas.drawRoundRect(bounds, origBitmap.getWidth(), origBitmap.getHeight(), paint);
        return bitmap;
    }

    @Override
    public List<ChooserTarget> onGetChooserTargets(ComponentName targetActivityName, IntentFilter matchedFilter) {
        List<User> users = new ArrayList<>();
        final int MAX = 2;
        int index = 0;
        for (Conversation conversation : IMManager.getInstance().getSortedConversations()) {
            // index counts only users actually added, so skipped conversations do not use up the
            // two slots.
            if (index == MAX) break;
            if (conversation == null || conversation.getTargetUid() == null) {
                continue;
            }
            User user = IMManager.getInstance().queryUserByUid(conversation.getTargetUid());
            if (user != null) {
                users.add(user);
                ++index;
            }
        }
        if (!users.isEmpty()) {
            List<ChooserTarget> targets = new ArrayList<>(users.size());
            ComponentName activity = new ComponentName(
                    getPackageName(), ShareImageActivity.class.getCanonicalName());
            for (User user : users) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("uid", user.uid);
                Bitmap bitmap = null;
                // The avatar is read from the image loader's cache file. If that gives no bitmap,
                // the default drawable below is used, not the letter avatar.
                if (!TextUtils.isEmpty(user.avatar)) {
                    bitmap = ImageUtils.fileToBitmap(ImageLoadUtils.getCachedFile(
                            ImageLoadUtils.parseUri(user.avatar)));
                } else {
                    // No avatar: draw the nickname's first letter instead
                    String nickname = user.nickname;
                    if (!TextUtils.isEmpty(nickname)) {
                        int size = ResUtil.getDimensionPixelSize2(R.dimen.msg_list_avatar_size);
                        AvatarFactory.AvatarConfig avatarConfig = AvatarFactory.getInstance().newConfig();
                        avatarConfig.setWidth(size);
                        avatarConfig.setHeight(size);
                        // Only the nickname's first character is drawn, upper-cased with
                        // Locale.US, at the message-list avatar size.
                        Drawable drawable = avatarConfig.build().createDrawable(nickname.substring(0, 1).toUpperCase(Locale.US), 0xFFCFBE06);
                        bitmap = ImageUtils.drawableToBitmap(drawable);
                    }
                }
                if (bitmap == null) {
                    bitmap = ImageUtils.drawableToBitmap(getDrawable(R.drawable.avatar_default));
                }
                bitmap = toCircleBitmap(bitmap);
                // The nickname becomes the label, and the uid bundle becomes the extras
                // ShareImageActivity receives when this target is picked.
                ChooserTarget target = new ChooserTarget(user.nickname,
                        Icon.createWithBitmap(bitmap),
                        0.5f,
                        activity, bundle);
                targets.add(target);
            }
            return targets;
        }
        return Collections.emptyList();
    }
}
