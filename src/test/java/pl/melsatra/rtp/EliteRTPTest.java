/*
 * Runs the plugin inside a Server built from plugin.yml and checks the resulting messages, menus
 * and player positions. JUnit makes a fresh instance for each test, and the constructor sends /rtp
 * first from the console and then from player A, so each test starts with A viewing the distance
 * menu. Time moves only on tick lines.
 */
package pl.melsatra.rtp;

import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

class EliteRTPTest {
    private final Server server = new Server();
    private final Player a;

    EliteRTPTest() throws Exception {
        run("/rtp", "A /rtp");
        a = server.players.get("A");
    }

    private void run(String... lines) {
        for (String line : lines) {
            server.run(line);
        }
    }

    @Test
    void rtpOpensDistanceMenuForPlayersOnly() {
        assertEquals("§cKomenda tylko dla graczy!", server.console.messages.get(0));
        assertEquals("§8Wybierz dystans RTP | 0 MAP §a§l1000 kratek | 2 MAP §a§l2000 kratek | 4 MAP §a§l5000 kratek"
                + " | 6 MAP §a§l7000 kratek | 8 MAP §a§l9000 kratek", a.open.toString());
    }

    @Test
    void distanceOpensItsConfirmMenuAndClicksAreCancelled() {
        Inventory menu = a.open;
        run("A click 1", "A click 6");
        assertEquals("§8Potwierdz: 7000", a.open.getTitle());
        // The Server clears a clicked slot unless the click was cancelled, so a kept item proves
        // cancellation.
        assertNotNull(menu.getItem(6));
        menu = a.open;
        run("A click 11");
        assertNotNull(menu.getItem(11));
    }

    @Test
    void confirmTeleportsOntoTheSurfaceAfter100Ticks() {
        run("A click 4", "A click 11", "tick 99");
        assertNull(a.open);
        assertTrue(a.messages.get(0).contains("5 sekund"));
        assertEquals(0.5, a.location.x());
        run("tick 1");
        Location l = a.location;
        assertTrue(Math.abs(l.x()) <= 5000 && Math.abs(l.z()) <= 5000);
        // The height is 64 plus (x + 2z) mod 16, so block 3, 4 gives 75 and the player lands at y
        // 76.
        assertEquals(server.getHighestBlockYAt(l.getBlockX(), l.getBlockZ()) + 1, l.y());
        assertTrue(a.messages.get(1).endsWith("§f" + (int) l.x() + ", " + (int) l.z()));
    }

    @Test
    void cancelReopensDistanceMenuAndExitCloses() {
        run("A click 0", "A click 13");
        assertEquals("§8Wybierz dystans RTP", a.open.getTitle());
        run("A click 0", "A click 15");
        assertNull(a.open);
    }

    @Test
    void movingToAnotherBlockCancelsTheWait() {
        run("A click 0", "A click 11", "A move 0.9 65.5 0.1", "A /rtp", "A click 0", "A click 11");
        assertEquals("§cJuz czekasz na teleportacje!", a.messages.get(1));
        // The first request fell due at tick 100, which the last tick line reaches; x staying at
        // 1.5 shows the cancelled task did nothing, while the new request waits for tick 150.
        run("A move 1.5 65 0.5", "tick 50", "A /rtp", "A click 0", "A click 11", "tick 50");
        assertTrue(a.messages.get(2).contains("anulowana"));
        assertEquals(1.5, a.location.x());
    }
}
