package unnamed;

/**
 * Drawable ids of item backgrounds.
 */
public final class BackgroundIds {
    public static int menu_item_background = R.drawable.menu_item_background;
}
