package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

public class BoundedQueues {
    /** A new queue with room for size elements at first; it grows as needed. */
    public static <T> Queue<T> createQueue(int size) {
        return new ArrayDeque<>(size);
    }
}
