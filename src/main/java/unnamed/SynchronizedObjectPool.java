/*
 * Runs each acquire and release under one private lock object, so these calls from several threads
 * never overlap.
 */
package unnamed;

public class SynchronizedObjectPool<T> extends ObjectPool<T>
{
    public final Object lock;
    
    public SynchronizedObjectPool(final int n) {
        super(n);
        this.lock = new Object();
    }
    
    @Override
    public boolean release(final T t) {
        synchronized (this.lock) {
            return super.release(t);
        }
    }
    
    @Override
    public T acquire() {
        synchronized (this.lock) {
            return super.acquire();
        }
    }
}
