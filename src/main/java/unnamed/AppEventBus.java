package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Process-wide bus for app events: each posted event goes to every subscriber, in the order they subscribed. */
public class AppEventBus {
    private static final AppEventBus instance = new AppEventBus();

    private final List<Consumer<Object>> subscribers = new CopyOnWriteArrayList<>();

    public static AppEventBus getInstance() {
        return instance;
    }

    public void subscribe(Consumer<Object> subscriber) {
        subscribers.add(subscriber);
    }

    public void post(Object event) {
        Logger2.d("AppEventBus: %s", event.getClass().getSimpleName());
        for (Consumer<Object> subscriber : subscribers) {
            subscriber.accept(event);
        }
    }
}
