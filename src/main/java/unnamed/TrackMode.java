/*
 * Three track modes, each holding a resource id from ResourceIds7 as its code; all returns them in
 * declaration order in a new array.
 */
package unnamed;

public enum TrackMode {
    WAYPOINT_PATH(ResourceIds7.resourceId2131821257),
    SURFACE_TRACK(ResourceIds7.resourceId2131821256),
    NOTHING(ResourceIds7.resourceId2131821250);

    public final int code;

    TrackMode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    public static final TrackMode[] all() {
        return new TrackMode[]{WAYPOINT_PATH, SURFACE_TRACK, NOTHING};
    }
}
