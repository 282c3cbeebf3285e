/*
 * A named view part that can be shown, hidden and given a ViewStyle result.
 */
package unnamed;

public interface ViewControl extends ResultCallback2, EventHandler {

    String getName();

    void show();

    @Override
    void onResult(ViewStyle bundle);

    void hide();
}
