/*
 * Receives the save dialog's choices for a stopped measurement and applies each one to the
 * fragment the listener was built with. Accepting, shortening and splitting save through
 * saveAndVisualize; continuing and discarding reselect the path instead. Every handler clears
 * pendingSave and stores a path id in the fragment's preferences under "LAST_FIELDPATH" plus the
 * field name.
 */
package unnamed;

    public class FieldPathListener implements FieldPathDialogHelper.Listener {

        private final LinRefFieldFragment outer;

        public FieldPathListener(LinRefFieldFragment outer) {
            this.outer = outer;
        }

        @Override
        public void onAccept(ProbeResult fieldPathResult) {
            // Passing -1 selects the path after the recorded one once loading finishes.
            outer.saveAndVisualize(fieldPathResult, -1);
            if(outer.mapView != null && outer.mapView.getPointOfView() == DisplayMode.DIRECTION) {
                outer.mapView.setUpsideDown(!outer.mapView.isUpsideDown());
            }
            outer.pendingSave = false;
            outer.getPreferences().edit().putLong("LAST_FIELDPATH"+outer.currentFieldName(), outer.lastFieldPath.getId()).apply();
        }

        @Override
        public void onContinueHere(ProbeResult fieldPathResult) {
            outer.onWaypointChanged(fieldPathResult);
            SensorSource fieldData = outer.getSensorSource();
            // Continues only when the sensor source has a timestamp; otherwise it logs and leaves
            // the track as it is.
            if(fieldData.getTimestamp() != null) {
                outer.trackController.continueMeasurement(fieldData, false);
            } else {
                Logger2.e("no current track to continue");
            }
            outer.measurementTimer.persistSpeed();
            outer.pendingSave = false;
            outer.getPreferences().edit().putLong("LAST_FIELDPATH"+outer.currentFieldName(), outer.lastFieldPath.getId()).apply();
        }

        @Override
        public void onDiscard(ProbeResult discard) {
            outer.onWaypointChanged(discard);
            outer.resetMeasurements();
            outer.measurementTimer.persistSpeed();
            outer.pendingSave = false;
            // Stores the id just before the discarded path: discarding path 12 records 11.
            outer.getPreferences().edit().putLong("LAST_FIELDPATH"+outer.currentFieldName(), discard.getId()-1).apply();
        }

        @Override
        public void onShorten(ProbeResult target, float distance) {
            final FieldContext context = (FieldContext) outer.getSensorSource();
            // The second distance is -1F here, where onSplit passes a real value; the callback
            // saves the first part and selects the path after it.
            outer.mapView.getFieldPathLayer().splitPath(target, distance,-1F, (first, second) -> addMeasurementCallback(context, first, second));
            outer.pendingSave = false;
            outer.measurementTimer.persistSpeed();
            outer.getPreferences().edit().putLong("LAST_FIELDPATH"+outer.currentFieldName(), outer.lastFieldPath.getId()).apply();
        }

        /**
         * Track geometry and processing go first, because saveAndVisualize then reads and clears
         * the field track state inside saveMeasurements.
         */
        private void addMeasurementCallback(FieldContext fc, ProbeResult first, ProbeResult second) {
            if (fc.getCurrentTrack() != null) {
                outer.applyTrackData(fc, fc.getCurrentTrack(), first);
            }
            outer.saveAndVisualize(first, -1);
        }

        @Override
        public void onSplit(ProbeResult fieldPathResult, float firstDistance, float secondDistance) {
            final FieldContext context = (FieldContext) outer.getSensorSource();
            outer.mapView.getFieldPathLayer().splitPath(fieldPathResult, firstDistance, secondDistance, (first, second) -> addMeasurementCallbackWithEnd(context, first, second));
            outer.pendingSave = false;
            outer.measurementTimer.persistSpeed();
            // The preference is written only when a last path is known.
            if (outer.lastFieldPath != null) {
                outer.getPreferences().edit().putLong("LAST_FIELDPATH"+outer.currentFieldName(), outer.lastFieldPath.getId()).apply();
            }
        }

        private void addMeasurementCallbackWithEnd(FieldContext fc, ProbeResult first, ProbeResult second) {
            if (fc.getCurrentTrack() != null) {
                outer.applyTrackData(fc, fc.getCurrentTrack(), first);
            }
            // After a split the second part's id is selected; with no second part the path after
            // the recorded one is.
            outer.saveAndVisualize(first, second != null ? second.getId() : -1);
        }

    }
