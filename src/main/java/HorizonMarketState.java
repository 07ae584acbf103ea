/*
 * Holds the market's view and checkout state. It outlives single screens because navigate hands
 * the same object to each new screen. advance and selectSlide run a carousel timed with
 * System.nanoTime, and navigate checks the category and wraps the page with floorMod. checkTiming
 * steps fixed timestamps through these methods and throws AssertionError when a timing rule is
 * broken.
 */
import com.google.gson.JsonObject;

public final class HorizonMarketState {

    /**
     * Three seconds per slide, in nanoseconds, to match System.nanoTime.
     */
    public static final long SLIDE_NANOS = 3_000_000_000L;
    public boolean catalogue;
    public boolean showcase;
    public String query = "";
    public long couponCents;
    public int category;
    public int page;
    public int slide;
    public boolean commerceOpened;
    public boolean ready;
    public boolean busy;
    public boolean pending;
    public long balanceCents;
    public long openedAt;
    public int free;
    public String status = "HC bağlantısı kontrol ediliyor…";
    public JsonObject quote;
    private long lastSlide;

    public HorizonMarketState() {
        // The carousel clock starts now, and the painter's static SEARCH is cleared, so a newly
        // opened market starts unfiltered.
        this(System.nanoTime());
        HorizonMarketPainter.SEARCH = "";
    }

    private HorizonMarketState(long started) {
        lastSlide = started;
    }

    // Moves the carousel on by every full slide interval that has passed.
    public boolean advance(long now) {
        long elapsed = now - lastSlide;
        if (elapsed < SLIDE_NANOS) {
            return false;
        }
        // Whole intervals only. For example, 7.5 s elapsed gives 2 steps, lastSlide moves on 6 s,
        // and the remaining 1.5 s counts toward the next slide.
        long steps = elapsed / SLIDE_NANOS;
        lastSlide += steps * SLIDE_NANOS;
        int before = slide;
        // Reducing steps mod the slide count before adding keeps the int cast in range after long gaps.
        slide = (int) ((slide + (steps % HorizonMarketPainter.SLIDES)) % HorizonMarketPainter.SLIDES);
        // Returns false when steps is a multiple of SLIDES, even though lastSlide still moved.
        return before != slide;
    }

    public void selectSlide(int value, long now) {
        // floorMod wraps negative values backward, so -1 becomes SLIDES - 1. Resetting lastSlide
        // gives the picked slide a full interval.
        slide = Math.floorMod(value, HorizonMarketPainter.SLIDES);
        lastSlide = now;
    }

    public void navigate(boolean catalogue, int target, int wanted) {
        if (target < 0 || target >= HorizonMarketPainter.CATEGORIES.length) {
            throw new IllegalArgumentException("category");
        }
        this.catalogue = catalogue;
        category = target;
        // Only the page changes with navigation, not the slide. A page of -1 wraps to the last
        // page, and 999 becomes 999 mod the page count.
        page = Math.floorMod(wanted, HorizonMarketPainter.pages(catalogue, target));
    }

    public static void checkTiming() {
        // These assertions assume four slides: i % 4 after each step, and slide 3 after selecting
        // -1.
        HorizonMarketState state = new HorizonMarketState(100);
        if (state.advance(100 + SLIDE_NANOS - 1) || state.slide != 0) {
            throw new AssertionError("Early slide");
        }
        for (int i = 1; i <= 8; i++) {
            if (!state.advance(100 + i * SLIDE_NANOS) || state.slide != i % 4) {
                throw new AssertionError("Carousel stopped or failed to wrap");
            }
        }
        state.selectSlide(-1, 30_000_000_000L);
        // Selecting at 30 s must not advance one nanosecond before the interval ends, and must
        // advance from 3 to 0 exactly at it.
        if (state.slide != 3 || state.advance(30_000_000_000L + SLIDE_NANOS
                - 1) || !state.advance(30_000_000_000L + SLIDE_NANOS) || state.slide != 0) {
            throw new AssertionError("Manual navigation stopped timer");
        }
        state.navigate(true, 3, 0);
        // The carousel keeps its own timer while the catalogue is shown. Navigating back does not
        // reset it, so slide 1 stays.
        state.advance(33_000_000_000L + SLIDE_NANOS);
        state.navigate(false, 0, 0);
        if (state.slide != 1) {
            throw new AssertionError("Navigation reset carousel");
        }
        state.navigate(true, 0, -1);
        if (state.page != HorizonMarketPainter.pages(true, 0) - 1) {
            throw new AssertionError("Previous page wrap");
        }
        state.navigate(true, 1, 999);
        if (state.page != 0) {
            throw new AssertionError("Category page reset");
        }
    }
}
