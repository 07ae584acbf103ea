/*
 * Draws a fixed 246 by 118 card, scaled and centred in the window, and keeps every widget in card
 * units by translating mouse input with the same scale and offset. The password field shows only
 * asterisks. send() turns its text into UTF-8 bytes, clears it and passes the bytes to
 * HorizonLobbyLoginClient.submit, which later calls retry() to unlock the form or replaces the
 * screen. busy disables the field and both buttons between those two calls. The remember box
 * decides whether the submitted password may be kept in HorizonLobbySessionMemory, and switching
 * it off makes that memory forget.
 */
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Horizon lobisi icin kucuk giris formu. */
public final class HorizonLobbyLoginScreen extends gsb {
    /**
     * Sizes and positions in card units; scaling happens once, through the pushed matrix and
     * inCard().
     */
    private static final int WIDTH = 246, HEIGHT = 118, FIELD_X = 80, FIELD_W = 155, PASSWORD_LABEL_Y = 62;
    private static final int PASSWORD_Y = 71, FIELD_H = 16, LAVENDER = 0xFFE0CAFF, LABEL_INK = 0xFF332E37;

    private final String account;
    private final HorizonLobbySessionMemory memory;
    private gjn password;
    private gje submit;
    private gje rememberButton;
    private boolean busy;
    private boolean remember;
    /**
     * True while the field still holds the value taken from memory. Any edit clears it, so
     * toggleRemember() never wipes typed text.
     */
    private boolean filledFromSession;
    private String note = "";
    /**
     * Set in bg_() and used by drawing, mouse translation and drawPlayer().
     */
    private float scale, left, top;

    HorizonLobbyLoginScreen(final String account, final HorizonLobbySessionMemory memory) {
        super(yh.b("Horizon · Giriş yap"));
        this.account = account;
        this.memory = memory;
        // The box starts ticked only when memory already holds a password.
        remember = memory.hasPassword();
    }

    protected void bg_() {
        // On first init the field counts as filled from memory exactly when remember is on. After
        // that, re-init keeps the earlier flag and the typed text.
        final boolean preserveRemember = password == null ? remember : filledFromSession;
        final String value = password == null ? memory.fieldValue() : password.a();
        // The old field is emptied before it is replaced, so its text does not linger.
        if (password != null) password.a("");
        // The preferred scale is the smaller of 34.2% of o and 41.5% of p in card units, clamped
        // to 0.68..1.35. The outer min then keeps the card inside the window with a 2 pixel
        // margin. For o 800 and p 480 the preferred value is 1.112 and the fit limits are 3.236
        // and 4.034, so scale is 1.112. For o 200 the clamp raises 0.278 to 0.68, and the fit
        // limit of 0.797 still allows it.
        scale = (float) Math.min(Math.min((o - 4.0D) / WIDTH, (p - 4.0D) / HEIGHT),
                Math.min(1.35D, Math.max(0.68D, Math.min((o * 0.342D) / WIDTH, (p * 0.415D) / HEIGHT))));
        // Rounded so the card starts on a whole pixel.
        left = Math.round((o - WIDTH * scale) / 2.0F);
        top = Math.round((p - HEIGHT * scale) / 2.0F);
        // Widgets are placed in card units and receive input through inCard().
        password = c(new SecretField(q));
        password.a(value);
        filledFromSession = preserveRemember;
        password.b(changed -> {
            filledFromSession = false;
            if (!busy) note = "";
        });
        rememberButton = c(new RememberButton());
        submit = c(new EnterButton());
        c(new CloseButton());
        // Re-init during a pending submit keeps the controls locked.
        password.k = submit.k = rememberButton.k = !busy;
        b(password);
    }

    private void send() {
        if (busy) return;
        // The field is cleared at once, so the text does not stay in it while verification runs.
        final byte[] bytes = password.a().getBytes(StandardCharsets.UTF_8);
        password.a("");
        // Empty input or more than 512 UTF-8 bytes is rejected locally, and the bytes are zeroed.
        if (bytes.length == 0 || bytes.length > 512) {
            Arrays.fill(bytes, (byte) 0);
            note = "Şifreni kontrol et.";
            return;
        }
        busy = true;
        password.k = submit.k = rememberButton.k = false;
        note = "";
        // The array is handed over, and submit() zeroes it on every path. remember tells submit()
        // whether to keep the password.
        HorizonLobbyLoginClient.submit(this, bytes, remember);
    }

    private void toggleRemember() {
        if (busy) return;
        remember = !remember;
        // Unticking forgets the saved password and also clears the field, but only if its text
        // still comes from memory.
        if (!remember) {
            memory.forget();
            if (filledFromSession) password.a("");
        }
    }

    /**
     * Called back by HorizonLobbyLoginClient with a message for the note line.
     */
    void retry(final String message) {
        busy = false;
        password.k = submit.k = rememberButton.k = true;
        note = message;
        a(password);
    }

    private void leave() {
        if (n.R() == null) return;
        // Passes the leaving text to n.R().m().a(...); nothing happens when n.R() returns null.
        n.R().m().a(yh.b("Giriş lobisinden ayrıldın."));
    }

    @Override public boolean a(final gzb event) {
        // Key 256 leaves at once. Keys 257 and 335 submit only when aO_() returns the password
        // field; otherwise the key goes to the superclass.
        if (event.t() == 256) { leave(); return true; }
        if (aO_() == password && (event.t() == 257 || event.t() == 335)) {
            send();
            return true;
        }
        return super.a(event);
    }

    public boolean aY_() { return false; }
    public boolean ba_() { return false; }
    /**
     * Clears the field before the superclass handles removal.
     */
    @Override public void aZ_() { if (password != null) password.a(""); super.aZ_(); }

    @Override public boolean a(gzc mouse, boolean doubleClick) {
        return super.a(inCard(mouse), doubleClick);
    }

    @Override public boolean b(gzc mouse) {
        return super.b(inCard(mouse));
    }

    @Override public boolean a(final gzc mouse, final double deltaX, final double deltaY) {
        // Drag deltas are divided by scale as well, so a 10 pixel drag at scale 2 reaches widgets
        // as 5 units.
        return super.a(inCard(mouse), deltaX / scale, deltaY / scale);
    }

    // Ekran koordinatlarini olceklenmis kart koordinatlarina cevirir.
    private gzc inCard(final gzc mouse) {
        // With left 100 and scale 2, screen x 300 becomes card x 100.
        return new gzc((mouse.u() - left) / scale, (mouse.v() - top) / scale, mouse.w());
    }

    public void b(gir graphics, int mouseX, int mouseY, float tickDelta) {
        // Fills the whole window with one translucent colour behind the card.
        graphics.a(0, 0, o, p, 0x55171320);
    }

    @Override public void a(gir graphics, int rawMouseX, int rawMouseY, float tickDelta) {
        // Widgets get mouse positions in card units, floored, while drawPlayer() gets the raw
        // ones.
        final int mouseX = (int) Math.floor((rawMouseX - left) / scale);
        final int mouseY = (int) Math.floor((rawMouseY - top) / scale);
        // Everything below draws in card units, and the finally block pops the matrix even if a
        // draw throws.
        graphics.e().pushMatrix().translate(left, top).scale(scale, scale);
        try {
            graphics.a(1, 3, WIDTH + 2, HEIGHT + 2, 0x7016121A);
            graphics.a(0, 0, WIDTH, HEIGHT, 0xFF201E25);
            graphics.a(1, 1, WIDTH - 1, HEIGHT - 1, 0xFF696371);
            graphics.a(1, 1, WIDTH - 2, HEIGHT - 2, 0xFFF1EDF0);
            graphics.a(3, 3, WIDTH - 2, HEIGHT - 2, 0xFFBCB6BF);
            graphics.a(3, 4, WIDTH - 3, 22, 0xFF3D3942);
            graphics.a(4, 4, WIDTH - 3, 5, 0xFF605B65);
            graphics.a(3, 21, WIDTH - 3, 22, 0xFF857591);
            drawAmethyst(graphics);
            graphics.a(q, "Horizon", 22, 8, 0xFFF6F0FC, false);
            // The divider sits 5 units after the "Horizon" text, which starts at 22, and the
            // second title starts 6 units after the divider.
            final int accentX = 27 + q.b("Horizon");
            graphics.a(accentX, 7, accentX + 1, 17, 0xFF8A808C);
            graphics.a(q, "Giriş yap", accentX + 6, 8, 0xFFE5DCE7, false);
            drawPlayer(graphics, rawMouseX, rawMouseY);
            graphics.a(q, "Kullanıcı adı", FIELD_X, 31, LABEL_INK, false);
            drawField(graphics, 40, 0xFF3D393F, false);
            graphics.b(q, account, FIELD_X + 5, 44, 0xFFE4DDE9);
            graphics.a(q, "Şifre", FIELD_X, PASSWORD_LABEL_Y, LABEL_INK, false);
            // The border changes colour when password.aP_() returns true.
            drawField(graphics, PASSWORD_Y, 0xFF222025, password.aP_());
            if (!note.isEmpty()) {
                // Centred horizontally by text width on the line at 108.
                graphics.a(q, note, (WIDTH - q.b(note)) / 2, 108,
                        0xFF742C32, false);
            }
            super.a(graphics, mouseX, mouseY, tickDelta);
        } finally { graphics.e().popMatrix(); }
    }

    private void drawPlayer(gir graphics, int mouseX, int mouseY) {
        // Nothing is drawn when n.s is null.
        if (n.s == null) return;
        graphics.a(28, 97, 53, 102, 0x40766E7D);
        graphics.a(24, 98, 57, 101, 0x40766E7D);
        // Card positions 15..66 by 33..101 and the size 32 are converted to screen pixels with
        // left, top and scale before going to gul.a.
        gul.a(graphics, Math.round(left + 15.0F * scale), Math.round(top + 33.0F * scale),
                Math.round(left + 66.0F * scale), Math.round(top + 101.0F * scale), Math.round(32.0F * scale),
                0.06F, mouseX, mouseY, n.s);
    }

    private static void drawAmethyst(gir graphics) {
        graphics.a(11, 8, 14, 18, 0xFF8659AD);
        graphics.a(9, 11, 17, 15, 0xFFA27BC8);
        graphics.a(12, 7, 14, 16, LAVENDER);
        graphics.a(11, 10, 13, 15, 0xFFF1DAFA);
        graphics.a(14, 10, 16, 16, 0xFFC4A0E7);
    }

    /**
     * Draws three fills: a light edge, a border one unit smaller, then the body inset one unit.
     * active only picks the border colour.
     */
    private static void drawField(gir graphics, int y, int fill, boolean active) {
        graphics.a(FIELD_X, y, FIELD_X + FIELD_W, y + FIELD_H, 0xFFDED8E0);
        graphics.a(FIELD_X, y, FIELD_X + FIELD_W - 1, y + FIELD_H - 1, active ? 0xFFA983CB : 0xFF746E79);
        graphics.a(FIELD_X + 1, y + 1, FIELD_X + FIELD_W - 1, y + FIELD_H - 1, fill);
    }

    private final class RememberButton extends gje {
        private static final String LABEL = "Beni hatırla";

        RememberButton() {
            // The width is 12 units for the box and gap plus the label width, and the button is
            // right-aligned with the field's right edge.
            this(12 + HorizonLobbyLoginScreen.this.q.b(LABEL));
        }

        private RememberButton(final int width) {
            super(FIELD_X + FIELD_W - width, 60, width, 11, yh.b(LABEL),
                    button -> HorizonLobbyLoginScreen.this.toggleRemember(), r);
        }

        protected yw f() {
            // The narrated text includes the current tick state.
            return yh.b(LABEL + (HorizonLobbyLoginScreen.this.remember ? ", seçili" : ", seçili değil"));
        }

        protected void b(gir graphics, int mouseX, int mouseY, float tickDelta) {
            // The box edge colour follows D(), and the label is greyed when k is false.
            final int ink = D() ? 0xFF6B438F : 0xFF706976;
            final int x = aT_(), y = aU_() + 1;
            graphics.a(x, y, x + 9, y + 9, ink);
            graphics.a(x + 1, y + 1, x + 8, y + 8, HorizonLobbyLoginScreen.this.remember ? 0xFF8862AD : 0xFFEEEAF0);
            // Five small fills draw the tick mark inside the 9 unit box.
            if (HorizonLobbyLoginScreen.this.remember) {
                graphics.a(x + 2, y + 4, x + 3, y + 6, 0xFFFFFFFF);
                graphics.a(x + 3, y + 5, x + 5, y + 7, 0xFFFFFFFF);
                graphics.a(x + 5, y + 4, x + 6, y + 6, 0xFFFFFFFF);
                graphics.a(x + 6, y + 3, x + 7, y + 5, 0xFFFFFFFF);
                graphics.a(x + 7, y + 2, x + 8, y + 4, 0xFFFFFFFF);
            }
            graphics.a(HorizonLobbyLoginScreen.this.q, LABEL, x + 12, y + 1, k ? LABEL_INK : 0xFF665F69, false);
        }
    }

    private final class EnterButton extends gje {
        EnterButton() {
            super(FIELD_X, 92, FIELD_W, FIELD_H, yh.b("Giriş yap"), button -> HorizonLobbyLoginScreen.this.send(),
                    r);
        }

        protected void b(gir graphics, int mouseX, int mouseY, float tickDelta) {
            final int x = aT_(), y = aU_(), w = aS_(), h = aR_();
            graphics.a(x, y, x + w, y + h, 0xFF4C4054);
            graphics.a(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF736080);
            graphics.a(x + 1, y + 1, x + w - 2, y + h - 2, 0xFFE1C7F2);
            // A disabled button gets a flat grey fill; otherwise D() chooses between two shades.
            graphics.a(x + 2, y + 2, x + w - 2, y + h - 2, !k ? 0xFFAAA0B2
                    : D() ? 0xFFC5A8DA : 0xFFAE95C3);
            final String label = "Giriş yap";
            // With FIELD_H at 16, the label sits 4 units below the top.
            graphics.a(HorizonLobbyLoginScreen.this.q, label,
                    x + (w - HorizonLobbyLoginScreen.this.q.b(label)) / 2, y + (h - 8) / 2,
                    0xFF302537, false);
        }
    }

    private final class CloseButton extends gje {
        CloseButton() {
            // At 225 plus 12 the button ends at 237, inside the 246 unit card.
            super(225, 7, 12, 11, yh.b("Kapat"), button -> HorizonLobbyLoginScreen.this.leave(), r);
        }

        protected void b(gir graphics, int mouseX, int mouseY, float tickDelta) {
            final int x = aT_(), y = aU_();
            graphics.a(x, y, x + 12, y + 11, 0xFF222026);
            graphics.a(x + 1, y + 1, x + 11, y + 10, 0xFF8E8792);
            graphics.a(x + 2, y + 2, x + 11, y + 10, D() ? 0xFF83708D : 0xFF68616C);
            graphics.a(HorizonLobbyLoginScreen.this.q, "×", x + 3, y + 2, 0xFFF5EFF7, false);
        }
    }

    private static final class SecretField extends gjn {
        SecretField(final gio font) {
            // Placed 4 units inside the drawn password box and 147 units wide.
            super(font, FIELD_X + 4, PASSWORD_Y + 4, FIELD_W - 8, 9, yh.b("Şifre"));
            d(false);
            k(128);
            // Girilen karakterler yildizla gizlenir.
            a((gjn.a) (value, ignored) -> bfr.forward("*".repeat(value.length()), zf.a));
        }

        protected yw f() { return yh.b("Şifre"); }
        // Kopyalama ve kesme kisayollari yutulur.
        @Override public boolean a(final gzb event) {
            return event.q() || event.s() || super.a(event);
        }
    }
}
