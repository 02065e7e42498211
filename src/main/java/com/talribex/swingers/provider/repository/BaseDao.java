/*
 * Generic data access over a content provider. Subclasses supply the content Uri and the mapping
 * between an entity and ContentValues or a Cursor row, and every operation goes through the
 * Context's ContentResolver. save looks up existing rows with the subclass's buildSelection and
 * chooses insert or update from the count.
 */
package com.talribex.swingers.provider.repository;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T> {
	private Context context;

	public BaseDao(Context context) {
		this.context = context;
	}

	public long delete2(String where, String[] selectionArgs) {
		int deleteRows = getResolver().delete(getContentUri(), where,
				selectionArgs);
		return deleteRows;
	}

	public ContentResolver getResolver() {
		return context.getContentResolver();
	}

	public abstract Uri getContentUri();

	/**
	 * Counts rows by running a full query and reading the cursor size. An empty result or a null
	 * cursor gives 0.
	 */
	public int count(String where, String[] selectionArgs) {
		int count = 0;
		Cursor c = getResolver().query(getContentUri(), null, where,
				selectionArgs, null);
		if (c != null) {
			if (c.moveToFirst()) {
				count = c.getCount();
			}
			c.close();
		}
		return count;
	}

	protected int getInt(Cursor c, String key) {
		return c.getInt(c.getColumnIndexOrThrow(key));
	}

	protected long getLong(Cursor c, String key) {
		return c.getLong(c.getColumnIndexOrThrow(key));
	}

	protected String getString(Cursor c, String key) {
		return c.getString(c.getColumnIndexOrThrow(key));
	}

	/**
	 * Returns the id parsed from the Uri the provider hands back, or -1 when the provider returns
	 * null.
	 */
	public long insert2(T entity) {
		ContentValues vaules = toContentValues(entity);
		Uri insertUri = getResolver().insert(getContentUri(), vaules);
		if (insertUri == null)
			return -1;
		long id = ContentUris.parseId(insertUri);
		return id;
	}

	/**
	 * Returns a row id when no row matches buildSelection and the entity is inserted. When one or
	 * more rows match, it returns the number of updated rows instead, so both cases share one
	 * long.
	 */
	public long save(T t) {
		String where = buildSelection(t);
		int count = count(where, null);
		if (count == 0) {
			return insert2(t);
		} else {
			return update2(toContentValues(t), where, null);
		}
	}

	public T findFirst(String selection, String[] selectionArgs) {
		List<T> rst = findAll(selection, selectionArgs, null);
		if (rst != null && rst.size() > 0) {
			return rst.get(0);
		}
		return null;
	}

	public List<T> findAll(String selection, String[] selectionArgs, String orderBy) {
		return queryWithLimit(selection, selectionArgs, orderBy, 0);
	}

	/**
	 * A positive limit adds a limit query parameter to the Uri, such as ?limit=20; zero or less
	 * leaves the Uri unchanged, which findAll relies on. Each cursor row is mapped by
	 * cursorToEntity, and a null cursor yields an empty list rather than null.
	 */
	public List<T> queryWithLimit(String selection, String[] selectionArgs, String orderBy, int limit) {
		Uri contentUri = getContentUri();
		if (limit > 0) {
			contentUri = contentUri.buildUpon()
					.appendQueryParameter("limit", "" + limit).build();
		}
		Cursor cursor = getResolver().query(contentUri, null,
				selection, selectionArgs, orderBy);
		List<T> result = new ArrayList<T>();
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				T t = cursorToEntity(cursor);
				result.add(t);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return result;
	}

	protected abstract T cursorToEntity(Cursor cursor);

	protected abstract ContentValues toContentValues(T t);

	protected abstract String buildSelection(T t);

	public long update2(ContentValues vaules, String selection,
			String[] selectionArgs) {
		int updateRows = getResolver().update(getContentUri(), vaules,
				selection, selectionArgs);
		return updateRows;
	}

	public long updateEntity(T t) {
		String selection = buildSelection(t);
		return update2(toContentValues(t), selection, null);
	}

}
