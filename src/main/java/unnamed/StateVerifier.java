package unnamed;

import android.support.annotation.NonNull;

/**
 * A class to help track whether or not an object is being treated as if it is in a valid state.
 */
public abstract class StateVerifier {

    /**
     * With a private constructor, only classes nested here can subclass.
     */
    private StateVerifier() {
        // Do nothing.
    }

    /** Creates a new StateVerifier. */
    @NonNull
    public static StateVerifier create() {
        return new DefaultStateVerifier();
    }

    /**
     * Throws an {@link IllegalStateException} if the object has been marked as released through
     * {@link StateVerifier#setIsReleased(boolean)}.
     */
    public abstract void throwIfReleased();

    /**
     * Sets whether the representative state of the object is released.
     */
    abstract void setIsReleased(boolean isReleased);

    static class DefaultStateVerifier extends StateVerifier {
        /**
         * volatile, so a release on one thread is seen by throwIfReleased on another.
         */
        private volatile boolean isReleased;

        DefaultStateVerifier() {
            super();
        }

        @Override
        public void throwIfReleased() {
            if (isReleased) {
                throw new IllegalStateException("Already released");
            }
        }

        @Override
        public void setIsReleased(boolean isReleased) {
            this.isReleased = isReleased;
        }
    }
}
