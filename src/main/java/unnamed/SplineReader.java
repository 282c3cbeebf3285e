/*
 * Builds a SplineEntity from a stream of numbered groups. initData must run first. Codes 10 to 13
 * each add a point of type 0 to 3, and later Y and Z codes update the newest point. The count
 * codes allocate the knot and weight arrays, and codes 40 and 41 fill those arrays in order.
 * finish then attaches both arrays to the entity. Unknown codes go to parseCommonGroup.
 */
package unnamed;

public class SplineReader extends EventHandler2
{
	public SplineEntity splineData;
	public SplinePoint segment;
	public int knotIndex = 0;
	public double[] knots;
	public int weightIndex = 0;
	public double[] weights;

	public SplineReader()
	{
	}

	@Override
	public String getTypeName()
	{
		return "SPLINE";
	}

	@Override
	public void parseGroup(int groupCode, Event dOut)
	{
		switch (groupCode)
		{
			// Codes 10 to 13 each start a new point; the code selects its type.
			case 10:
				// The point is added to the entity at once. Later codes 20 to 33 write into the
				// newest point, whichever of codes 10 to 13 created it.
				segment = new SplinePoint();
				segment.setType(0);
				segment.setX(dOut.getDoubleValue());
				splineData.addPoint(segment);
				break;

			case 20:
				segment.setY(dOut.getDoubleValue());
				break;

			case 30:
				segment.setZ(dOut.getDoubleValue());
				break;

			case 11:
				segment = new SplinePoint();
				segment.setType(1);
				segment.setX(dOut.getDoubleValue());
				splineData.addPoint(segment);
				break;

			case 21:
				segment.setY(dOut.getDoubleValue());
				break;

			case 31:
				segment.setZ(dOut.getDoubleValue());
				break;

			case 12:
				segment = new SplinePoint();
				segment.setType(2);
				segment.setX(dOut.getDoubleValue());
				splineData.addPoint(segment);
				break;

			case 22:
				segment.setY(dOut.getDoubleValue());
				break;

			case 32:
				segment.setZ(dOut.getDoubleValue());
				break;

			case 13:
				segment = new SplinePoint();
				segment.setType(3);
				segment.setX(dOut.getDoubleValue());
				splineData.addPoint(segment);
				break;

			case 23:
				segment.setY(dOut.getDoubleValue());
				break;

			case 33:
				segment.setZ(dOut.getDoubleValue());
				break;

			case 71:
				splineData.setDegree(dOut.getIntValue());
				break;

			case 42:
				splineData.setKnotTolerance(dOut.getDoubleValue());
				break;

			// The knot values
			case 40:
				// Knot values that arrive before a count code, or beyond the declared count, are
				// dropped without error.
				if (knots != null && knotIndex >= 0 && knotIndex < knots.length) {
					knots[knotIndex] = dOut.getDoubleValue();
					knotIndex++;
				}
				break;

			// The weight values
			case 41:
				// Weights follow the same rule as knots and are bounded by the array that code 73
				// allocates.
				if (weights != null && weightIndex >= 0 && weightIndex < weights.length) {
					weights[weightIndex] = dOut.getDoubleValue();
					weightIndex++;
				}
				break;

			// The number of knots
			case 72:
				// A new array replaces any earlier one and the index restarts at 0. For example, a
				// count of 8 makes eight slots, filled by the next eight code-40 groups. The
				// entity gets the unclamped count.
				knots = new double[arraySize(dOut)];
				knotIndex = 0;
				splineData.setKnotCount(dOut.getIntValue());
				break;

			// Code 95 sizes and resets the knot array exactly as code 72 does.
			case 95:
				knots = new double[arraySize(dOut)];
				knotIndex = 0;
				splineData.setKnotCount(dOut.getIntValue());
				break;

			// The number of control points
			case 73:
				// The weight array is sized by the control point count, so one weight is expected
				// per control point.
				weights = new double[arraySize(dOut)];
				weightIndex = 0;
				splineData.setControlPointCount(dOut.getIntValue());
				break;

			// The number of fit points
			case 74:
				splineData.setFitPointCount(dOut.getIntValue());
                break;

			case 43:
			    splineData.setControlPointTolerance(dOut.getDoubleValue());
                break;

			case 44:
			    splineData.setFitTolerance(dOut.getDoubleValue());
                break;

			default:
		        super.parseCommonGroup(groupCode, dOut, splineData);
		}
	}

	/**
	 * Clamps negative counts to zero so that array allocation cannot throw.
	 */
	private static int arraySize(Event dOut)
	{
		return Math.max(0, dOut.getIntValue());
	}

	@Override
	public void initData()
	{
		splineData = new SplineEntity();
	}

	@Override
	public void finish()
	{
		// If no count code arrived, the arrays are still null when they are handed over. The
		// values are only attached here, so the entity has no knots or weights until finish runs.
		splineData.setKnots(knots);
		splineData.setWeights(weights);
	}

	@Override
	public boolean isClosed()
	{
		return false;
	}

	@Override
	public MapElement getData()
	{
		return splineData;
	}
}
