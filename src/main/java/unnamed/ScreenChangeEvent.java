package unnamed;

/** Announces that the app switched to another main screen, with the item the screen opens (or null). */
public class ScreenChangeEvent {
    public enum Screen { PROJECT }

    private final Screen screen;
    private final Object item;

    public ScreenChangeEvent(Screen screen, Object item) {
        this.screen = screen;
        this.item = item;
    }

    public Screen getScreen() {
        return screen;
    }

    public Object getItem() {
        return item;
    }
}
