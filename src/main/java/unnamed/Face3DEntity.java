/*
 * A DXF entity whose type tag is the fixed string 3DFACE.
 */
package unnamed;

public class Face3DEntity extends DxfEntity {
    @Override
    public String getEntityType() {
        return "3DFACE";
    }
}
