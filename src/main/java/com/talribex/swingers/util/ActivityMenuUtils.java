/*
 * Inflates the shared options menu into a given Menu and sets up its menu_options_item entry with
 * a title and a click listener. The title comes from a string resource or a plain string. The
 * MenuDetail variant reads menu, title, icon and listener from one object, and keeps the inflated
 * title or icon when that field is not positive.
 */
package com.talribex.swingers.util;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.StringRes;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.MenuDetail;

public class ActivityMenuUtils {

    public static void initMenuWithTitleRes(Activity activity, Menu menu, @StringRes int titleRes,
                                            MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        activity.getMenuInflater().inflate(R.menu.options_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_options_item);
        menuItem.setTitle(titleRes);
        menuItem.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    public static void initMenuWithTitle(Activity activity, Menu menu, String title,
                                         MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        activity.getMenuInflater().inflate(R.menu.options_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_options_item);
        menuItem.setTitle(title);
        menuItem.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    public static void initMenu(Activity activity, MenuDetail detail) {
        activity.getMenuInflater().inflate(R.menu.options_menu, detail.menu);
        MenuItem menuItem = detail.menu.findItem(R.id.menu_options_item);

        // Resource ids are positive, so 0 serves as not set; for example a MenuDetail with icon 0
        // keeps the icon given by the menu resource.
        if (detail.title > 0)
            menuItem.setTitle(detail.title);

        if (detail.icon > 0)
            menuItem.setIcon(detail.icon);

        menuItem.setOnMenuItemClickListener(detail.onMenuItemClickListener);
    }

}
