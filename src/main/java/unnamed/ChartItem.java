package unnamed;

/**
 * 
 * Base class for an item with a title, subtitle, name and style
 *
 */
abstract public class ChartItem {

    /**
     * The fields are public, so they can be set without the setters. No value is checked or
     * defaulted, and any of them may be null.
     */
    public String title;
    public String subtitle;
    public ViewStyle style;
    public String name;

    /**
     * @return a human recognizable title of the item
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the kind of the item
     */
    public abstract String getKind();

    /**
     * @param style the style of the item
     */
    public void setStyle(ViewStyle style) {
        this.style = style;
    }

    /**
     * @param name the name of the item
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param title a human readable title of the item
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param subtitle a human readable subtitle of the item
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

}
