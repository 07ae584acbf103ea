/** Minecraft stand-in (host, not rebuilt): the serverbound custom-payload packet. */
public record aby(acd payload) { }
