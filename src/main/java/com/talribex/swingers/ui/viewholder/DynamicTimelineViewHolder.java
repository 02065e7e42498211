/*
 * Feed row for a picture-and-text post. bind fills the content text, comment and like counts, like
 * icon, thumbnails and block button from a Dynamic, and keeps that Dynamic and its position for
 * the click paths. Thumbnail taps open the image pager from the top Activity once
 * DynamicAccessChecker allows it, passing each thumbnail's screen rectangle. Taps on comment, like
 * and block go to an ActionListener with the stored Dynamic and position. The constructor relies
 * on the base constructor having already bound the view fields.
 */
package com.talribex.swingers.ui.viewholder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.DragPhotoParam;
import com.talribex.swingers.model.entity.Dynamic;
import com.talribex.swingers.model.entity.DynamicTimeline;
import com.talribex.swingers.model.entity.ImageBrowseParam;
import com.talribex.swingers.ui.widget.DynamicImageContentView;
import com.talribex.swingers.ui.widget.DynamicTextView;
import com.talribex.swingers.util.ActivityStack;
import com.talribex.swingers.util.DynamicAccessChecker;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.UserManager;
import com.talribex.swingers.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文动态使用到的 {@link androidx.recyclerview.widget.RecyclerView.ViewHolder}
 */

public class DynamicTimelineViewHolder extends DynamicUserViewHolder {

    @BindView(R.id.tvContent)
    DynamicTextView tvContent;

    @BindView(R.id.tvComment)
    TextView tvComment;

    @BindView(R.id.tvLike)
    TextView tvLike;

    /**
     * These flags gate the comment and like handlers. Both start true, and a false value makes the
     * matching tap do nothing.
     */
    private boolean likeEnabled = true;
    private boolean commentEnabled = true;

    /**
     * Resolved once in the constructor and swapped on tvLike on each bind, so rebinding does not
     * load the resources again.
     */
    private Drawable likedDrawable;
    private Drawable unlikedDrawable;

    @BindView(R.id.dynamicImageContentView)
    DynamicImageContentView dynamicImageContentView;

    public DynamicTimelineViewHolder(View v) {
        super(v);

        // dynamicImageContentView is already set here because the base constructor bound the
        // views. The listener reads the dynamic field, so it acts on whichever post was bound
        // last.
        dynamicImageContentView.setOnImageClickListener(new DynamicImageContentView.OnImageClickListener() {
            @Override
            public void onGridImageClick(SimpleDraweeView[] imageViewList, int position) {
                // Before any bind, or when access is refused, the tap does nothing.
                if (dynamic != null) {
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    if (DynamicAccessChecker.checkDynamicAccess(activity, dynamic)) {
                        if (dynamic.ext_timeline != null && dynamic.ext_timeline.large_picture_urls != null
                                && !dynamic.ext_timeline.large_picture_urls.isEmpty()) {
                            ArrayList<ImageBrowseParam> params = new ArrayList<ImageBrowseParam>();
                            int size = dynamic.ext_timeline.large_picture_urls.size();
                            // The loop stops at whichever runs out first, URLs or image views. For
                            // example, 4 large URLs and 9 views give 4 entries, while 4 URLs and 3
                            // views give 3.
                            for (int i = 0; i < size && i < imageViewList.length; i++) {
                                ImageBrowseParam param = new ImageBrowseParam();
                                param.uri = ImageLoadUtils.parseUri(dynamic.ext_timeline.large_picture_urls.get(i));
                                // Each entry pairs the large and the thumbnail URL at the same
                                // index.
                                param.thumbnailUri = ImageLoadUtils.parseUri(dynamic.ext_timeline.min_picture_urls.get(i));

                                // 添加缩略图在屏幕上的位置与尺寸
                                View imageView = imageViewList[i];
                                // A null view still gets an entry, only without a drag rectangle.
                                if (imageView != null) {
                                    int[] locationPoint = new int[2];
                                    imageView.getLocationOnScreen(locationPoint);
                                    DragPhotoParam photoComponent = new DragPhotoParam();
                                    photoComponent.left = locationPoint[0];
                                    photoComponent.top = locationPoint[1];
                                    photoComponent.width = imageView.getWidth();
                                    photoComponent.height = imageView.getHeight();
                                    param.dragPhotoParam = photoComponent;
                                }

                                params.add(param);
                            }
                            if (!params.isEmpty()) {
                                // The tapped grid index is passed unchanged as the pager's
                                // starting page.
                                IntentUtils.openImagePagerAt(activity, params, position);
                            }
                        }
                    }
                }
            }

            @Override
            public void onMainImageClick(SimpleDraweeView firstImage) {
                // Single-image path: after the access check it opens the pager on the first large
                // URL only. firstImage's screen position and size serve as the drag rectangle.
                if (dynamic != null) {
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    if (!DynamicAccessChecker.checkDynamicAccess(activity, dynamic)) {
                        return;
                    }
                    // 打开大图浏览
                    if (dynamic.ext_timeline != null && dynamic.ext_timeline.large_picture_urls != null
                            && !dynamic.ext_timeline.large_picture_urls.isEmpty()) {
                        ImageBrowseParam param = new ImageBrowseParam();
                        param.uri = ImageLoadUtils.parseUri(dynamic.ext_timeline.large_picture_urls.get(0));
                        param.thumbnailUri = ImageLoadUtils.parseUri(dynamic.ext_timeline.min_picture_urls.get(0));
                        // 添加缩略图在屏幕上的位置与尺寸
                        DragPhotoParam photoComponent = new DragPhotoParam();

                        int[] locationPoint = new int[2];
                        // getLocationOnScreen fills the array with the view's x and y in screen
                        // coordinates, which become left and top.
                        firstImage.getLocationOnScreen(locationPoint);
                        photoComponent.left = locationPoint[0];
                        photoComponent.top = locationPoint[1];
                        photoComponent.width = firstImage.getWidth();
                        photoComponent.height = firstImage.getHeight();
                        param.dragPhotoParam = photoComponent;

                        IntentUtils.openImagePager(activity, param);
                    }
                }
            }
        });

        // 预加载点赞与取消点赞按钮的Drawable资源
        likedDrawable = getDrawable(R.drawable.ico_dynamic_praise);
        unlikedDrawable = getDrawable(R.drawable.ico_dynamic_praise_off);

        // Both colors are resolved once here; bind picks between them for restricted and normal
        // posts.
        normalTextColor = getColor3(R.color.content_text);
        forbidTextColor = getColor3(R.color.random);
    }

    private int normalTextColor;
    private int forbidTextColor;

    @Override
    public void bind(Dynamic dynamic, int position) {
        // 父类赋值
        super.bind(dynamic, position);

        // Stored after the parent bind so the click handlers and the image listener act on this
        // post and position.
        this.dynamic = dynamic;
        this.position = position;

        // bind reads the counts and the thumbnail list from ext_timeline without a null check, so
        // every Dynamic bound here must carry one.
        DynamicTimeline timeline = dynamic.ext_timeline;

        // 内容
        if (TextUtils.isEmpty(dynamic.dnm_content)) {
            // Empty or null content hides the text view. Otherwise the text color marks posts
            // flagged forbid_noverify or forbid_free.
            ViewUtils.setVisibleState(tvContent, false);
        } else {
            if (dynamic.forbid_noverify || dynamic.forbid_free) {
                tvContent.setTextColor(forbidTextColor);
            } else {
                tvContent.setTextColor(normalTextColor);
            }
            ViewUtils.setVisibleState(tvContent, true);
            TextViewUtils.setTextAsync(tvContent, dynamic.dnm_content);
        }

        // 评论
        int commentCount = timeline.comment_count;
        // A zero or negative count shows an empty label rather than a number. For example, 0
        // comments leaves tvComment blank, while 12 shows "12".
        if (commentCount > 0) {
            TextViewUtils.setText(tvComment, String.valueOf(commentCount));
        } else {
            TextViewUtils.setText(tvComment, "");
        }

        // 点赞
        int likeCount = timeline.like_count;
        // Likes follow the same rule as comments: only positive counts are shown.
        if (likeCount > 0) {
            TextViewUtils.setText(tvLike, String.valueOf(likeCount));
        } else {
            TextViewUtils.setText(tvLike, "");
        }

        // 点赞的状态
        if (dynamic.isLiked) {
            // The left compound drawable reflects isLiked; the other three sides are cleared.
            tvLike.setCompoundDrawables(likedDrawable, null, null, null);
        } else {
            tvLike.setCompoundDrawables(unlikedDrawable, null, null, null);
        }

        // 图片
        List<String> minPicLinks = timeline.min_picture_urls;
        // The thumbnail URL list is passed to the image view as is.
        dynamicImageContentView.setImages(minPicLinks);

        // 处理屏蔽
        if (blockView != null && dynamic.dnm_user != null) {
            // The block button is shown only for other users' posts. TextUtils.equals treats two
            // null ids as equal, so a null author uid matched with a null current uid also hides
            // it. When blockView is absent or the post has no dnm_user, this step is skipped.
            String currentUserId = UserManager.getInstance().getCurrentUser().uid;
            ViewUtils.setVisibleState(blockView, !TextUtils.equals(currentUserId, dynamic.dnm_user.uid));
        }
    }

    private Dynamic dynamic;
    private int position;

    /**
     * Receives the comment, like and block taps; without a listener those taps are ignored.
     */
    private ActionListener actionListener;

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * 不显示 {@code R.id.blockView} 的情况
     */
    @Nullable
    @BindView(R.id.blockView)
    View blockView;

    /**
     * Wired only when the layout contains blockView.
     */
    @Optional
    @OnClick(R.id.blockView)
    void onBlockClick(View clickedView) {
        if (actionListener != null) {
            actionListener.onBlock(clickedView, dynamic, position);
        }
    }

    @OnClick(R.id.tvComment)
    void onCommentClick(View clickedView) {
        if (commentEnabled && actionListener != null) {
            actionListener.onComment(clickedView, dynamic, position);
        }
    }

    @OnClick(R.id.tvLike)
    void onLikeClick(View clickedView) {
        if (likeEnabled && actionListener != null) {
            actionListener.onLike(clickedView, dynamic, position);
        }
    }

    /**
     * Each callback gets the Dynamic and position stored by the latest bind.
     */
    public interface ActionListener {

        /**
         * {@code blockView} 只对除自己以外的用户显示，所以不会有在自己的时间线上点击屏蔽用户按钮的情况
         * @param clickedView {@code R.id.blockView}
         * @param dynamic 被点击的动态
         * @param position {@code dynamic} position
         */
        void onBlock(View clickedView, Dynamic dynamic, int position);

        void onComment(View clickedView, Dynamic dynamic, int position);

        void onLike(View clickedView, Dynamic dynamic, int position);
    }
}
