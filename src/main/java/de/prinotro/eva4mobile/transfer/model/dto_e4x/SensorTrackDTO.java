/*
 * Deprecated, versioned export record linking a track to its probe: the uuid comes from the track,
 * and the probe id and data position come from the probe.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x;

import androidx.annotation.NonNull;

import unnamed.Probe2;
import unnamed.SensorTrackEntity;
import unnamed.SurfaceSensorTrackEntity;

@Deprecated
public class SensorTrackDTO implements ExportableFile {

    public final String uuid;
    public final long probeId;
    public final int dataPos;

    private SensorTrackDTO(String uuid, long probeId, int dataPos) {
        this.uuid = uuid;
        this.probeId = probeId;
        this.dataPos = dataPos;
    }

    public static SensorTrackDTO from(@NonNull SensorTrackEntity track, @NonNull Probe2 probe) {
        return new SensorTrackDTO(track.getUuid(), probe.getId(), probe.getDataPos());
    }

    /**
     * Same mapping as the overload above, applied to surface sensor tracks.
     */
    public static SensorTrackDTO from(@NonNull SurfaceSensorTrackEntity track, @NonNull Probe2 probe) {
        return new SensorTrackDTO(track.getUuid(), probe.getId(), probe.getDataPos());
    }

    @Override
    public int getFileVersion() {
        return 1;
    }

}
