package de.prinotro.eva4mobile.transfer.model.dto_e4x2;

import unnamed.nr2;

/**
 * The nr2 strings run from "0" to "4" in declaration order.
 */
public enum FieldStatusE4X2 {
    @nr2("0")
    Planned,

    @nr2("1")
    UnReviewed,

    @nr2("2")
    Indeterminate,

    @nr2("3")
    Released,

    @nr2("4")
    Locked;
}
