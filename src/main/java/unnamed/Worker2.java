/*
 * A Runnable whose run method does nothing, so executing it has no effect.
 */
package unnamed;

/**
 * Worker
 */
public class Worker2 implements Runnable {

    public Worker2() {

    }

    @Override
    public void run() {
    }
}
