/*
 * Maps User entities to and from the provider's user table through BaseDao, using one lazily
 * created instance bound to the application context.
 */
package com.talribex.swingers.provider.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.model.entity.User;
import com.talribex.swingers.provider.contract.UsersContract;

public class UserDao extends BaseDao<User> {

	private static UserDao instance;

	private UserDao(Context context) {
		super(context);
	}

	/**
	 * The lock is taken only while instance is still null, and the inner check keeps two threads
	 * that both passed the outer check from each creating one.
	 */
	public static UserDao getInstance() {
		if (null == instance) {
			synchronized ( UserDao.class) {
				if (null == instance) {
					instance = new UserDao(SwingersApplication.getInstance());
				}
			}
		}

		return instance;
	}

	@Override
	protected User cursorToEntity(Cursor c) {
		User value = new User();
		value.uid = getString(c, "uid");
		value.nickname = getString(c, "nickname");
		value.avatar = getString(c, "avatar");
		value.verify_lv = getInt(c, "verify_LV");
		value.vip_lv = getInt(c, "vip_lv");
		value.f_age = getInt(c, "f_age");
		value.m_age = getInt(c, "m_age");
		value.type = getInt(c, "type");
		// The stored modified_at feeds update_at, and the friend flag is read from ext1, where any
		// value above 0 means true.
		value.update_at = getLong(c, "modified_at");
		value.is_friend = getInt(c, "ext1") > 0;
		return value;
	}

	@Override
	protected ContentValues toContentValues(User t) {
		ContentValues vaules = new ContentValues();
		vaules.put("uid", t.uid);
		vaules.put("nickname", t.nickname);
		vaules.put("avatar", t.avatar);
		vaules.put("verify_LV", t.verify_lv);
		vaules.put("vip_lv", t.vip_lv);
		vaules.put("f_age", t.f_age);
		vaules.put("m_age", t.m_age);
		vaules.put("type", t.type);
		// Every conversion stamps the current time, so each save or update refreshes modified_at.
		// The friend flag is stored in ext1 as 1 or 0.
		vaules.put("modified_at", System.currentTimeMillis());
		vaules.put("ext1", t.is_friend ? 1 : 0);
		return vaules;
	}

	@Override
	protected String buildSelection(User t) {
		// quotes in the uid are doubled so the value stays a single SQL literal
		return String.format("uid='%s'", t.uid == null ? null : t.uid.replace("'", "''"));
	}

	@Override
	public Uri getContentUri() {
		return UsersContract.CONTENT_URI;
	}

}
