package unnamed;

/** A step or item shown with a string resource (import stages of overlays). */
public interface LabelledItem {
    int getLabelResId();
}
