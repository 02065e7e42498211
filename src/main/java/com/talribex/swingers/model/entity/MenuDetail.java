package com.talribex.swingers.model.entity;

import android.view.Menu;
import android.view.MenuItem;

/**
 * One options-menu item for ActivityMenuUtils.initMenu: a title and an icon resource (0 keeps
 * the inflated one) and its click listener.
 */
public class MenuDetail {
	
	public Menu menu;
	
	/**
	 * This is a string resource id, not the text itself.
	 */
	public int title;
	
	public int icon;
	
	public MenuItem.OnMenuItemClickListener onMenuItemClickListener;
	
	public MenuDetail(Menu menu, int title, MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
		// Without an icon, 0 is passed so the inflated icon stays as it is.
		this(menu, title, 0, onMenuItemClickListener);
	}
	
	public MenuDetail(Menu menu, int title, int icon, MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
		this.menu = menu;
		this.title = title;
		this.icon = icon;
		this.onMenuItemClickListener = onMenuItemClickListener;
	}
}
