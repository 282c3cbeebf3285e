package de.prinotro.eva4mobile.transfer.model.dto_e4x2;

import unnamed.nr2;

/**
 * The nr2 strings run from "0" to "5" in declaration order.
 */
public enum BoreholeStatusE4X2 {
    @nr2("0")
    Undefined,

    @nr2("1")
    ReleasedAfterFindingsSalvage,

    @nr2("2")
    Released,

    @nr2("3")
    NotReleased,

    @nr2("4")
    OustandingBore,

    @nr2("5")
    BoreObstacle;

}
