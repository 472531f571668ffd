package unnamed;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility classes for creating {@link Poolable} and {@link List}
 * {@link Pools.Pool}s using a {@link Factory} to create new instances when the pool is empty.
 */
public final class FactoryPools {
    private static final String TAG = "FactoryPools";
    private static final int DEFAULT_POOL_SIZE = 20;
    /**
     * One shared instance serves every type through the unchecked cast in noopResetter. The cast
     * holds because reset never touches the object.
     */
    private static final Resetter<Object> NOOP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(@NonNull
        Object object) {
            // Do nothing.
        }
    };

    /**
     * Implement this interface to provide a custom factory for creating new instances of a
     * type for a pool.
     */
    public interface Factory<T> {
        /** The method to implement to create a new instance of the type.*/
        T create();
    }

    /**
     * Resets an instance before it is returned to the pool.
     */
    public interface Resetter<T> {
        /** The method to implement to reset an instance.*/
        void reset(@NonNull T object);
    }

    /**
     * An interface implemented by objects that are pooled to verify that they are not mistakenly
     * being reused after being returned to the pool.
     */
    public interface Poolable {
        /**
         * Return the {@link StateVerifier} associated with the current class instance.
         */
        @NonNull
        StateVerifier getStateVerifier();
    }

    /** Returns a thread safe pool of the given max size using the given factory. */
    @NonNull
    public static <T extends Poolable > Pools.Pool<T> createPool(int size,
            @NonNull Factory<T> factory) {
        // SynchronizedPool makes acquire and release thread safe. size caps how many idle
        // instances are kept, not how many can be created.
        Pools.Pool<T> pool = new Pools.SynchronizedPool<>(size);
        return wrapPool(pool, factory);
    }

    /**
     * Returns a thread safe pool for {@link java.util.List}s of the default size using
     * a factory that returns new {@link java.util.ArrayList}s
     * and a resetter that clears lists before returning them to the pool.
     *
     * @param <T> The type of object contained in the list.
     */
    @NonNull
    public static <T > Pools.Pool<List<T>> createDefaultListPool() {
        return createListPool(DEFAULT_POOL_SIZE);
    }

    /**
     * Returns a thread safe pool for {@link java.util.List}s of the given size using
     * a factory that returns new {@link java.util.ArrayList}s and a resetter that clears lists
     * before returning them to the pool.
     *
     * @param size The maximum size of the pool.
     * @param <T>  The type of object contained in the list.
     */
    @NonNull
    public static <T> Pools.Pool<List<T>> createListPool(int size) {
        Pools.Pool<List<T>> pool = new Pools.SynchronizedPool<>(size);
        Factory<List<T>> factory = new Factory<List<T>>() {
            @NonNull
            @Override
            public List<T> create() {
                return new ArrayList<>();
            }
        };
        // Lists are cleared on release, so the next acquirer gets an empty list and the pool does
        // not keep old elements reachable.
        Resetter<List<T>> listParamsResetter = new Resetter<List<T>>() {
            @Override
            public void reset(@NonNull List<T> object) {
                object.clear();
            }
        };
        return build(pool, factory, listParamsResetter);
    }

    @NonNull
    private static <T extends Poolable> Pools.Pool<T> wrapPool(@NonNull Pools.Pool<T> pool,
            @NonNull Factory<T> factory) {
        return build(pool, factory, FactoryPools.<T>noopResetter());
    }

    @NonNull
    private static <T> Pools.Pool<T> build(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory,
            @NonNull Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    @NonNull
    private static <T> Resetter<T> noopResetter() {
        return (Resetter<T>)NOOP_RESETTER;
    }

    /**
     * Wraps a pool so acquire never returns null; an empty pool falls back to the factory.
     */
    static final class FactoryPool<T> implements Pools.Pool<T> {
        private final Factory<T> factory;
        private final Resetter<T> resetter;
        private final Pools.Pool<T> pool;

        FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory,
                @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            // Marking the instance live again lets its StateVerifier accept use until the next
            // release.
            if (result instanceof Poolable) {
                ((Poolable) result).getStateVerifier().setIsReleased(false);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            // The released flag is set before reset and before the instance goes back, so later
            // use of a stale reference fails in throwIfReleased. When the pool is full, release
            // returns false and the instance is dropped, still marked released.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().setIsReleased(true);
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }
}
