/*
 * Averages angles in degrees around the circle. Each stored value becomes a unit vector, the
 * vectors are summed, and the direction of the sum is the mean. So 350 and 10 average to 0, not
 * 180.
 */
package unnamed;

import com.google.common.primitives.Floats;

import org.apache.commons.math3.geometry.euclidean.twod.Vector2D;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CircularMeanAngle extends MovingAverage {

    public CircularMeanAngle(int size, float value) {
        super(size, value);
    }

    @Override
    public float getAverage() {
        // The first count slots of the ring buffer are the stored values.
        Iterable<Float> slice = Floats.asList(buffer).subList(0, count);
        Iterator<Float> it = slice.iterator();

        // angles as unit vectors
        List<Vector2D> circularMeans = new ArrayList<>(10);
        while (it.hasNext()) {
            float d = it.next();
            double x = Math.cos(Math.toRadians(d));
            double y = Math.sin(Math.toRadians(d));
            circularMeans.add(new Vector2D(x,y));
        }

        Vector2D sum = new Vector2D(0,0);
        Iterator<Vector2D> vectors = circularMeans.iterator();

        while (vectors.hasNext()) {
            Vector2D vector = vectors.next();
            sum = sum.add(vector);
        }

        // atan2 returns a value in (-180, 180] degrees. With count 0 the sum stays (0, 0), and
        // atan2(0, 0) gives 0.
        return (float)Math.toDegrees(Math.atan2(sum.getY(), sum.getX()));
    }

}
