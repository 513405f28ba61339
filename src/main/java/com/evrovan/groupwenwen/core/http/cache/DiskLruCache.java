package com.evrovan.groupwenwen.core.http.cache;

import java.io.File;
import java.io.IOException;

/**
 * 磁盘 LRU 缓存，基于 Glide 自带的 disklrucache 实现（日志文件 + 每个值一个文件，超出容量时淘汰最久未用的条目）。
 * Keys must match [a-z0-9_-]{1,120}.
 */
public final class DiskLruCache {
    private final com.bumptech.glide.disklrucache.DiskLruCache cache;

    private DiskLruCache(com.bumptech.glide.disklrucache.DiskLruCache cache) {
        this.cache = cache;
    }

    /**
     * Opens the cache in directory, creating it if needed. A different appVersion from the one on
     * disk discards the old entries.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskLruCache(com.bumptech.glide.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    /**
     * 读取条目；不存在或尚未写完时返回 null
     */
    public Snapshot get(String key) throws IOException {
        com.bumptech.glide.disklrucache.DiskLruCache.Value value = cache.get(key);
        return value != null ? new Snapshot(value) : null;
    }

    /**
     * 编辑条目；同一条目正在被编辑时返回 null
     */
    public Editor edit(String key) throws IOException {
        com.bumptech.glide.disklrucache.DiskLruCache.Editor editor = cache.edit(key);
        return editor != null ? new Editor(editor) : null;
    }

    public void flush() throws IOException {
        cache.flush();
    }

    public final class Snapshot {
        private final com.bumptech.glide.disklrucache.DiskLruCache.Value value;

        private Snapshot(com.bumptech.glide.disklrucache.DiskLruCache.Value value) {
            this.value = value;
        }

        public String getString(int index) throws IOException {
            return value.getString(index);
        }
    }

    public final class Editor {
        private final com.bumptech.glide.disklrucache.DiskLruCache.Editor editor;

        private Editor(com.bumptech.glide.disklrucache.DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public void set(int index, String value) throws IOException {
            editor.set(index, value);
        }

        public void commit() throws IOException {
            editor.commit();
        }
    }
}
