/*
 * Builds a Polyline from a stream of numbered groups, each a code plus an event, stopping at code
 * -2 or at a SEQEND text. Groups before the first VERTEX set properties on the polyline; after it,
 * most codes go to the current vertex instead. Each vertex is added only when the next VERTEX or
 * the terminator arrives, so its own groups are read first and the last one is not lost. reset
 * creates the polyline and must run before handleGroup.
 */
package unnamed;

public class PolylineEntityReader extends EventHandler2 {

	public boolean reading = true;
	public Polyline polyline;
	public boolean seenVertex = false;
	public Vertex currentVertex;
	
	public PolylineEntityReader() {}
	
	@Override
	public void handleGroup(int code, Event event) {
		// The terminator adds the pending vertex, if any, and isReading turns false.
		if (code == -2 ||"SEQEND".equals(event.getText())) {
			if (seenVertex) {
				polyline.addVertex(currentVertex);
			}
			this.reading = false;
		} else {
			switch(code) {
			case 0:
				if ("VERTEX".equals(event.getText())) {
					// The first VERTEX adds nothing, since no vertex has been filled yet.
					if (!seenVertex) {
						seenVertex = true;
						// first vertex, don't add
					} else {
						polyline.addVertex(currentVertex);
					}
					currentVertex = new Vertex();
					currentVertex.attach(owner);
				}
				break;
			case 10: // vertex x
				if (seenVertex) {
					currentVertex.setX(event.getDoubleValue());
				}
				break;
			case 20: // vertex y
				if (seenVertex) {
					currentVertex.setY(event.getDoubleValue());
				}
				break;
			case 30: // vertex z
				if (seenVertex) {
					currentVertex.setZ(event.getDoubleValue());
				}
				break;
			// Codes 40, 41 and 71 to 74 go to the vertex once one has started, otherwise to the
			// polyline.
			case 40:
				if (seenVertex) {
					currentVertex.setOriginX(event.getDoubleValue());
				} else {
					polyline.setThickness(event.getDoubleValue());
				}
				break;
			case 41:
				if (seenVertex) {
					currentVertex.setTargetX(event.getDoubleValue());
				} else {
					polyline.setWidth(event.getDoubleValue());
				}
				break;
			case 42:
				if (seenVertex) {
					currentVertex.setOffset(event.getDoubleValue());
				}
				break;
			case 71:
				if (seenVertex) {
					currentVertex.setRowIndex(event.getIntValue());
				} else {
					polyline.setStyle(event.getIntValue());
				}
				break;
			case 72:
				if (seenVertex) {
					currentVertex.setColIndex(event.getIntValue());
				} else {
					polyline.setFlags(event.getIntValue());
				}
				break;
			case 73:
				if (seenVertex) {
					currentVertex.setDepth(event.getIntValue());
				} else {
					polyline.setDepthLevel(event.getIntValue());
				}
				break;
			case 74:
				if (seenVertex) {
					currentVertex.setWeight(event.getIntValue());
				} else {
					polyline.setWeightValue(event.getIntValue());
				}
				break;
			case 75:
				// Codes 75 and 39 always set the polyline, even after vertices begin.
				polyline.setColorIndex(event.getIntValue());
				break;
			case 39:
				polyline.setElevation(event.getDoubleValue());
				break;
			default:
				if (seenVertex) {
					// Other codes go to the base dispatcher with the same choice of target:
					// current vertex or polyline.
					super.dispatch(code, event, currentVertex);
				} else {
					super.dispatch(code, event, polyline);
				}
				break;
			}
		}
	}

	@Override
	public void reset() {
		this.reading = true;
		this.seenVertex = false;
		this.polyline = new Polyline();
	}

	@Override
	public MapElement getEntity() {
		return this.polyline;
	}
	
	@Override
	public void finish() {}

	@Override
	public boolean isReading() {
		return reading;
	}

	@Override
	public String getTypeName() {
		return "POLYLINE";
	}

}
