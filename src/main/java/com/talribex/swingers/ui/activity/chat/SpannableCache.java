/*
 * Process-wide LRU cache from string keys to Spannable text, reached through a lazily created
 * static instance. init sets the capacity only on its first call, and getInstance falls back to 50
 * when init was not called before it. Both overrides pass straight to LruCache, so each entry has
 * size 1 and maxSize counts entries.
 */
package com.talribex.swingers.ui.activity.chat;

import android.text.Spannable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

public class SpannableCache {

    private static SpannableCache instance;

    private LruCache<String, Spannable> cache;

    public static void init(int size) {
        if(instance == null) {
            instance = new SpannableCache(size);
        }
    }

    public static SpannableCache getInstance() {
        if(instance == null) {
            init(50);
        }
        return instance;
    }

    public SpannableCache(int maxSize) {
        cache = new LruCache<String, Spannable>(maxSize) {
            @Override
            protected void entryRemoved(boolean evicted, @NonNull String key, @NonNull Spannable oldValue, @Nullable Spannable newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
            }

            @Override
            protected int sizeOf(@NonNull String key, @NonNull Spannable value) {
                return super.sizeOf(key, value);
            }
        };
    }

    public void clear() {
        // Drops every entry but keeps the capacity.
        cache.evictAll();
    }

    public Spannable get(String key) {
        return cache.get(key);
    }

    public void put(String key, Spannable value) {
        cache.put(key, value);
    }

}
