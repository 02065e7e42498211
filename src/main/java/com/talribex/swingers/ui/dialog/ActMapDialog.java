/*
 * Lets the user open an act's location in an installed map app or in a web map. newInstance stores
 * the act in the arguments, onCreate reads it back, and onActivityCreated either dismisses the
 * dialog when no act arrived or runs setupMapButtons. That method shows only the buttons whose
 * intent some installed app can handle and keeps each such intent as its button's tag. Each map
 * button's click handler passes its button to launchMapIntent, which dismisses the dialog and
 * starts the stored intent.
 */
package com.talribex.swingers.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.Act;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.DateUtils;
import com.talribex.swingers.util.ToastUtils;
import com.talribex.swingers.util.ViewUtils;

public class ActMapDialog extends BaseDialogFragment {

    private Act act;

    /**
     * Buttons hidden during setup never get a tag, so a click on one finds no Intent and does
     * nothing; any exception from startActivity is caught and reported with a toast instead of
     * crashing.
     */
    private void launchMapIntent(TextView btn) {
        if (btn.getTag() instanceof Intent) {
            dismiss();
            try {
                startActivity((Intent) btn.getTag());
            } catch (Exception e) {
                ToastUtils.showToastText(getActivity(), "无法打开您选择的地图，请选择其他方式");
            }
        }
    }

    public static ActMapDialog newInstance(Act act) {
        ActMapDialog frag = new ActMapDialog();
        Bundle args = new Bundle();
        // Keeping the act in the arguments lets it survive the fragment being recreated; onCreate
        // reads it back under the same key.
        args.putSerializable("act",act);

        frag.setArguments(args);

        return frag;
    }


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_map_select, container, false);
    }

    /**
     * Shows a button for each installed map app that can show the act;
     * the matching intent is kept as the button's tag.
     */
    public void setupMapButtons(Context context, Act act) {
        try {
            Intent amapIntent = new Intent("android.intent.action.VIEW");
            amapIntent.addCategory("android.intent.category.DEFAULT");
            // The act title is encoded, so characters such as '&' in a title stay inside the
            // poiname parameter.
            Uri amapLocation = Uri.parse(String.format("androidamap://viewMap?sourceApplication=huanhuan&poiname=活动：%s&lat=%s&lon=%s&dev=0", Uri.encode(act.title), act.lat, act.lng));
            amapIntent.setData(amapLocation);
            amapIntent.setPackage("com.autonavi.minimap");
            // resolveActivity returns null when no installed activity matches the intent, package
            // included, so the button is hidden rather than offered for an app that is absent.
            if (amapIntent.resolveActivity(context.getPackageManager()) == null) {
                ViewUtils.setVisibleState(mTvAmap,false);
            } else {
                mTvAmap.setTag(amapIntent);
                ViewUtils.setVisibleState(mTvAmap,true);
            }

            Intent bdIntent = new Intent();
            Uri bdLocation;

            // end_time is taken in seconds; the L suffix makes the product a long, so a value such
            // as 1,700,000,000 s becomes 1,700,000,000,000 ms without wrapping. An end 90 seconds
            // away gives about 90,000 ms and the countdown text, while zero or less selects the
            // ended text.
            long duration = act.end_time*1000L - System.currentTimeMillis();
            String durationStr = duration > 0 ? "有效倒计时："+ DateUtils.formatDuration(duration) : "已结束";

            bdLocation = Uri.parse(String.format("baidumap://map/marker?coord_type=gcj02&src=huanhuan|huanhuan&location=%s,%s&title=活动：%s&content=%s", act.lat, act.lng, Uri.encode(act.title),durationStr));
            bdIntent.setData(bdLocation);
            if (bdIntent.resolveActivity(context.getPackageManager()) == null) {
                ViewUtils.setVisibleState(mTvBaidu,false);
            } else {
                mTvBaidu.setTag(bdIntent);
                ViewUtils.setVisibleState(mTvBaidu,true);
            }
            Intent tencentIntent;
            Uri tencentLocation = Uri.parse(String.format("geo:0,0?q=%s,%s(活动：%s)", act.lat, act.lng, Uri.encode(act.title)));
            tencentIntent = new Intent(Intent.ACTION_VIEW, tencentLocation);
            tencentIntent.setPackage("com.tencent.map");
            if (tencentIntent.resolveActivity(context.getPackageManager()) == null) {
                ViewUtils.setVisibleState(mTvTencent,false);
            } else {
                mTvTencent.setTag(tencentIntent);
                ViewUtils.setVisibleState(mTvTencent,true);
            }
            Intent sogouIntent;
            // This intent and the next reuse the geo URI built above; only the package set on each
            // intent differs.
            Uri sogouLocation = tencentLocation;
            sogouIntent = new Intent(Intent.ACTION_VIEW, sogouLocation);
            sogouIntent.setPackage("com.sogou.map.android.maps");
            if (sogouIntent.resolveActivity(context.getPackageManager()) == null) {
                ViewUtils.setVisibleState(mTvSogou,false);
            } else {
                mTvSogou.setTag(sogouIntent);
                ViewUtils.setVisibleState(mTvSogou,true);
            }
            Intent googleIntent;
            Uri googleLocation = tencentLocation;
            googleIntent = new Intent(Intent.ACTION_VIEW, googleLocation);
            googleIntent.setPackage("com.google.android.apps.maps");
            if (googleIntent.resolveActivity(context.getPackageManager()) == null) {
                ViewUtils.setVisibleState(mTvGoogle,false);
            } else {
                mTvGoogle.setTag(googleIntent);
                ViewUtils.setVisibleState(mTvGoogle,true);
            }

        } catch (Exception e) {
            // Any failure while building or resolving the intents hides all five app buttons
            // together; the web button stays available.
            ToastUtils.showToastText(context,"无法打开，您的设备还没有安装地图应用");
            ViewUtils.setVisibleState(mTvAmap,false);
            ViewUtils.setVisibleState(mTvBaidu,false);
            ViewUtils.setVisibleState(mTvTencent,false);
            ViewUtils.setVisibleState(mTvSogou,false);
            ViewUtils.setVisibleState(mTvGoogle,false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // act stays null when the arguments carried no act, so the dialog closes before
        // setupMapButtons could dereference it.
        if (act == null) {
            dismiss();
            return;
        }

        setupMapButtons(getActivity(), act);

        getDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * The bound views are package-private so the binding class can assign them; they are null
     * before binding and after unbind.
     */
    @BindView(R.id.tv_amap)
    TextView mTvAmap;
    @OnClick(R.id.tv_amap)
    void onAmapClick() {
        launchMapIntent(mTvAmap);
    }

    @BindView(R.id.tv_baidu)
    TextView mTvBaidu;
    @OnClick(R.id.tv_baidu)
    void onBaiduClick() {
        launchMapIntent(mTvBaidu);
    }

    @BindView(R.id.tv_tencent)
    TextView mTvTencent;
    @OnClick(R.id.tv_tencent)
    void onTencentClick() {
        launchMapIntent(mTvTencent);
    }

    @BindView(R.id.tv_sogou)
    TextView mTvSogou;
    @OnClick(R.id.tv_sogou)
    void onSogouClick() {
        launchMapIntent(mTvSogou);
    }

    @BindView(R.id.tv_google)
    TextView mTvGoogle;
    @OnClick(R.id.tv_google)
    void onGoogleClick() {
        launchMapIntent(mTvGoogle);
    }


    @OnClick(R.id.tv_web)
    void onWebClick() {
        dismissAllowingStateLoss();
        // The web link puts longitude before latitude, unlike the app URIs above, which pass
        // latitude first.
        String url = String.format("http://uri.amap.com/marker?position=%s,%s&name=活动：%s", act.lng, act.lat, Uri.encode(act.title));
        AppUtils.openUrl(getActivity(), url);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without the key the act stays null, which onActivityCreated treats as a reason to
        // dismiss.
        if (args.containsKey("act")) {
            act = (Act) args.getSerializable("act");
        }
    }

}
