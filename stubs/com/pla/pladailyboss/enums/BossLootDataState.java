// Stand-in for Daily Boss's BossLootDataState: whether the boss's mod is installed.
package com.pla.pladailyboss.enums;

public enum BossLootDataState {
    AVAILABLE,
    UN_AVAILABLE
}
