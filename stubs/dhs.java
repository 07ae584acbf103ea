import java.util.ArrayList;
import java.util.List;

/** Minecraft stand-in (host, not rebuilt): a chest menu. */
public class dhs {
    private final int rows;
    public final List<dji> k = new ArrayList<>();

    public dhs(int rows) { this.rows = rows; }

    public int m() { return rows; }

    public dji b(int index) { return k.get(index); }
}
