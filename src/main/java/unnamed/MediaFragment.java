package unnamed;

/**
 * The media screen of a project; the quick-start buttons hand it the new media.
 */
public interface MediaFragment {
    void onMediaAction();
}
