/*
 * Builds a ViewportElement from the DXF group-code and value pairs of one VIEWPORT entity.
 * initialize creates a fresh inactive element, handleCode receives each pair and writes the value
 * into the matching element property, and getDocument returns the element. Extended data after a
 * 1001 "ACAD" marker is positional, so inside that section each incoming code is replaced by the
 * next entry of a fixed table. Codes without a case here go to the base class's handleCommonCode.
 */
package unnamed;

public class DxfViewportReader extends EventHandler2 {

	public ViewportElement element;
	public boolean inAcadSection = false;
	/**
	 * Positional codes for ACAD extended data, indexed by codeIndex (33 entries). Entries with no
	 * case below, such as 1000, 1002 and 90, end up in handleCommonCode.
	 */
	public int[] codes = new int[] {1000, 1002, 1070, 17, 27, 37, 16, 26, 36, 51, 45, 12, 22, 42, 43, 44, 90, 72, 90, 90, 90, 90, 90, 90, 50, 13, 23, 14, 24, 15, 25, 90, 1002};
	/**
	 * Reset to 0 at each 1001 "ACAD" marker and advanced once per substituted pair.
	 */
	public int codeIndex = 0;

	@Override
	public void handleCode(int code, Event entityDetail) {
		// inside the ACAD extended data the group codes follow a fixed order
		if (inAcadSection && codeIndex < codes.length) {
			// Example: after 1001 "ACAD", the next pair is handled as 1000, the one after as 1002,
			// then 1070, then 17 (legend X). While the table is not used up, even a new 1001 is
			// substituted rather than re-checked.
			code = codes[codeIndex];
			codeIndex += 1;
		}
		else if (code == 1001 && entityDetail.getString().equals("ACAD")) {
			inAcadSection = true;
			codeIndex = 0;
		}
		else {
			// Any other code ends the section. This includes the first pair after all 33 table
			// entries are used up; that pair keeps its own code.
			inAcadSection = false;
		}
		// Switches on the code after substitution. The 1001 marker itself falls through to
		// default.
		switch (code) {
			case 1:
				element.setLabel(entityDetail.getString());
				break;

			// Both 1003 and 341 add a tag, so one element can collect several tags.
			case 1003:
				element.addTag(entityDetail.getString());
				break;

			case 10:
				element.getBorders().setX(entityDetail.getDouble());
				break;
			case 20:
				element.getBorders().setY(entityDetail.getDouble());
				break;
			case 30:
				element.getBorders().setZ(entityDetail.getDouble());
				break;
			case 12:
				element.getTiles().setX(entityDetail.getDouble());
				break;
			case 22:
				element.getTiles().setY(entityDetail.getDouble());
				break;
			case 32:
				element.getTiles().setZ(entityDetail.getDouble());
				break;
			case 13:
				element.getIcons().setX(entityDetail.getDouble());
				break;
			case 23:
				element.getIcons().setY(entityDetail.getDouble());
				break;
			case 14:
				element.getTexts().setX(entityDetail.getDouble());
				break;
			case 24:
				element.getTexts().setY(entityDetail.getDouble());
				break;
			case 15:
				element.getOverlays().setX(entityDetail.getDouble());
				break;
			case 25:
				element.getOverlays().setY(entityDetail.getDouble());
				break;
			case 16:
				element.getLines().setX(entityDetail.getDouble());
				break;
			case 26:
				element.getLines().setY(entityDetail.getDouble());
				break;
			case 36:
				element.getLines().setZ(entityDetail.getDouble());
				break;
			case 42:
				element.setMaxY(entityDetail.getDouble());
				break;
			case 45:
				element.setViewHeight(entityDetail.getDouble());
				break;

			case 17:
				element.getLegends().setX(entityDetail.getDouble());
				break;
			case 27:
				element.getLegends().setY(entityDetail.getDouble());
				break;
			case 37:
				element.getLegends().setZ(entityDetail.getDouble());
				break;
			case 40:
				element.setMinY(entityDetail.getDouble());
				break;
			case 41:
				element.setMinX(entityDetail.getDouble());
				break;

			case 43:
				element.setRotation(entityDetail.getDouble());
				break;
			case 44:
				element.setScale(entityDetail.getDouble());
				break;
			case 72:
				element.setOpacity(entityDetail.getDouble());
				break;
			case 79:
				element.setOrthoType(entityDetail.getInt());
				break;
			case 146:
				element.setHeading(entityDetail.getDouble());
				break;
			case 281:
				element.setDpi(entityDetail.getInt());
				break;
			case 341:
				element.addTag(entityDetail.getString());
				break;
			case 50:
				element.setStrokeWidth(entityDetail.getDouble());
				break;
			case 51:
				element.setAngle(entityDetail.getDouble());
				break;


			case 68:
				element.setHeight(entityDetail.getInt());
				break;

			case 69:
				element.setName(entityDetail.getString());
				break;

			case 110:
				element.getPolygons().setX(entityDetail.getDouble());
				break;
			case 111:
				element.getCircles().setX(entityDetail.getDouble());
				break;
			case 112:
				element.getMarkers().setX(entityDetail.getDouble());
				break;
			case 120:
				element.getPolygons().setY(entityDetail.getDouble());
				break;
			case 121:
				element.getCircles().setY(entityDetail.getDouble());
				break;
			case 122:
				element.getMarkers().setY(entityDetail.getDouble());
				break;
			case 130:
				element.getPolygons().setZ(entityDetail.getDouble());
				break;
			case 131:
				element.getCircles().setZ(entityDetail.getDouble());
				break;
			case 132:
				element.getMarkers().setZ(entityDetail.getDouble());
				break;


			default:
				// Passes the element so that shared codes are stored on the same object.
				super.handleCommonCode(code, entityDetail, element);
		}
	}

	@Override
	public void initialize() {
		// A new element for each entity, so values from an earlier viewport are not carried over.
		element = new ViewportElement();
		element.setActive(false);
	}

	@Override
	public MapElement getDocument() {
		return element;
	}

	@Override
	public void finish() {
	}

	@Override
	public boolean isEnabled() {
		// Always false, whatever was parsed.
		return false;
	}

	@Override
	public String getEntityType() {
		return "VIEWPORT";
	}
}
