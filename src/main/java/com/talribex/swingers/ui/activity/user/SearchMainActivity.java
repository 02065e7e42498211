/*
 * A search hub with no presenter. Its layout offers a search by account, which opens
 * SearchUserActivity, and a search by condition, which opens SameCityUserListActivity; ButterKnife
 * click bindings wire both entries. Both entries open with a fade transition, and closing through
 * finish also fades.
 */
package com.talribex.swingers.ui.activity.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.ui.activity.act.SameCityUserListActivity;
import com.talribex.swingers.ui.activity.setting.InviteStrangerActivity;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.util.ActivityMenuUtils;

public class SearchMainActivity extends BaseActivity {

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created; the base class receives null.
        return null;
    }

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_search_main, container, false);
    }

    /**
     * Overriding finish makes the fade apply however the screen closes, including through the back
     * button's default finish.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.search);
    }

    /**
     * The strangers to invite on QQ are one more way of finding people, by region, age and type
     * as the condition search: the hub's menu opens them.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActivityMenuUtils.initMenuWithTitleRes(this, menu, R.string.title_stranger, item -> {
            openActivity(InviteStrangerActivity.class);
            return true;
        });
        return true;
    }

    /**
     * Package-private so the binding class in the same package can call it on a click.
     */
    @OnClick(R.id.tvFindByAccount)
    void onFindByAccountClick() {
        openActivity(SearchUserActivity.class);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Like the account entry, it opens with a fade so the hub and its screens change with the same
     * transition.
     */
    @OnClick(R.id.tvFindByCondition)
    void onFindByConditionClick() {
        openActivity(SameCityUserListActivity.class);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
