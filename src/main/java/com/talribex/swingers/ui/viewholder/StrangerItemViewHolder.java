/*
 * Shows one stranger row: a base line of sex label, age and nickname, a location line joined from
 * province, city, area and job, a QQ contact line, and a status label. The label's text and color
 * depend on whether the QQ number is in a chatted set read once when the holder is built. bindUser
 * stores the user and sets the chatted flag. onChatClick reads both, opens the QQ chat, starts the
 * report service and marks the row as chatted.
 */
package com.talribex.swingers.ui.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.logic.user.SexTypeUtils;
import com.talribex.swingers.model.entity.StrangeUser;
import com.talribex.swingers.service.ReportStrangerService;
import com.talribex.swingers.util.ActivityStack;
import com.talribex.swingers.util.AnalyticsUtils;
import com.talribex.swingers.util.AppLifecycle;
import com.talribex.swingers.util.ChatHistoryUtils;
import com.talribex.swingers.util.TextViewUtils;

import java.util.HashSet;

public class StrangerItemViewHolder extends ResourceViewHolder {

    StrangeUser strangeUser;
    @BindView(R.id.tvBase)
    TextView tvBase;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.tvContract)
    TextView tvContract;
    @BindView(R.id.tvStatus)
    TextView tvStatus;

    int notChattedColor = getColor2(R.color.gray);
    int chattedColor = getColor2(R.color.halfRed);
    boolean chatted;

    /**
     * Read once per holder from the top activity, so numbers chatted with after that show as
     * chatted only through the add in onChatClick.
     */
    HashSet<String> chattedQqSet = ChatHistoryUtils.QqHistory.getChattedSet(ActivityStack.getInstance().getTopActivity());

    public StrangerItemViewHolder(View itemView) {
        super(itemView);
    }

    public void bindUser(StrangeUser user) {
        strangeUser = user;

        // Couple is tested first, so it wins over the female and male tests. An unmatched type
        // gives an empty label, and the base line then starts with a space, e.g. " 30岁 name".
        String type = SexTypeUtils.isCouple(user.type) ? "FQ" : SexTypeUtils.isFemale(user.type) ? "女" : SexTypeUtils.isMale(user.type) ? "男" : "";

        // Each present part is followed by a space and job comes last. For example, province "A",
        // empty city, area "C" and job "J" give "A C J". With no job, a trailing space stays.
        String location = "";
        if (!TextUtils.isEmpty(user.province)) {
            location += user.province + " ";
        }
        if (!TextUtils.isEmpty(user.city)) {
            location += user.city + " ";
        }
        if (!TextUtils.isEmpty(user.area)) {
            location += user.area + " ";
        }
        if (!TextUtils.isEmpty(user.job)) {
            location += user.job;
        }

        String contract = "";

        if (!TextUtils.isEmpty(user.qq)) {
            contract = String.format("QQ:%s (点击复制)", user.qq);
            // The flag is refreshed only when a QQ number is present. Without one, onChatClick
            // returns early, so a value left from an earlier bind is never read.
            chatted = chattedQqSet.contains(user.qq);
            if (chatted) {
                TextViewUtils.setText(tvStatus, "已聊 >");
                tvStatus.setTextColor(chattedColor);
            } else {
                TextViewUtils.setText(tvStatus, "QQ聊天 >");
                tvStatus.setTextColor(notChattedColor);
            }
        } else {
            TextViewUtils.setText(tvStatus, "");
        }

        TextViewUtils.setText(tvBase, String.format("%s %s %s", type, user.age + "岁", user.nickname));
        TextViewUtils.setText(tvLocation, location);
        TextViewUtils.setText(tvContract, contract);
    }

    @OnClick(R.id.tvStatus)
    public void onChatClick() {
        if (strangeUser == null || TextUtils.isEmpty(strangeUser.qq)) {
            return;
        }
        Activity ctx = ActivityStack.getInstance().getTopActivity();
        AppLifecycle.openQqChat(ctx, strangeUser.qq);
        AnalyticsUtils.Analytics.onEvent(ctx, "invite_jumpqq");

        // 点击 QQ 聊天后到后台上报陌生人信息
        Intent i = new Intent(ctx, ReportStrangerService.class);
        i.putExtra("user", strangeUser);
        ctx.startService(i);
        // The chatted flag itself is not set here, so later clicks run this block again. The set
        // ignores the repeated number.
        if (!chatted) {
            TextViewUtils.setText(tvStatus, "已聊 >");
            tvStatus.setTextColor(chattedColor);
            if (chattedQqSet != null) {
                chattedQqSet.add(strangeUser.qq);
            }
        }
    }
}
