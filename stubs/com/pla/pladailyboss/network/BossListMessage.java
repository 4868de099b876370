// Stand-in for Daily Boss's BossListMessage: the boss list sent to a client.
package com.pla.pladailyboss.network;

import com.pla.pladailyboss.data.BossEntry;

import java.util.List;

public class BossListMessage {
    public final List<BossEntry> entries;

    public BossListMessage(List<BossEntry> entries) {
        this.entries = entries;
    }
}
