package de.prinotro.eva4mobile.transfer.model.dto_e4x2;

import unnamed.nr2;

/**
 * The nr2 strings follow declaration order: UNSPECIFIED is "0" and FIELD is "1".
 */
public enum ChangeLogItemTypeE4X2 {
    @nr2("0")
    UNSPECIFIED,

    @nr2("1")
    FIELD;

}
