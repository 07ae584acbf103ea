/*
 * Checks the pause menu. It checks which rows the menu shows with and without the skyblock context
 * channel, and that it rebuilds once that channel arrives and a tick passes. It also checks where
 * each button leads, reading everything back through the widget rows the host prints.
 */
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HorizonPauseScreenTest {
    private static List<String> labels(Host host) {
        // Limit 6 keeps labels with spaces in one piece, because fields 0 to 4 are x, y, w, h and
        // active.
        return host.widgets().stream().map(line -> line.split(" ", 6)[5]).toList();
    }

    @Test
    void rowsFollowMarketAccessAndRebuildWhenItChanges() {
        Host host = Host.connected(null);
        host.run("pause");
        assertEquals(List.of("Oyuna Dön", "Mod Yönetimi", "Karakter Özelleştirme", "Ayarlar...", "Bağlantıyı Kes"), labels(host));
        host.run("recv minecraft:register horizon:context_skyblock_v1", "tick");
        assertEquals(List.of("Oyuna Dön", "Mod Yönetimi", "Karakter Özelleştirme", "Ayarlar...", "Market", "Bağlantıyı Kes"), labels(host));
        // Ayarlar... and Market share the fourth row.
        List<String> rows = host.widgets();
        // Field 1 is y, so equal values put both widgets on one row.
        assertEquals(rows.get(3).split(" ")[1], rows.get(4).split(" ")[1]);
        assertTrue(host.run("press Market").contains("screen HorizonMarketScreen Horizon Market"));
    }

    @Test
    void buttonsLeadToTheGameThePlaceholderAndOffTheServer() {
        Host host = Host.connected("skyblock");
        host.run("pause", "press Oyuna Dön");
        assertNull(host.screen());
        host.run("pause");
        assertEquals(List.of("screen HorizonPlaceholderScreen Mod Yönetimi"), host.run("press Mod Yönetimi"));
        assertEquals(List.of("screen HorizonPauseScreen Oyun Menüsü"), host.run("press Geri Dön"));
        Button leave = (Button) host.widget("Bağlantıyı Kes");
        List<String> printed = host.run("press Bağlantıyı Kes");
        // Read through the object kept before the press, because afterwards the current screen is
        // the title screen and host.widget would find nothing.
        assertFalse(leave.active);
        assertTrue(printed.contains("screen TitleScreen Minecraft"), printed.toString());
        assertNull(host.engine.client().R());
    }
}
