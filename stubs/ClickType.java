/** Minecraft stand-in (host, not rebuilt): readable spelling of a click type. */
public enum ClickType { PICKUP }
