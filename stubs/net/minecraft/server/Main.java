// The start: the stand-in host's part only. Run in a game directory with PLAYER_UUID DIMENSION BIOME KEY_BOSS_ID.
package net.minecraft.server;

import com.briletra.dbmb.DBMBMod;
import com.pla.pladailyboss.client.screen.BossScreen;
import com.pla.pladailyboss.data.BossEntry;
import com.pla.pladailyboss.data.DailyBossLoader;
import com.pla.pladailyboss.data.StatsReader;
import com.pla.pladailyboss.entity.KeyEntity;
import com.pla.pladailyboss.network.AskForDataMessage;
import com.pla.pladailyboss.network.BossListMessage;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.fml.loading.MixinLoader;
import net.minecraftforge.network.NetworkEvent;

/**
 * Unlike Minecraft's server Main, which starts a dedicated server, this boots Mixin, starts the
 * host with the one mod, joins a player from the arguments and prints the boss list, pool, kill
 * counts, a key spawn and boss screens, then reloads.
 */
public class Main {
    public static void main(String[] args) throws Exception {
        MixinLoader.boot(); // before any Daily Boss class loads
        Game.run(args);
    }

    static class Game {
        static void run(String[] args) throws Exception {
            MinecraftServer server = MinecraftServer.start(DBMBMod.class);
            ServerPlayer player = server.join(UUID.fromString(args[0]), args[1], args[2]);
            List<BossEntry> entries = askForBossList(player);
            System.out.println("boss list: " + describe(entries));
            System.out.println("boss pool: " + DailyBossLoader.getListBasedOnKilledMob(player, server));
            for (String boss : DailyBossLoader.BOSS_LOOT_TABLES.keySet()) {
                System.out.println("kills " + boss + ": " + StatsReader.getMobKillCountFromStatsFile(server, player, boss));
            }
            Mob mob = new KeyEntity(player.m_9236_(), player.m_20183_()).customizeSpawnMob(args[3], player);
            System.out.println("key spawned: " + (mob == null ? "none" : mob.type + (mob.m_21532_() ? " (persistent)" : " (not persistent)")));
            for (BossEntry entry : entries) {
                GuiGraphics graphics = new GuiGraphics();
                new BossScreen(List.of(entry)).render(graphics);
                System.out.println("boss screen " + entry.name + ": " + (graphics.drawn.isEmpty() ? "nothing drawn" : graphics.drawn));
            }
            server.reload();
            System.out.println("boss list after /reload: " + describe(askForBossList(player)));
        }

        static List<BossEntry> askForBossList(ServerPlayer player) {
            AskForDataMessage.handle(new AskForDataMessage(), () -> new NetworkEvent.Context(player));
            return ((BossListMessage) player.client.get(player.client.size() - 1)).entries;
        }

        static String describe(List<BossEntry> entries) {
            return entries.stream().map(entry -> entry.name + "=" + entry.state).toList().toString();
        }
    }
}
