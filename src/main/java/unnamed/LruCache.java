package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache that holds strong references to a limited number of values.  Each
 * value is associated with a key. The cache uses a
 * {@link java.util.LinkedHashMap} to store a reference to the values in the
 * order of their access, from oldest access to most recent, and automatically
 * removes the oldest values when the total "size" of the items, as defined by
 * the overridable getItemSize method, exceeds the maximum size.
 *
 * <p>
 * Overrides the {@link #getItemSize} method to set sizes for items. Can
 * override the {@link #onItemEvicted} method to perform additional work when an
 * item is removed from the cache.
 */
public class LruCache<T, Y> {
    /**
     * The third argument selects access order. get and put move an entry to the end, so the
     * iterator's first entry is always the least recently used.
     */
    private final Map<T, Y> map = new LinkedHashMap<>(100, 0.75f, true);
    private final long initialSize;
    private long maxSize;
    private long currentSize;

    /**
     * Constructor for LruCache.
     *
     * @param size The maximum size of the cache, the units must match the units used in
     *             {@link #getItemSize}
     */
    public LruCache(long size) {
        initialSize = size;
        maxSize = size;
    }

    /**
     * Returns the current maximum size of the cache.
     */
    public synchronized long getMaxSize() {
        return maxSize;
    }

    /**
     * Returns the size of a given item, defaulting to one. The units used must match those
     * used in the size passed in to the constructor. Subclasses can override this method to
     * return sizes in other units.
     *
     * @param item The item to get the size of.
     */
    protected int getItemSize(@Nullable Y item) {
        return 1;
    }

    /**
     * A callback called whenever an item is evicted from the cache. Subclasses can override.
     *
     * @param key  The key of the evicted item.
     * @param item The evicted item.
     */
    protected void onItemEvicted(@NonNull T key, @Nullable Y item) {
        // optional override
    }

    /**
     * Returns the item in the cache for the given key or null if no such item exists.
     *
     * @param key The key to check.
     */
    @Nullable
    public synchronized Y get(@NonNull T key) {
        return map.get(key);
    }

    /**
     * Adds the given item to the cache with the given key and returns any previous entry for
     * the given key that may have already been in the cache.
     *
     * <p> If the size of the item is not smaller than the maximum cache size, the item will not be
     * added to the cache and instead {@link #onItemEvicted} will be called synchronously with the
     * given key and item. Otherwise the new item is added and then as many items in the cache are
     * evicted as is necessary to get back within the maximum size. </p>
     *
     * @param key  The key to add the item at.
     * @param item The item to add.
     */
    @Nullable
    public synchronized Y put(@NonNull T key, @Nullable Y item) {
        final int itemSize = getItemSize(item);
        // An item as large as the whole cache is refused. It goes straight to onItemEvicted, null
        // is returned and any older entry for the key stays. With maxSize 3, an item of size 3 is
        // never stored.
        if (itemSize >= maxSize) {
            onItemEvicted(key, item);
            return null;
        }

        // A null item adds nothing to currentSize, and remove subtracts nothing for a null value,
        // so the count stays balanced.
        if (item != null) {
            currentSize += itemSize;
        }

        @Nullable
        final Y result = map.put(key, item);
        if (result != null) {
            currentSize -= getItemSize(result);
            // Putting an equal value again replaces it without an eviction callback.
            if (!result.equals(item)) {
                onItemEvicted(key, result);
            }
        }
        // Example with the default size of 1 and maxSize 3: a fourth distinct key brings
        // currentSize to 4, and the least recently used entry is evicted.
        trimToMaxSize();
        return result;
    }

    /**
     * Removes the item at the given key and returns the removed item if present, and null
     * otherwise.
     *
     * @param key The key to remove the item at.
     */
    @Nullable
    public synchronized Y remove(@NonNull T key) {
        final Y value = map.remove(key);
        if (value != null) {
            currentSize -= getItemSize(value);
        }
        return value;
    }

    /**
     * Clears all items in the cache.
     */
    public void evictAll() {
        trimToSize(0);
    }

    /**
     * Removes the least recently used items from the cache until the current size is no greater
     * than the given size.
     *
     * @param size The size the cache should not exceed.
     */
    protected synchronized void trimToSize(long size) {
        while (currentSize > size) {

            // The first entry is the oldest access. onItemEvicted runs only after the entry and
            // its size are removed, so the callback sees the cache already shrunk.
            Iterator<Map.Entry<T, Y>> iterator = map.entrySet().iterator();
            Map.Entry<T, Y> last = iterator.next();
            final Y toRemove = last.getValue();
            currentSize -= getItemSize(toRemove);
            final T key = last.getKey();
            iterator.remove();
            onItemEvicted(key, toRemove);
        }
    }

    private void trimToMaxSize() {
        trimToSize(maxSize);
    }
}
