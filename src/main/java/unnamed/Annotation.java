/*
 * Holds one annotation's geometry and style as fixed values, except the database id and the
 * bounds, which can be set after construction. The bounds come from the caller or, when null, from
 * the rectangle spanned by the two meter coordinates. Each getter returns its field unchanged.
 */
package unnamed;

import de.prinotro.eva4mobile.transfer.model.dto_e4x2.AnnotationType;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.TextLocation;

/**
 * A drawing on a field (arrow, ellipse, free hand, ruler, polygon, rectangle, text): one row of
 * the `annotations` table. Positions and sizes are in meters of the project.
 */
public class Annotation {
    /**
     * The constructor does not set this, so it is 0 until setId is called.
     */
    private long id;
    private final long projectId;
    private final String uuid;
    private final AnnotationType type;
    /**
     * This and secondaryMeter are the two reference points in project meters; when no bounds are
     * passed, both must be non-null, because the constructor reads their x and y.
     */
    private final Coordinate primaryMeter;
    private final Coordinate secondaryMeter;
    private final float width;
    private final float height;
    private final float angle;
    private final float opacity;
    private final int borderColor;
    private final float borderThickness;
    /**
     * Position in drawing order among the project's annotations.
     */
    private final int zOrder;
    private final String text;
    private final float textFontSize;
    private final int textColor;
    private final String textFontFamily;
    private final TextLocation textLocation;
    private final boolean drawBoundingBox;
    private final int fillColor;
    private final ComplexContour complexContour;
    /**
     * Not final, because setBounds can replace it after construction.
     */
    private Bounds2 bounds;
    private final String additionalJsonData;

    public Annotation(long projectId, String uuid, AnnotationType type, Coordinate primaryMeter, Coordinate secondaryMeter,
                      float width, float height, float angle, float opacity, int borderColor, float borderThickness,
                      int zOrder, String text, float textFontSize, int textColor, String textFontFamily,
                      TextLocation textLocation, boolean drawBoundingBox, int fillColor, ComplexContour complexContour,
                      Bounds2 bounds, String additionalJsonData) {
        this.projectId = projectId;
        this.uuid = uuid;
        this.type = type;
        this.primaryMeter = primaryMeter;
        this.secondaryMeter = secondaryMeter;
        this.width = width;
        this.height = height;
        this.angle = angle;
        this.opacity = opacity;
        this.borderColor = borderColor;
        this.borderThickness = borderThickness;
        this.zOrder = zOrder;
        this.text = text;
        this.textFontSize = textFontSize;
        this.textColor = textColor;
        this.textFontFamily = textFontFamily;
        this.textLocation = textLocation;
        this.drawBoundingBox = drawBoundingBox;
        this.fillColor = fillColor;
        this.complexContour = complexContour;
        // Without given bounds, the box spanned by the two points is used, passed as min x, max y,
        // max x, min y. For example, primary (2, 5) and secondary (4, 1) give (2, 5, 4, 1), in
        // whichever order the points come.
        this.bounds = bounds != null ? bounds : new Bounds2(Math.min(primaryMeter.getX(), secondaryMeter.getX()), Math.max(primaryMeter.getY(), secondaryMeter.getY()),
                Math.max(primaryMeter.getX(), secondaryMeter.getX()), Math.min(primaryMeter.getY(), secondaryMeter.getY()));
        this.additionalJsonData = additionalJsonData;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getProjectId() { return projectId; }
    public String getUuid() { return uuid; }
    public AnnotationType getType() { return type; }
    public Coordinate getPrimaryMeter() { return primaryMeter; }
    public Coordinate getSecondaryMeter() { return secondaryMeter; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public float getAngle() { return angle; }
    public float getOpacity() { return opacity; }
    public int getBorderColor() { return borderColor; }
    public float getBorderThickness() { return borderThickness; }
    public int getZOrder() { return zOrder; }
    public String getText() { return text; }
    public float getTextFontSize() { return textFontSize; }
    public int getTextColor() { return textColor; }
    public String getTextFontFamily() { return textFontFamily; }
    public TextLocation getTextLocation() { return textLocation; }
    public boolean isDrawBoundingBox() { return drawBoundingBox; }
    public int getFillColor() { return fillColor; }
    public ComplexContour getComplexContour() { return complexContour; }
    public Bounds2 getBounds() { return bounds; }
    /**
     * Replaces the box set at construction; the code here never recomputes it from the points.
     */
    public void setBounds(Bounds2 bounds) { this.bounds = bounds; }
    public String getAdditionalJsonData() { return additionalJsonData; }
}
