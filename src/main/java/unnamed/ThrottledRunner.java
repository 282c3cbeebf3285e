/*
 * Runs submitted Runnables one at a time, each on its own thread kept in a map; onTaskFinished
 * must be called for each task so the next one starts. Each submission made while others are
 * pending counts as an overload, and the listener fires on each overload once the count reaches
 * maxOverloads.
 */
package unnamed;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

public class ThrottledRunner {

    public final ConcurrentHashMap<Runnable, Thread> threads = new ConcurrentHashMap<>();
    public final OverloadListener listener;
    public final int maxOverloads;
    public int overloadCount;

    public interface OverloadListener {
        void onOverload();
    }

    public ThrottledRunner(OverloadListener listener, int maxOverloads) {
        this.listener = listener;
        this.maxOverloads = maxOverloads;
    }

    public synchronized void execute(Runnable runnable) {
        threads.put(runnable, new Thread(runnable));
        if (threads.size() == 1) {
            overloadCount = 0;
            threads.get(runnable).start();
        } else if (threads.size() > 1) {
            overloadCount++;
            Logger2.tag("MeasPosCal" + EventCategory.SYSTEM.getLabel()).log("Messdatenverarbeitung zu langsam");
            if (overloadCount >= maxOverloads) {
                listener.onOverload();
            }
        }
    }

    public synchronized void onTaskFinished(Runnable runnable) {
        threads.remove(runnable);
        // start the next waiting task
        if (threads.size() > 0) {
            Collection<Thread> collection = threads.values();
            Thread[] array = collection.toArray(new Thread[0]);
            // ConcurrentHashMap keeps no insertion order, so the thread started here need not be
            // the oldest waiting one.
            array[0].start();
        }
    }

}
