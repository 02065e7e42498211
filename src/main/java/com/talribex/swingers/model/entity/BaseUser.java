package com.talribex.swingers.model.entity;

import android.text.TextUtils;

/**
 * The identity every user record shares: uid, nickname, avatar and sex type. Two records are the
 * same user when their uids are equal.
 */
public class BaseUser implements IEntity {
	
	private static final long serialVersionUID = 1L;
	
	public String uid;
	
	public String nickname;
	
	public String avatar;
	
	public int type;//性别类型
	
	public int source_id;//打招呼来源
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// A record with a null uid equals only itself, although hashCode gives 0 for every null
		// uid.
		return obj instanceof BaseUser && uid != null && TextUtils.equals(uid, ((BaseUser) obj).uid);
	}
	
	@Override
	public int hashCode() {
		return uid == null ? 0 : uid.hashCode();
	}
}
