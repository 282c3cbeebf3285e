/*
 * Extends ResultCallback2 with item-change events, a title, and dismiss and reset requests.
 */
package unnamed;

public interface ViewCallback extends ResultCallback2 {

    @Override
    void onResult(ViewStyle viewStyle);

    void onItemChanged(int i, Event event);

    String getTitle();

    void dismiss();

    void reset();
}
