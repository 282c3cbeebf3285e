/*
 * Collects item changes into a TrackMetrics: onItemChanged maps each numeric code to one setter,
 * reset starts a fresh object, and dismiss passes the collected object to the callback. controller
 * is null until reset runs or it is assigned, and onItemChanged dereferences it, so one of these
 * has to happen first.
 */
package unnamed;

public class ViewCommandHandler extends AbstractCallbackHolder {
    public TrackMetrics controller;

    /**
     * Codes 10, 20 and 30 set latitude, longitude and altitude of the center bounds; adding 100
     * targets the left bounds, 101 the right bounds and 102 the position, so 121 is the
     * right-bounds longitude. Each case reads the event with the accessor its setter takes;
     * unlisted codes are ignored.
     */
    @Override
    public void onItemChanged(final int code, final Event event) {
        switch (code) {
            case 79:
                controller.setMode(event.asInt());
                break;
            case 50:
                controller.setHeading(event.asDouble());
                break;
            case 281:
                controller.setCount(event.asInt());
                break;
            case 10:
                controller.getCenterBounds().setLatitude(event.asDouble());
                break;
            case 20:
                controller.getCenterBounds().setLongitude(event.asDouble());
                break;
            case 30:
                controller.getCenterBounds().setAltitude(event.asDouble());
                break;
            case 110:
                controller.getLeftBounds().setLatitude(event.asDouble());
                break;
            case 120:
                controller.getLeftBounds().setLongitude(event.asDouble());
                break;
            case 130:
                controller.getLeftBounds().setAltitude(event.asDouble());
                break;
            case 111:
                controller.getRightBounds().setLatitude(event.asDouble());
                break;
            case 121:
                controller.getRightBounds().setLongitude(event.asDouble());
                break;
            case 131:
                controller.getRightBounds().setAltitude(event.asDouble());
                break;
            case 112:
                controller.getPosition().setLatitude(event.asDouble());
                break;
            case 122:
                controller.getPosition().setLongitude(event.asDouble());
                break;
            case 132:
                controller.getPosition().setAltitude(event.asDouble());
                break;
            case 40:
                controller.setTotalDistance(event.asDouble());
                break;
            case 2:
                controller.setLabel(event.asString());
                break;
            case 41:
                controller.setSumX(event.asDouble());
                break;
            case 42:
                controller.setSumY(event.asDouble());
                break;
            case 43:
                controller.setStartDistance(event.asDouble());
                break;
            case 44:
                controller.setEndDistance(event.asDouble());
                break;
            case 146:
                controller.setGapDistance(event.asDouble());
                break;
            case 72:
                controller.setClosed(event.asBoolean());
                break;
            default:
                break;
        }
    }

    @Override
    public String getTitle() {
        return "VIEW";
    }

    /**
     * Passes the controller object itself to the callback.
     */
    @Override
    public void dismiss() {
        callback.handle(controller);
    }

    @Override
    public void reset() {
        // Replaces the object rather than clearing it, so one already handed out by dismiss is not
        // changed by later item changes.
        controller = new TrackMetrics();
    }

}
