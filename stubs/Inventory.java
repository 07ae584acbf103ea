/** Minecraft stand-in (host, not rebuilt): readable spelling of the player's inventory. */
public class Inventory extends ddl { }
