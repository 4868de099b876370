// Stand-in for Daily Boss's KeyEntityState (its values are not used here).
package com.pla.pladailyboss.enums;

public enum KeyEntityState {
}
