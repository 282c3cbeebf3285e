/*
 * Parses sentence bodies into data points, choosing the type by comparing bytes against prefixes
 * taken from sentence type names. A body longer than seven bytes that contains an asterisk yields
 * a unit, link or name-value record; any other body gives null. The version set beforehand is
 * copied into unit messages only.
 */
package unnamed;

public class ProtocolParser extends NmeaSentenceParser {
	public static final byte[] flmesPrefix = new byte[3];
	public static final byte[] flcucPrefix = new byte[3];
	public static final byte[] flcusPrefix = new byte[3];
	public static final byte[] flcuvPrefix = new byte[3];

	static {
		// Each prefix is bytes 2 to 4 of the type name, so FLMES gives MES.
		System.arraycopy(FileFilters.SentenceType.FLMES.name().getBytes(), 2, flmesPrefix, 0, 3);
		System.arraycopy(FileFilters.SentenceType.FLCUC.name().getBytes(), 2, flcucPrefix, 0, 3);
		System.arraycopy(FileFilters.SentenceType.FLCUS.name().getBytes(), 2, flcusPrefix, 0, 3);
		System.arraycopy(FileFilters.SentenceType.FLCUV.name().getBytes(), 2, flcuvPrefix, 0, 3);
	}

	public int version;

	@Override
	public DataPoint parseBody(byte[] body) throws ValidationException, FormatException, ParseFailureException, FormattedMessage3, InvalidFieldException, SentenceFieldException, FormattedMessageA, UnitParseException {
		if (body.length > 7) {
			// Byte 3 equal to the first FLMES prefix byte selects the unit sentence. Other bodies
			// are told apart by byte 5, where S and V both take the FLCUS fields and C takes the
			// FLCUC ones.
			if (body[3] == flmesPrefix[0]) {
				if (containsAsterisk(body)) {
					PowerOfTenUnit message = new PowerOfTenUnit();
					String[] tokens = splitFields(body, FileFilters.SentenceType.FLMES);
					message.setUnitName(tokens[0]);
					try {
						// A bad exponent is reported as an invalid field that carries the raw
						// token.
						message.setExponentFromText(tokens[1]);
					} catch (NumberFormatException e) {
						throw new InvalidFieldException(tokens[1]);
					}
					message.setUnit(tokens[2]);
					message.setVersion(version);
					return message;
				}
			} else {
				if (body[5] == flcusPrefix[2] || body[5] == flcuvPrefix[2]) {
					if (containsAsterisk(body)) {
						LinkNode message = new LinkNode();
						String[] tokens = splitFields(body, FileFilters.SentenceType.FLCUS);
						message.setIdentifier(tokens[0]);
						message.setKind(tokens[1]);
						message.setStatus(tokens[2]);
						message.setLabel(tokens[3]);
						message.setValue(tokens[4]);
						return message;
					}
				} else if (body[5] == flcucPrefix[2]) {
					if (containsAsterisk(body)) {
						CucRecord message = new CucRecord();
						String[] tokens = splitFields(body, FileFilters.SentenceType.FLCUC);
						message.setName(tokens[0]);
						message.setValue(tokens[1]);
						return message;
					}
				}
			}
		}
		return null;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
