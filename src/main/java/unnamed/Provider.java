/*
 * Named source of a renderer, settings, and Coordinates built from geo positions.
 */
package unnamed;

import android.content.Context;

public interface Provider {

    String getName();

    MediaType createRenderer(Context context);

    MediaEntity getSettings();

    Coordinate createPosition(GeoPosition position);
}
