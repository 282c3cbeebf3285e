/*
 * Deprecated export record of a sensor position: type is the id of the holder's sensor position,
 * and markerDistance is the holder's offset.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x;

import androidx.annotation.NonNull;

import unnamed.SensorPositionHolder;

@Deprecated
public class SeposDTO {

    public final int type;

    public final float markerDistance;

    private SeposDTO(int type, float markerDistance) {
        this.type = type;
        this.markerDistance = markerDistance;
    }

    public static SeposDTO from(@NonNull SensorPositionHolder sensorPositionHolder) {
        return new SeposDTO(sensorPositionHolder.getSensorPosition().getId(), sensorPositionHolder.getOffset());
    }
}
