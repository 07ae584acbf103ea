import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/** Minecraft stand-in (host, not rebuilt): the packet byte buffer, over a Netty ByteBuf. */
public class wx {
    private final ByteBuf buffer;

    public wx() { this(Unpooled.buffer()); }

    public wx(ByteBuf buffer) { this.buffer = buffer; }

    public int readableBytes() { return buffer.readableBytes(); }

    public void readBytes(byte[] target) { buffer.readBytes(target); }

    public void writeBytes(byte[] source) { buffer.writeBytes(source); }
}
