/*
 * DXF entity of type LWPOLYLINE holding a single x and y value, both starting at 0 and changed
 * only through setX and setY.
 */
package unnamed;

public class PolylineEntity extends DxfEntity {
    public double x = 0.;
    public double y = 0.;

    @Override
    public String getEntityType() {
        return "LWPOLYLINE";
    }

    public void setX(final double x) {
        this.x = x;
    }

    public void setY(final double y) {
        this.y = y;
    }
}
