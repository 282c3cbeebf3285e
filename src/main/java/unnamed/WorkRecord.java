/*
 * Pairs a name with a data value, each with a getter.
 */
package unnamed;

public final class WorkRecord {
	public String name;
	public androidx.work.b data;

	public final androidx.work.b getData() {
		return data;
	}

	public final String getName() {
		return name;
	}
}
