/*
 * Fills one ImageEntity from numbered attribute values, each code choosing a single field. Codes
 * 10, 20 and 30 set the insert point's x, y and z; 11, 21 and 31 set the U vector; 12, 22 and 32
 * set the V vector; 13 and 23 set width and height. Clip points arrive as code 14 followed by code
 * 24. Codes not listed go to the shared attribute handling. createState must run before any
 * applyAttribute call, because it creates the entity.
 */
package unnamed;

/*
 * Evaluates an image tag
 *
 */
public class ImageTag extends EventHandler2 {
    /**
     * Entity being filled; it is null until createState runs.
     */
    public ImageEntity imageState;
    /**
     * Most recent clip point, kept so that a later code 24 can set its Y.
     */
    public Matrix2 imageData;

    @Override
    public String getTagName() {
        return "IMAGE";
    }

    @Override
    public void applyAttribute(int type, Event tokenInfo) {
        switch (type) {
            case 10:
                imageState.getInsertPoint().setX(tokenInfo.getDoubleValue());
                break;
            case 11:
                imageState.getUVector().setX(tokenInfo.getDoubleValue());
                break;
            case 12:
                imageState.getVVector().setX(tokenInfo.getDoubleValue());
                break;
            case 13:
                imageState.setWidth(tokenInfo.getDoubleValue());
                break;
            case 14:
                // Each code 14 starts a new point and adds it to the clip list at once, so the Y
                // set later by code 24 lands in that same point.
                imageData = new Matrix2();
                imageData.setX(tokenInfo.getDoubleValue());
                imageState.addClipPoint(imageData);
                break;
            case 71:
                // A value of 1 marks a rectangular clip and 2 a polygonal one; any other value
                // leaves both flags unchanged.
                if (tokenInfo.getIntegerValue() == 1)
                    imageState.setRectangularClip(true);
                else if (tokenInfo.getIntegerValue() == 2)
                    imageState.setPolygonalClip(true);
                break;
            case 340:
                imageState.setImageDefHandle(tokenInfo.getValue());
                break;
            case 282:
                imageState.setContrast(tokenInfo.getDoubleValue());
                break;
            case 281:
                imageState.setBrightness(tokenInfo.getDoubleValue());
                break;
            case 280:
                imageState.setClipping(tokenInfo.getBooleanValue());
                break;
            case 283:
                imageState.setFade(tokenInfo.getDoubleValue());
                break;
            case 20:
                imageState.getInsertPoint().setY(tokenInfo.getDoubleValue());
                break;
            case 21:
                imageState.getUVector().setY(tokenInfo.getDoubleValue());
                break;
            case 22:
                imageState.getVVector().setY(tokenInfo.getDoubleValue());
                break;
            case 23:
                imageState.setHeight(tokenInfo.getDoubleValue());
                break;
            case 24:
                // Needs an earlier code 14, since imageData is only created there.
                imageData.setY(tokenInfo.getDoubleValue());
                break;
            case 30:
                imageState.getInsertPoint().setZ(tokenInfo.getDoubleValue());
                break;
            case 31:
                imageState.getUVector().setZ(tokenInfo.getDoubleValue());
                break;
            case 32:
                imageState.getVVector().setZ(tokenInfo.getDoubleValue());
                break;
            default:
                // Any code not matched above is applied to the entity by the shared handler.
                super.applyCommonAttribute(type, tokenInfo, imageState);
        }

    }

    @Override
    public Entity getImageState() {
        return imageState;
    }

    @Override
    public boolean isFinished() {
        return false;
    }

    /**
     * Does nothing; the entity is replaced only when createState runs again.
     */
    @Override
    public void reset() {
    }

    @Override
    public void createState() {
        // Each call discards the previous entity and binds the new one to the current document.
        imageState = new ImageEntity();
        imageState.setDocument(document);
    }
}
