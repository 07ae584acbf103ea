/** Minecraft stand-in (host, not rebuilt): the player's inventory, 36 slots. */
public class ddl extends Container {
    public ddl() { super(36); }
}
