/*
 * Reuses the friend list as a picker. Long presses and the options menu are switched off. A tap
 * returns that row's User in the result intent under the key "user" with RESULT_OK, then closes
 * with the hold animation for both directions.
 */
package com.talribex.swingers.ui.activity.user;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.User;

/**
 * 好友列表
 */

public class FriendListChooserActivity extends FriendListActivity {

    @Override
    public boolean isItemLongClickEnabled() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the parent's invite entry does not appear.
        return true;
    }

    @Override
    protected void onListItemClicked(ListView lv, View v, int position, long id) {

        User user = (User) getListAdapter().getItem(position);
        Intent data = new Intent();
        data.putExtra("user", user);
        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition(R.anim.hold, R.anim.hold);

    }
}
