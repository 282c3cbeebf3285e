/*
 * Mutable model of a DXF HATCH entity. Its fields hold pattern, gradient and fill settings, with
 * defaults of 1.0 for scale and zero, false or empty for the rest. Boundaries are collected
 * through addBoundary and read back through iterateBoundaries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HatchEntity extends DxfEntity {
    public double elevation;
    public String patternName = "";
    public boolean solidFill = false;
    public int loopCount = 0;
    public int pathType = 0;
    public int seedCount = 0;
    public int edgeCount = 0;
    public double angle = 0.0;
    public double scale = 1.0;
    public boolean associative = false;
    public boolean hatchFlag = false;
    public int patternIndex = 0;
    public double patternAngle = 0.0;
    public int colorIndex = 0;
    public double gradientAngle = 0.0;
    public int gradientShade = 0;
    public boolean doubleHatch = false;
    public Matrix2 extendedData = new Matrix2();
    /**
     * addBoundary adds only HatchBoundary objects, but this public raw list can also be filled
     * directly.
     */
    public List boundaries = new ArrayList();
    public List seedPoints = new ArrayList();
    public String gradientName = "";

    @Override
    public String getEntityType() {
        return "HATCH";
    }

    public void setGradientName(String name) {
        gradientName = name;
    }

    public void setPatternName(String name) {
        patternName = name;
    }

    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    public void addBoundary(HatchBoundary boundary) {
        boundaries.add(boundary);
    }

    /**
     * Returns the iterator of the live list, not of a copy. Its remove deletes boundaries from
     * this entity, and adding a boundary while iterating makes the iterator throw.
     */
    public Iterator iterateBoundaries() {
        return boundaries.iterator();
    }

    /**
     * Returns the stored matrix itself, so changes made through it affect this entity.
     */
    public Matrix2 getExtendedData() {
        return extendedData;
    }
}
