/*
 * Shows one act, chosen by the "act" id in the intent, as a list with a header for its photo,
 * distance, countdown and sponsor. ActDetailPresenter, made in createPresenter, delivers the act
 * to onActLoaded and reports success or failure through onActSuccess and onActFailed. If the
 * current user is the sponsor, an ActVisitorPresenter pages visitor users into the shared list
 * through onUsersLoaded, and owner buttons are laid over the bottom of the list. Any other viewer
 * gets a fixed footer, and load-more is turned off. Two flags make sure the buttons and the footer
 * are each added at most once, even when onActLoaded runs again.
 */
package com.talribex.swingers.ui.activity.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.ActDetailPresenter;
import com.talribex.swingers.presenter.ActVisitorPresenter;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.view.ActView;
import com.talribex.swingers.presenter.view.UserListView;
import com.talribex.swingers.model.entity.Act;
import com.talribex.swingers.model.entity.BaseUser;
import com.talribex.swingers.model.entity.ImageBrowseParam;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.ui.adapter.UserAndPartnerAdapter;
import com.talribex.swingers.ui.base.BaseLoadMoreBottomActivity;
import com.talribex.swingers.ui.dialog.ActMapDialog;
import com.talribex.swingers.ui.dialog.BaseDialogFragment;
import com.talribex.swingers.ui.viewholder.ResourceViewHolder;
import com.talribex.swingers.ui.viewholder.UserAndPartnerItemViewHolder;
import com.talribex.swingers.ui.widget.NormalLoadMoreListView;
import com.talribex.swingers.util.AppUtils;
import com.talribex.swingers.util.Analytics;
import com.talribex.swingers.util.DateUtils;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.LocalBroadcastUtils;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.UserManager;
import com.talribex.swingers.util.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ActDetailActivity extends BaseLoadMoreBottomActivity implements ActView, UserListView {

    /**
     * Both presenters are keyed by this id.
     */
    private String actId;
    private ActDetailPresenter detailLoader;
    /**
     * Created on the first onActLoaded in which the viewer is the sponsor. It stays null for other
     * viewers, which is why onDestroy checks it.
     */
    private ActVisitorPresenter usersLoader;

    private ActHeaderViewHolder header;
    private UserAndPartnerAdapter adapter;
    /**
     * The adapter is given this same list, so onUsersLoaded changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<User> users = new ArrayList<>();

    /**
     * Null until the first onActLoaded, so the header click handlers check it.
     */
    private Act act;
    private boolean bottomButtonsAdded;
    private boolean footerAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The id is read before super.onCreate so createPresenter, which the base class presumably
        // calls, sees it; an empty or missing id closes the screen without setting up its content.
        actId = IntentUtils.getStringExtra(getIntent(), "act");
        if (TextUtils.isEmpty(actId)) {
            finish();
            // super.onCreate must still run while finishing, since Android throws
            // SuperNotCalledException if an activity's onCreate skips it.
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);

        setTitle("");
        initHeaderAndAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (usersLoader != null) {
            usersLoader.detachView(false);
        }
    }

    private void initHeaderAndAdapter() {
        final ListView lv = getListView();

        View header = LayoutInflater.from(this).inflate(R.layout.view_act_detail_header, null);
        // The header is added before setListAdapter; on platform versions before API 19,
        // addHeaderView throws once an adapter is set.
        lv.addHeaderView(header);
        this.header = new ActHeaderViewHolder(header);

        this.adapter = new UserAndPartnerAdapter(this, users, R.layout.item_user_and_partner);
        setListAdapter(this.adapter);
    }

    @Override
    protected void onItemClick(ListView l, View v, int position, long id) {
        super.onItemClick(l, v, position, id);
        // Positions outside the users list are ignored instead of throwing.
        if (position < 0 || position >= users.size()) {
            return;
        }
        BaseUser user = users.get(position);
        if (user == null) {
            return;
        }
        self();
        Analytics.onEvent(this, "user_in", "活动详情");
        // Set to the same source value as the sponsor click before the profile opens.
        user.source_id = 3;
        IntentUtils.openUserProfile(this, user);
    }

    @Override
    public void onActLoaded(Act act) {
        this.act = act;

        setTitle(ResUtil.getFormattedString(R.string.act_title, act.title));

        // Whether the viewer is the sponsor decides owner mode for everything below.
        boolean isSelf = UserManager.getInstance().getCurrentUser().equals(this.act.sponsor);
        header.bind(this.act, isSelf);

        long remainingMillis = getRemainingMillis();
        // With end_time one hour ahead, remainingMillis is about 3,600,000 and a formatted
        // countdown is shown; zero or a negative value shows the finished text.
        if (remainingMillis <= 0) {
            TextViewUtils.setTextRes(header.tvCountdown, R.string.finished);
        } else {
            String content = ResUtil.getFormattedString(R.string.available_count_down, DateUtils.formatDurationHours(remainingMillis));
            TextViewUtils.setText(header.tvCountdown, content);
        }

        if (isSelf) {
            // The presenter is made once and registered as the load-more callback; later calls
            // only rebind the view and reload.
            if (usersLoader == null) {
                usersLoader = new ActVisitorPresenter(actId);
                setLoadMoreCallback(usersLoader);
            }
            usersLoader.setView(this);
            usersLoader.setCompleted(true);
            usersLoader.load();
            if(!bottomButtonsAdded) {
                bottomButtonsAdded = true;
                addOwnerButtons();
            }

        } else {
            // Non-owners get no paged visitor list.
            setLoadMoreEnabled(false);
            if(!footerAdded) {
                footerAdded = true;
                addFooter();
            }
        }
    }

    private void addFooter() {
        ListView lv = getListView();
        if(lv instanceof NormalLoadMoreListView) {
            NormalLoadMoreListView nlv = (NormalLoadMoreListView)lv;
            // The load-more footer is removed so it isn't shown together with the fixed footer.
            nlv.removeFooter();

        }
        View footer = LayoutInflater.from(this).inflate(R.layout.view_act_detail_footer, null);
        lv.addFooterView(footer);
    }
    private void addOwnerButtons() {
        // 60 dp becomes 180 px on a screen with density 3; the list is padded by the same height.
        int buttonHeight = AppUtils.dp2px(this, 60);
        // leave room for the buttons laid over the bottom of the list
        getListView().setPadding(0, 0, 0, buttonHeight);
        View layout = getRootLayout();
        // The buttons go into the root layout's parent so they sit over the list. If that parent
        // isn't a ViewGroup, nothing is added but the padding stays.
        if(layout.getParent() instanceof ViewGroup) {

            ViewGroup parent = (ViewGroup) layout.getParent();

            // With attachToRoot set to true, inflate returns the parent itself, so the
            // findViewById calls below search the whole parent.
            View buttons = LayoutInflater.from(this).inflate(R.layout.view_act_owner_buttons, parent, true);
            buttons.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action runs only after the user confirms in the titled dialog.
                    DialogUtil.showTitledDialog(self(), ResUtil.getString(R.string.tip), ResUtil.getString(R.string.delete_act), ResUtil.getString(R.string.delete), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            detailLoader.loadDetail();

                        }
                    });
                }
            });
            buttons.findViewById(R.id.btn_modify).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.startActEdit(self(), act);
                }
            });
        }
    }

    private long getRemainingMillis() {
        // end_time is in seconds. The 1000L keeps the product in long, so a value such as
        // 1,700,000,000 seconds does not overflow int arithmetic.
        return act.end_time * 1000L - System.currentTimeMillis();
    }

    @Override
    public void onUsersLoaded(List<User> list, int completePage) {
        // A first page replaces the list and later pages append; a null list leaves the current
        // users as they are.
        if (usersLoader.isFirstPage(completePage)) {
            users.clear();
        }
        if (list != null) {
            users.addAll(list);
        }
        // bind shows the browse label to the owner; here it stays visible only if there is at
        // least one visitor.
        ViewUtils.setVisibleState(header.tvBrowse, users.size() > 0);
        adapter.notifyDataSetChanged();

        showLoadMoreFooter();
    }

    class ActHeaderViewHolder extends ResourceViewHolder {

        @BindView(R.id.sdv_photo)
        SimpleDraweeView sdvPhoto;

        @BindView(R.id.tv_location)
        TextView tvLocation;

        @BindView(R.id.tv_countdown)
        TextView tvCountdown;

        @BindView(R.id.tv_browse)
        TextView tvBrowse;

        /**
         * Wraps the sponsor area and shows the sponsor together with their partner.
         */
        UserAndPartnerItemViewHolder partnerViewHolder;

        /**
         * Set by bind; null before the act loads, which onSponsorClick checks.
         */
        User sponsor;

        ActHeaderViewHolder(View view) {
            super(view);

            View v =  view.findViewById(R.id.view_sponsor);

            partnerViewHolder = new UserAndPartnerItemViewHolder(v);
        }

        void bind(Act act, boolean self) {
            sponsor = act.sponsor;

            ImageLoadUtils.displayImage(sdvPhoto, act.picture);

            String distanceText = UserManager.getInstance().getActDistanceText(act);
            TextViewUtils.setText(tvLocation, ResUtil.getFormattedString(R.string.distance_open_map_app, distanceText));

            ViewUtils.setVisibleState(tvBrowse, self);

            partnerViewHolder.bindUserAndPartner(sponsor, sponsor.partner);
        }

        @OnClick(R.id.sdv_photo)
        void onPhotoClick() {
            // act here is the activity's field, so the tap does nothing before the act has loaded
            // or when it has no picture.
            if (act != null && act.picture != null) {
                ImageBrowseParam param = new ImageBrowseParam();
                param.uri = ImageLoadUtils.parseUri(act.picture);
                IntentUtils.openImageBrowser(self(), param);
            }
        }

        @OnClick(R.id.tv_location)
        void onLocationClick() {
            if (act != null) {
                BaseDialogFragment fragment = ActMapDialog.newInstance(act);
                fragment.showDialog(self());
            }
        }

        @OnClick(R.id.view_sponsor)
        void onSponsorClick() {
            if (sponsor != null) {
                Analytics.onEvent(self(), "user_in", "活动详情");
                // Uses the same source value as a tap on a list row before the profile opens.
                sponsor.source_id = 3;
                IntentUtils.openUserProfile(self(), sponsor);
            }
        }
    }

    @Override
    public void onActSuccess(HttpResponse response) {
        showToastById(R.string.deleted);
        // The local broadcast tells other screens that listen for this action that the act
        // changed, before this screen closes.
        LocalBroadcastUtils.sendAction(self(), "com.talribex.swingers.action_act_changed");
        finish();
    }

    @Override
    public void onActFailed(HttpResponse response) {
        showResponseError(response, R.string.delete_failed);
    }

    @Override
    protected BasePresenter createPresenter() {
        // The reference is kept so the owner buttons' dialog can call this presenter directly.
        detailLoader = new ActDetailPresenter(actId);
        return detailLoader;
    }
}
