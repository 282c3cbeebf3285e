/*
 * Three kinds of site, each carrying a numeric code and a resource id from ResourceIds7, with
 * lookup of a kind by its code.
 */
package unnamed;

public enum SiteKind {
    PROJECT(0, ResourceIds7.resourceId2131821795),
    FIELDZERO(1, ResourceIds7.resourceId2131821794),
    BOREHOLEGRID(2, ResourceIds7.resourceId2131821793);

    public final int code;
    public final int zoneCode;

    SiteKind(int code, int zoneCode) {
        this.code = code;
        this.zoneCode = zoneCode;
    }

    public static SiteKind[] all() {
        // Returns a new array on each call, in declaration order.
        return new SiteKind[]{PROJECT, FIELDZERO, BOREHOLEGRID};
    }

    public static SiteKind fromCode(int code) {
        SiteKind[] values = values();
        for (SiteKind site : values) {
            // Linear scan by code; a code that matches no kind returns null, so callers must check
            // for null.
            if (site.getCode() == code) {
                return site;
            }
        }
        return null;
    }

    public int getCode() { return code; }

    public int getZoneCode() { return zoneCode; }
}
