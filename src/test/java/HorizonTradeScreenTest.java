/*
 * Builds a six-row chest menu laid out like a trade and checks the HorizonTradeScreen over it. It
 * covers the gold field's format rule, what ✓, Hazır and × send, and how the slot-13 text sets the
 * ready button. It also checks that the screen closes when the context leaves skyblock and where
 * each slot is drawn; trade() varies only the slot-13 text.
 */
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HorizonTradeScreenTest {
    private static Host trade(String state) {
        Host host = Host.connected("skyblock");
        host.run("menu 6 Ticaret • Ayşe", "item 4 Teklifin: 1.500,5 Altın", "item 40 Ayşe: 250 Altın", "item 13 " + state, "item 49 Ayşe hazır");
        return host;
    }

    @Test
    void tradesGoldAndClosesWhenSkyblockEnds() {
        Host host = trade("Hazır Ol");
        assertInstanceOf(HorizonTradeScreen.class, host.screen());
        assertTrue(host.engine.texts().containsAll(List.of("Sen", "Ayşe", "1.500,5 Altın", "250 Altın")));
        // The field starts from the slot-4 offer without its grouping dot, so the command sends
        // 1500,5.
        assertEquals(List.of("> command ticaret para 1500,5"), host.run("press ✓"));
        assertEquals(List.of("> click 13 0 PICKUP"), host.run("press Hazır"));
        assertEquals(List.of("> click 22 0 PICKUP"), host.run("press ×"));
        host.run("recv minecraft:register horizon:context_lobby_v1", "tick");
        assertNull(host.screen());
    }

    @Test
    void amountRuleOfTheCheckButton() {
        Host host = trade("Hazır Ol");
        EditBox gold = (EditBox) host.widget("Altın teklifin");
        // Accepted values are whole numbers, up to two decimals after a comma or a dot, and at
        // most 9999999999999. So 1.500 is refused as a number with three decimals, not read as a
        // grouped thousand.
        for (String good : new String[]{"0", "1500", "1500,5", "1500.25", "9999999999999"}) {
            gold.setValue(good);
            assertEquals(List.of("> command ticaret para " + good), host.run("press ✓"), good);
        }
        for (String bad : new String[]{"", "1.500", "1500,555", "-5", "10000000000000", "1500,", "abc"}) {
            gold.setValue(bad);
            assertEquals(List.of(), host.run("press ✓"), bad);
        }
    }

    @Test
    void readyNeedsTheOfferedAmount() {
        Host host = trade("Hazır Ol");
        // Hazır starts active because the field equals the 1.500,5 offer. Setting 1500 turns it
        // off after a tick, and 1500.50 turns it on again, so amounts are compared, not text.
        Button ready = (Button) host.widget("Hazır");
        assertTrue(ready.active);
        ((EditBox) host.widget("Altın teklifin")).setValue("1500");
        host.run("tick");
        assertFalse(ready.active);
        assertEquals(List.of(), host.run("press Hazır"));
        ((EditBox) host.widget("Altın teklifin")).setValue("1500.50");
        host.run("tick");
        assertTrue(ready.active);
    }

    @Test
    void labelsOfTheReadySlot() {
        // Each case gives the slot-13 text, the ready button's label and whether it is active; a
        // countdown shows only its number.
        String[][] cases = {{"Kontrol et: 5 sn", "5", "false"}, {"Son onayın verildi", "Onay ✓", "false"}, {"Son Onay", "Onay", "true"},
                {"Hazırsın", "Hazır ✓", "true"}, {"Hazır Ol", "Hazır", "true"}, {"Bekle", "Hazır", "false"}};
        for (String[] entry : cases) {
            Host host = trade(entry[0]);
            // The amount field, ✓, the ready button, ×.
            Button ready = (Button) host.screen().widgets().get(2);
            assertEquals(entry[1], ready.getMessage().getString(), entry[0]);
            assertEquals(Boolean.parseBoolean(entry[2]), ready.active, entry[0]);
        }
    }

    @Test
    void coordinatesOfTheSlots() {
        // Slots 0 to 3 keep the chest's 18-pixel grid from x 8, but slot 5 already sits at x 140
        // and slot 49 is moved far off the screen.
        assertArrayEquals(new int[]{8, 18}, HorizonTradeScreen.coordinates(0));
        assertArrayEquals(new int[]{62, 18}, HorizonTradeScreen.coordinates(3));
        assertArrayEquals(new int[]{140, 18}, HorizonTradeScreen.coordinates(5));
        assertArrayEquals(new int[]{176, 36}, HorizonTradeScreen.coordinates(23));
        assertArrayEquals(new int[]{-10000, -10000}, HorizonTradeScreen.coordinates(49));
        assertArrayEquals(new int[]{98, 72}, HorizonTradeScreen.coordinates(48));
        assertArrayEquals(new int[]{230, 72}, HorizonTradeScreen.coordinates(53));
        // Player slots 54 to 80 run in rows of nine, 18 apart, starting from (47, 138). Slot 80
        // lands at (47 + 8·18, 138 + 2·18) = (191, 174), and the hotbar sits at y 196.
        assertArrayEquals(new int[]{47, 138}, HorizonTradeScreen.coordinates(54));
        assertArrayEquals(new int[]{191, 174}, HorizonTradeScreen.coordinates(80));
        assertArrayEquals(new int[]{47, 196}, HorizonTradeScreen.coordinates(81));
        assertArrayEquals(new int[]{191, 196}, HorizonTradeScreen.coordinates(89));
        // Indices run from 0 to 89: 54 chest slots plus 36 player slots.
        assertThrows(IllegalArgumentException.class, () -> HorizonTradeScreen.coordinates(-1));
        assertThrows(IllegalArgumentException.class, () -> HorizonTradeScreen.coordinates(90));
    }
}
