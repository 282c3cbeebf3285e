/*
 * Holds up to a fixed number of reusable instances in an array used as a stack. release pushes
 * onto the top, and acquire pops the most recently released instance.
 */
package unnamed;

public class SimplePool<T> implements Pool<T> {
    public final Object[] items;
    public int size;

    public SimplePool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        items = new Object[maxPoolSize];
    }

    @SuppressWarnings("unchecked")
    @Override
    public T acquire() {
        T instance = null;
        if (size > 0) {
            final int lastPooledIndex = size - 1;
            instance = (T) items[lastPooledIndex];
            // Clearing the slot drops the pool's reference, so an instance that has been handed
            // out is not still held by the pool.
            items[lastPooledIndex] = null;
            size--;
        }
        return instance;
    }

    @Override
    public boolean release(T instance) {
        if (size < items.length) {
            items[size] = instance;
            size++;
            return true;
        }
        return false;
    }

    @Override
    public void releaseAll(T[] instances, int len) {
        int target = len;
        // Only the first min(len, instances.length) entries are offered, and once the pool is full
        // the rest are skipped without notice.
        if (len > instances.length)
            target = instances.length;
        for (int i = 0; i < target; i++) {
            T instance = instances[i];
            if (size < items.length) {
                items[size] = instance;
                size++;
            }
        }
    }
}
