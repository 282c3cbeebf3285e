/*
 * Deprecated export record of a probe. Id and data position are copied, while x, y and z are
 * stored divided by 100, e.g. a position of 250 becomes 2.5.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x;

import androidx.annotation.NonNull;

import unnamed.Probe2;

@Deprecated
public class ProbeDTO {

    public final long id;
    public final int dataPos;
    /**
     * Unlike id and dataPos, the coordinates are not final.
     */
    public float x;
    public float y;
    public float z;

    private ProbeDTO(long id, int dataPos, float x, float y, float z) {
        this.id = id;
        this.dataPos = dataPos;
        this.x = x / 100;
        this.y = y / 100;
        this.z = z / 100;
    }

    public static ProbeDTO from(@NonNull Probe2 probe) {
        return new ProbeDTO(probe.getId(), probe.getDataPos(), probe.getXPosition(), probe.getYPosition(), probe.getZPosition());
    }
}
