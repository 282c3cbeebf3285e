/*
 * Holds the settings and drawing collections of one map viewport element as public mutable fields,
 * reached through plain setters and getters. The constructor gives each collection a fresh empty
 * container, sets name and label to empty strings, and starts layerIndex, height and heading at
 * zero, with enabled and visible false. The bounds, angle, scale, opacity, dpi and the other
 * numeric settings keep Java's default of zero until their setters are called.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class ViewportElement extends MapElement {

    public ViewportElement() {

        // Empty strings rather than null, so name and label can be read before setName or setLabel
        // is called.
        this.name = "";
        this.label = "";
        this.paths = new Matrix2();
        this.fills = new Matrix2();
        this.borders = new Matrix2();
        this.icons = new Matrix2();
        this.texts = new Matrix2();
        this.overlays = new Matrix2();
        // lines, polygons, circles and markers use SlotState, while the other collections use
        // Matrix2. The getters return these same instances, so callers fill them in place.
        this.lines = new SlotState();
        this.tiles = new Matrix2();
        this.legends = new Matrix2();
        this.polygons = new SlotState();
        this.circles = new SlotState();
        this.markers = new SlotState();
        this.layerIndex = 0;
        this.height = 0;
        this.heading = 0.0;
        this.enabled = false;
        this.visible = false;
        // A raw HashSet, so addTag stores each distinct tag only once.
        this.tags = new HashSet();
    }

    @Override
    public String getType() {
        return "VIEWPORT";
    }

    public void addTag(String tag) {
        this.tags.add(tag);
    }

    public void setLayerIndex(int layer) {
        this.layerIndex = layer;
    }

    public void setHeight(int h) {
        this.height = h;
    }

    public void setHeading(double oh) {
        this.heading = oh;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVisible(boolean v) {
        this.visible = v;
    }

    public void setMinX(double minx) {
        this.minX = minx;
    }

    public void setMinY(double miny) {
        this.minY = miny;
    }

    public void setMaxX(double maxx) {
        this.maxX = maxx;
    }

    public void setMaxY(double maxy) {
        this.maxY = maxy;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public void setRotation(double rotation) {
        this.rotation = rotation;
    }

    public void setOpacity(double opacity) {
        this.opacity = opacity;
    }

    public void setStrokeWidth(double sw) {
        this.strokeWidth = sw;
    }

    public void setSpacing(double spacing) {
        this.spacing = spacing;
    }

    public void setLabel(String label) {
        this.label = label;
    }


    public SlotState getLines() {return lines;}

    public Matrix2 getTiles() {return tiles;}

    public Matrix2 getLegends() {return legends;}

    public Matrix2 getBorders(){ return borders;}

    public Matrix2 getPaths(){ return paths;}
    public Matrix2 getIcons(){ return icons;}
    public SlotState getMarkers(){ return markers;}
    public Matrix2 getTexts(){ return texts;}
    public Matrix2 getOverlays(){ return overlays;}
    public SlotState getPolygons(){ return polygons;}
    public SlotState getCircles(){ return circles;}

    /**
     * The fields are public, so code outside the setters can change them too. enabled has no
     * setter here, and fills has no getter.
     */
    public String name;
    public String label;
    public SlotState circles;
    public SlotState markers;
    public SlotState polygons;

    public int layerIndex;

    public double heading;

    public boolean enabled;
    public boolean visible;

    public Matrix2 fills;
    public Matrix2 paths;
    public Matrix2 icons;
    public Matrix2 overlays;
    public Matrix2 tiles;
    public Matrix2 legends;

    public int height;
    public Matrix2 texts;
    public Matrix2 borders;
    public SlotState lines;

    public double minX;
    public double maxX;
    public double minY;
    public double maxY;

    public double angle;
    public double opacity;
    public double scale;
    public double rotation;
    public int dpi;
    public double strokeWidth;
    public double spacing;


    public Set tags;
}
