/*
 * Takes over the server's handling of AskForDataMessage by cancelling the original handle at its
 * start and queueing its own work on the network context. That work looks up the sender and
 * fetches their list through DailyBossLoader.getBossEntriesForPlayer, so any hooks on that method
 * apply first. It then turns non-defeated entries into DEFEATED ones under the same force-unlock
 * rules used for the loader's results. Finally it sends the list back only to that player as a
 * BossListMessage.
 */
package com.briletra.dbmb.mixin;

import com.briletra.dbmb.BossSpawnConfig;
import com.pla.pladailyboss.data.BossEntry;
import com.pla.pladailyboss.data.DailyBossLoader;
import com.pla.pladailyboss.enums.BossEntryState;
import com.pla.pladailyboss.network.AskForDataMessage;
import com.pla.pladailyboss.network.BossListMessage;
import com.pla.pladailyboss.network.NetworkHandler;

import java.util.List;
import java.util.ListIterator;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AskForDataMessage.class, remap = false)
public class ServerPayloadHandlerMixin {

    private static final Logger LOGGER = LogManager.getLogger("DBMB");

    /**
     * Intercepts the handling of the network packet (AskForDataMessage).
     * We cancel this entirely to replace the data being sent back.
     */
    @Inject(method = "handle", at = @At("HEAD"), cancellable = true, remap = false)
    private static void dbmb$handle(AskForDataMessage msg, Supplier<NetworkEvent.Context> ctx, CallbackInfo ci) {
        // Cancel the original handler immediately
        ci.cancel();

        // Build and send the boss list ourselves, with our modifications
        ctx.get().enqueueWork(() -> {
            // The sender is read inside the queued task; when it is null, nothing is built or
            // sent.
            ServerPlayer player = ctx.get().getSender();

            if (player != null) {
                // 1. Get the original list
                List<BossEntry> originalList = DailyBossLoader.getBossEntriesForPlayer(player, player.f_8924_);

                // A null or empty list skips the rewrite below but is still wrapped in a
                // BossListMessage and sent.
                LOGGER.debug("Intercepting boss list. Size: {}", originalList != null ? originalList.size() : "null");

                // 2. Apply Force Unlock Logic
                if (originalList != null && !originalList.isEmpty()) {
                    BossSpawnConfig.ConfigData config = BossSpawnConfig.getConfigData();
                    boolean forceAll = config.globalSettings.forceUnlockAll;

                    ListIterator<BossEntry> iterator = originalList.listIterator();
                    while (iterator.hasNext()) {
                        BossEntry entry = iterator.next();

                        // Entries already DEFEATED are left alone, so only locked entries can be
                        // swapped.
                        if (entry.state == BossEntryState.DEFEATED) continue;

                        String canonical = BossSpawnConfig.resolveBossId(entry.name);
                        BossSpawnConfig.SpawnRule rule = config.bossRules.get(canonical);

                        if (forceAll || (rule != null && rule.forceUnlock)) {
                            LOGGER.debug("Force unlocking (Server): {}", entry.name);
                            // The loader's list is edited in place through the iterator, so the
                            // message below carries the rewritten entries without a second list.
                            iterator.set(new BossEntry(entry.name, BossEntryState.DEFEATED));
                        }
                    }
                }

                // 3. Send the modified list to the client
                NetworkHandler.INSTANCE.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        new BossListMessage(originalList)
                );
            }
        });

        // Ensure the packet is marked as handled
        ctx.get().setPacketHandled(true);
    }
}
