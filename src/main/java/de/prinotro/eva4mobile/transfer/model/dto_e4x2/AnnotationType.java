package de.prinotro.eva4mobile.transfer.model.dto_e4x2;

import unnamed.nr2;

/**
 * Each constant's nr2 string equals its numberRep, and both also equal its ordinal.
 */
public enum AnnotationType {

    @nr2("0")
    Ellipse(0),

    @nr2("1")
    Rectangle(1),

    @nr2("2")
    Arrow(2),

    @nr2("3")
    Text(3),

    @nr2("4")
    Polygon(4),

    @nr2("5")
    FreeHand(5),

    @nr2("6")
    Ruler(6);

    private final int numberRep;

    AnnotationType(final int numberRep) {
        this.numberRep = numberRep;
    }

    public final int getNumberRep() {
        return this.numberRep;
    }

}
