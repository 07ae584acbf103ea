/*
 * Keeps a remembered device token, salt and expiry in a per-user file, encrypted with Windows
 * DPAPI through JNA's Crypt32Util, with an in-memory copy cached until it expires. load returns
 * the cache or decrypts and checks the file, save writes a new file and refreshes the cache, and
 * forget clears both.
 */
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.jna.platform.win32.Crypt32Util;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;

public final class HorizonAdminRemember {
    public record Device(String token, String salt, long expires) {}

    private static final Path FILE = Path.of(System.getProperty("user.home"), ".horizon", "config", "admin-remember.dat");
    private static Device cached;

    private HorizonAdminRemember() {
    }

    public static Device load() {
        // A cached value is reused only while it is still unexpired. Once it expires, the file is
        // read again.
        if (cached != null && cached.expires() > System.currentTimeMillis()) return cached;
        cached = null;
        try {
            // Returns null unless the platform is Windows, the file exists, and it is at most 8192
            // bytes, before anything is read.
            if (!System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows") || !Files.isRegularFile(FILE) || Files.size(FILE) > 8192) return null;
            byte[] protectedData = Files.readAllBytes(FILE);
            byte[] data = Crypt32Util.cryptUnprotectData(protectedData);
            try {
                JsonObject value = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
                String token = value.get("token").getAsString(), salt = value.get("salt").getAsString();
                long expires = value.get("expires").getAsLong();
                // Token must be 64 lowercase hex characters, and the salt must Base64-decode to 24
                // bytes. Expiry must be in the future but no more than 691,200,000 ms ahead, which
                // is 8 days (8 × 86,400,000). A file failing any check yields null and is left in
                // place.
                if (!token.matches("[a-f0-9]{64}") || Base64.getDecoder().decode(salt).length != 24 || expires <= System.currentTimeMillis() || expires > System.currentTimeMillis() + 691_200_000L) return null;
                cached = new Device(token, salt, expires);
                return cached;
            } finally { Arrays.fill(data, (byte) 0); }
        } catch (Exception | LinkageError ignored) { return null; }
    }

    public static boolean save(String token, String salt, long expires) {
        // Checks the token format and that the expiry is in the future. The salt is not checked
        // here, though load will reject it later if its decoded length is not 24.
        if (!token.matches("[a-f0-9]{64}") || expires <= System.currentTimeMillis()) return false;
        try {
            JsonObject value = new JsonObject(); value.addProperty("token", token); value.addProperty("salt", salt); value.addProperty("expires", expires);
            byte[] data = value.toString().getBytes(StandardCharsets.UTF_8), protectedData;
            try { protectedData = Crypt32Util.cryptProtectData(data); } finally { Arrays.fill(data, (byte) 0); }
            Files.createDirectories(FILE.getParent());
            Path tmp = FILE.resolveSibling(FILE.getFileName() + ".tmp");
            // Writing to a sibling temp file and then moving it atomically means a reader sees
            // either the old file or the complete new one.
            Files.write(tmp, protectedData);
            Files.move(tmp, FILE, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
            // The cache is updated only after the move succeeds, so it never holds values that are
            // not on disk.
            cached = new Device(token, salt, expires);
            return true;
        } catch (Exception | LinkageError ignored) { return false; }
    }

    public static void forget() {
        cached = null;
        try { Files.deleteIfExists(FILE); } catch (Exception ignored) {}
    }
}
