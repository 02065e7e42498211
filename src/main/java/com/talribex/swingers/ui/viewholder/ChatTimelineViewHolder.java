/*
 * Renders the timeline preview shown in a chat: a source caption, either a like icon or the post's
 * text, and a thumbnail. bindTimeline shows a disabled placeholder when no timeline is given and a
 * filled, enabled row otherwise. show makes the row visible.
 */
package com.talribex.swingers.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.Timeline;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ChatTimelineViewHolder extends ResourceViewHolder {

    @BindView(R.id.ivLike)
    View ivLike;

    @BindView(R.id.tvSource)
    TextView tvSource;

    @BindView(R.id.tvTimelineContent)
    TextView tvContent;

    @BindView(R.id.sdvImage)
    SimpleDraweeView sdvImage;

    View container;

    public ChatTimelineViewHolder(View itemView) {
        super(itemView);
        this.container = itemView;
    }

    public void bindTimeline(String broadcastSource, Timeline timeline) {
        TextViewUtils.setText(tvSource, broadcastSource);
        // Without a timeline only the source caption stays visible and the row is set disabled.
        if (timeline == null) {
            ViewUtils.setVisibleState(ivLike, false);
            ViewUtils.setVisibleState(tvContent, false);
            ViewUtils.setVisibleState(sdvImage, false);
            ViewUtils.setEnabledState(container, false);
        } else {
            // The exact source text "点赞" selects the like icon instead of the content text. For
            // example, "点赞" with a one-picture timeline shows ivLike and the thumbnail, hides
            // tvContent and enables the row.
            if ("点赞".equals(broadcastSource)) {
                ViewUtils.setVisibleState(ivLike, true);
                ViewUtils.setVisibleState(tvContent, false);
            } else {
                ViewUtils.setVisibleState(ivLike, false);
                ViewUtils.setVisibleState(tvContent, true);
            }
            ViewUtils.setVisibleState(sdvImage, true);
            ViewUtils.setEnabledState(container, true);

            // Content is assigned even when tvContent was just hidden, so the text is in place
            // whichever branch ran.
            TextViewUtils.setText(tvContent, timeline.content);
            List<String> picUrls = timeline.min_picture_urls;
            // With no pictures, sdvImage is hidden so it does not show the previous binding's image.
            if (picUrls != null && picUrls.size() > 0) {
                // Only the first thumbnail URL is displayed.
                String url = timeline.min_picture_urls.get(0);
                ImageLoadUtils.displayImage(sdvImage, url);
            } else {
                ViewUtils.setVisibleState(sdvImage, false);
            }
        }
    }

    public void show() {
        ViewUtils.setVisibleState(container, true);
    }
}
