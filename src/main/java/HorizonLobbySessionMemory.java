/*
 * Remembers one password for the selected account as a byte array, and holds a typed password as a
 * separate candidate until the login is accepted. selectAccount wipes both arrays whenever the
 * account or the name changes. submitting copies the password as a candidate only when remembering
 * is requested and an account is set, and accepted then promotes that candidate. Each array that
 * is dropped is zero-filled first, so old password bytes do not linger in these fields.
 */
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

final class HorizonLobbySessionMemory {

    private UUID account;
    private String name;
    private byte[] remembered;
    private byte[] candidate;

    void selectAccount(UUID selected, String selectedName) {
        if (!selected.equals(account) || !selectedName.equals(name)) {
            forget();
            account = selected;
            name = selectedName;
        }
    }

    boolean hasPassword() {
        return remembered != null;
    }

    String fieldValue() {
        return hasPassword() ? new String(remembered, StandardCharsets.UTF_8) : "";
    }

    /**
     * With remember off, any stored password is forgotten as well, so unticking the option clears
     * memory and not just this attempt.
     */
    void submitting(byte[] password, boolean remember) {
        if (!remember) {
            forget();
            return;
        }
        discardCandidate();
        if (account != null) {
            candidate = password.clone();
        }
    }

    /**
     * Calling this with no candidate keeps the current password, and a second call after a
     * promotion does nothing.
     */
    void accepted() {
        if (candidate == null) {
            return;
        }
        if (remembered != null) {
            Arrays.fill(remembered, (byte) 0);
        }
        remembered = candidate;
        candidate = null;
    }

    void discardCandidate() {
        if (candidate != null) {
            Arrays.fill(candidate, (byte) 0);
        }
        candidate = null;
    }

    void forget() {
        discardCandidate();
        if (remembered != null) {
            Arrays.fill(remembered, (byte) 0);
        }
        remembered = null;
    }
}
