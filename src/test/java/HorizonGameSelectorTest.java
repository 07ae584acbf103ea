/*
 * Checks when a five-row chest menu titled exactly TITLE is replaced by HorizonGameSelector, and
 * that every other case falls back to the plain ContainerScreen. Each test drives a connected Host
 * with text commands such as "menu", "press", "size", "recv", "tick" and "connect". It then checks
 * either the lines Host printed or the screen left open. The last test calls
 * HorizonSelectorPolicy.matches directly and breaks one condition at a time.
 */
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HorizonGameSelectorTest {
    /**
     * The title has a bullet and Turkish letters, and it is compared exactly, so the ASCII
     * spelling "Secimi" in otherMenusGiveTheOrdinaryChest must not match.
     */
    private static final String TITLE = "HORIZON • Oyun Seçimi";

    @Test
    void opensThePaintedSelectorAndConnectsToSkyblock() {
        Host host = Host.connected("lobby");
        assertEquals(List.of("screen HorizonGameSelector " + TITLE), host.run("menu 5 " + TITLE));
        // The Skyblock card does not send a custom message: it becomes one ordinary PICKUP click
        // on slot 22 of the open menu.
        assertEquals(List.of("> click 22 0 PICKUP"), host.run("press Horizon Skyblock'a bağlan"));
        host.run("press Kapat");
        assertNull(host.screen());
    }

    @Test
    void resizePaintsAgainAndFreesTheOldTexture() {
        Host host = Host.connected(null);
        host.run("menu 5 " + TITLE);
        // The screen's private "texture" field holds the key of its painted image. After "size 800
        // 450 2" the old key resolves to null, the new texture is wider and the manager holds
        // exactly one, so a repaint releases the previous texture.
        gfj.TextureManager textures = host.engine.client().getTextureManager();
        Object first = Host.field(host.screen(), "texture");
        int width = textures.get((amo) first).getWidth();
        host.run("size 800 450 2");
        Object second = Host.field(host.screen(), "texture");
        assertNotEquals(first, second);
        assertNull(textures.get((amo) first));
        assertTrue(textures.get((amo) second).getWidth() > width);
        assertEquals(1, textures.count());
    }

    @Test
    void cardActsOnlyOnTheSameConnectionOutsideSkyblockAndClosesAfter() {
        Host host = Host.connected(null);
        // Registering the skyblock context on this same connection makes the card press send
        // nothing, and the next tick closes the selector. A later identical menu then opens only
        // as a plain chest.
        host.run("menu 5 " + TITLE, "recv minecraft:register horizon:context_skyblock_v1");
        assertEquals(List.of(), host.run("press Horizon Skyblock'a bağlan"));
        assertEquals(List.of("screen none"), host.run("tick"));
        host.run("menu 5 " + TITLE);
        assertInstanceOf(ContainerScreen.class, host.screen());
        assertFalse(host.screen() instanceof HorizonGameSelector);
    }

    @Test
    void otherMenusGiveTheOrdinaryChest() {
        Host host = Host.connected(null);
        // Each line breaks one condition: the ASCII title, four rows, and six rows.
        for (String line : new String[]{"menu 5 HORIZON • Oyun Secimi", "menu 4 " + TITLE, "menu 6 " + TITLE}) {
            host.run(line);
            assertSame(ContainerScreen.class, host.screen().getClass(), line);
        }
        ChestMenu menu = new ChestMenu(5, new Container(45), new Inventory());
        // Swapping slot 3 for an anonymous Slot subclass is enough to make create return a plain
        // ContainerScreen, even with the exact title.
        menu.slots.set(3, new Slot(menu.slots.get(3).container, 3, 0, 0) { });
        assertSame(ContainerScreen.class, HorizonTradeScreen.create(menu, new Inventory(), Component.literal(TITLE)).getClass());
        // After connecting to another server the same menu stays ordinary, so a matching title
        // alone never triggers the selector.
        host.run("connect 127.0.0.1:25571", "menu 5 " + TITLE);
        assertSame(ContainerScreen.class, host.screen().getClass());
    }

    @Test
    void policyConditions() {
        // Only this combination passes: 5, 81, the exact title, true, false. Each line after it
        // changes a single argument (4, 80, a trailing space, first flag false, second flag true),
        // and each change is rejected.
        assertTrue(HorizonSelectorPolicy.matches(5, 81, TITLE, true, false));
        assertFalse(HorizonSelectorPolicy.matches(4, 81, TITLE, true, false));
        assertFalse(HorizonSelectorPolicy.matches(5, 80, TITLE, true, false));
        assertFalse(HorizonSelectorPolicy.matches(5, 81, TITLE + " ", true, false));
        assertFalse(HorizonSelectorPolicy.matches(5, 81, TITLE, false, false));
        assertFalse(HorizonSelectorPolicy.matches(5, 81, TITLE, true, true));
    }
}
