/*
 * Deprecated exported geographic point holding latitude, longitude and height above the ellipsoid.
 * The from factory maps null to null, so DTOs can convert optional positions without a check.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x;

import androidx.annotation.Nullable;

import unnamed.GeoPosition;

@Deprecated
public class GeoPointDTO {

    public final double lat;
    public final double lon;
    public final double heightAboveEllipsoid;

    public GeoPointDTO(double lat, double lon, double heightAboveEllipsoid) {
        this.lat = lat;
        this.lon = lon;
        this.heightAboveEllipsoid = heightAboveEllipsoid;
    }

    public static GeoPointDTO from(@Nullable GeoPosition geo) {
        if (geo == null) {
            return null;
        }
        return new GeoPointDTO(geo.getLatitude(), geo.getLongitude(), geo.getHeightAboveEllipsoid());
    }
}
