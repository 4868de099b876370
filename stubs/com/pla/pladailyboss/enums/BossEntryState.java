// Stand-in for Daily Boss's BossEntryState: a boss as one player sees it.
package com.pla.pladailyboss.enums;

public enum BossEntryState {
    DEFEATED,
    UNDEFEATED,
    NOT_INSTALLED
}
