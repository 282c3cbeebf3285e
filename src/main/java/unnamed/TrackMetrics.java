/*
 * Holds per-track values: positions, bounds, distances, a label, a count, a mode, a heading and a
 * closed flag. Every field is public and mutable. Fields start at zero, an empty label, false, or
 * freshly created vectors and matrices. The setters simply assign, without checks.
 */
package unnamed;

// Class containing metrics for Tracks
    public class TrackMetrics {
        public Matrix2 position = new Matrix2();
        public double sumX = 0.0;
        public double sumY = 0.0;
        public String label = "";

        public Vector3 startPoint = new Vector3();
        public Matrix2 endPoint = new Matrix2();

        public double startDistance = 0.0;
        public double endDistance = 0.0;
        public double gapDistance = 0.0;
        public double totalDistance = 0.0;

        public int count = 0;
        public Vector3 leftBounds = new Vector3();
        public Vector3 rightBounds = new Vector3();
        public Vector3 centerBounds = new Vector3();

        /**
         * Starts at 0; setMode stores any int as given.
         */
        public int mode = 0;
        public double heading = 0.0;

        public boolean closed = false;

        /**
         * Returns the field itself rather than a copy, so changes made by the caller alter this
         * object; the bounds getters behave the same way.
         */
        public Matrix2 getPosition() {
            return position;
        }

        public Vector3 getLeftBounds() {
            return leftBounds;
        }

        public Vector3 getRightBounds() {
            return rightBounds;
        }

        public Vector3 getCenterBounds() {
            return centerBounds;
        }

        /**
         * Plain assignment with no range or sign check, so negative or NaN values are stored as
         * given.
         */
        public void setGapDistance(double gapDistance) {
            this.gapDistance = gapDistance;
        }

        public void setEndDistance(double endDistance) {
            this.endDistance = endDistance;
        }

        public void setSumX(double sumX) {
            this.sumX = sumX;
        }

        public void setStartDistance(double startDistance) {
            this.startDistance = startDistance;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setTotalDistance(double totalDistance) {
            this.totalDistance = totalDistance;
        }

        public void setHeading(double heading) {
            this.heading = heading;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setClosed(boolean closed) {
            this.closed = closed;
        }

        public void setSumY(double sumY) {
            this.sumY = sumY;
        }
    }
