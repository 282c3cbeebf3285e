/*
 * DXF entity handler that reports its type as 3DFACE and sets a new Face3d as its entity in
 * initChildren.
 */
package unnamed;

public class Face3dEntity extends DxfEntityHandler {
    public String entityName = "TRACE";

    @Override
    public String getEntityType() {
        return "3DFACE";
    }

    @Override
    public void initChildren() {
        this.entity = new Face3d();
    }
}
