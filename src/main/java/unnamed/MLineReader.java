/*
 * Builds an MLineEntity from a stream of numbered groups. initData must run first so that lineData
 * exists. Each parseGroup call then routes one group by its code: to the line's own fields, to the
 * current segment, or to the current element of that segment. Unknown codes go to
 * parseCommonGroup. Segments and elements are created as their opening codes arrive, so the codes
 * for later fields must come after them. pointIndex is shared by the parameter and area-fill
 * arrays.
 */
package unnamed;

public class MLineReader extends EventHandler2
{
	public MLineEntity lineData;
	public MLineSegment segment;
	public MLineElement pointArray;
	public int pointIndex = 0;
	private int parameterCount = 0;
	private int areaFillCount = 0;

	public MLineReader()
	{
	}

	@Override
	public String getTypeName()
	{
		return "MLINE";
	}

	@Override
	public void parseGroup(int groupCode, Event dOut)
	{
		switch (groupCode)
		{
			// Start point of the MLINE.
			case 10:
				lineData.getStartPoint().setX(dOut.getDoubleValue());
				break;

			case 20:
				lineData.getStartPoint().setY(dOut.getDoubleValue());
				break;

			case 30:
				lineData.getStartPoint().setZ(dOut.getDoubleValue());
				break;

			case 340:
				lineData.setStyleHandle(dOut.getValue());
				break;

			// Code 11 starts a new segment; 11-33 fill its three points.
			case 11:
				segment = new MLineSegment();
				// The segment is attached at once, so codes 21 to 33 that come later write into an
				// object the entity already holds.
				lineData.addSegment(segment);
				segment.getVertex().setX(dOut.getDoubleValue());
				break;

			case 21:
				segment.getVertex().setY(dOut.getDoubleValue());
				break;

			case 31:
				segment.getVertex().setZ(dOut.getDoubleValue());
				break;

			case 12:
				segment.getDirection().setX(dOut.getDoubleValue());
				break;

			case 22:
				segment.getDirection().setY(dOut.getDoubleValue());
				break;

			case 32:
				segment.getDirection().setZ(dOut.getDoubleValue());
				break;

			case 13:
				segment.getMiterDirection().setX(dOut.getDoubleValue());
				break;

			case 23:
				segment.getMiterDirection().setY(dOut.getDoubleValue());
				break;

			case 33:
				segment.getMiterDirection().setZ(dOut.getDoubleValue());
                break;

			case 2:
				lineData.setStyleName(dOut.getValue());
				break;

			case 71:
				lineData.setJustification(dOut.getIntValue());
				break;

			case 40:
				lineData.setScale(dOut.getDoubleValue());
				break;

			case 73:
				lineData.setVertexCount(dOut.getIntValue());
				break;

			// Starts a new element of the current segment.
			case 74:
				// Code 74 needs a segment from an earlier code 11, and the new element becomes the
				// target for codes 75, 41 and 42.
				segment.addElement(pointArray = new MLineElement());
				// A negative count is clamped to zero, and an array of that size is made. For
				// example, a count of 3 allows three code-41 values, and a fourth is ignored.
				parameterCount = Math.max(0, dOut.getIntValue());
				areaFillCount = 0;
				pointArray.setParameters(new double[parameterCount]);
				pointIndex = 0;
				break;

			case 70:
				lineData.setFlags(dOut.getIntValue());
				break;

			case 75:
				areaFillCount = Math.max(0, dOut.getIntValue());
				pointArray.setAreaFillParameters(new double[areaFillCount]);
				// pointIndex is reset because codes 41 and 42 share it, so the area-fill values
				// start at index 0.
				pointIndex = 0;
				break;

			case 41:
				// Values beyond the declared count are dropped without error.
				if (pointIndex >= 0 && pointIndex < parameterCount) {
					pointArray.setParameter(pointIndex, dOut.getDoubleValue());
					pointIndex++;
				}
				break;

			case 42:
				if (pointIndex >= 0 && pointIndex < areaFillCount) {
					pointArray.setAreaFillParameter(pointIndex, dOut.getDoubleValue());
					pointIndex++;
				}
				break;
            default:
		        // Codes not handled here are parsed against lineData as the target.
		        super.parseCommonGroup(groupCode, dOut, lineData);
		}
	}

	@Override
	public void initData()
	{
		lineData = new MLineEntity();
	}

	@Override
	public void finish()
	{
	}

	@Override
	public boolean isClosed()
	{
		return false;
	}

	@Override
	public MapElement getData()
	{
		return lineData;
	}
}
