/*
 * Two report kinds, measurement and status.
 */
package unnamed;

	public enum ReportType {
	    MEASUREMENT,
	    STATUS,
	}
