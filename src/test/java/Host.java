/*
 * Wraps one HorizonExample and keeps every line it prints, so a test feeds it command lines and
 * gets back only what that batch printed. connected() opens the tunnel connection and can register
 * one context channel. widget(), widgets() and screen() then look at whatever screen the client
 * shows at that moment.
 */
import java.util.ArrayList;
import java.util.List;

/** Test helper: the example host, its printed lines kept. */
final class Host {
    final List<String> printed = new ArrayList<>();
    final HorizonExample engine = new HorizonExample(printed::add);

    /** Runs the lines; returns what they printed. */
    List<String> run(String... lines) {
        int from = printed.size();
        for (String line : lines) engine.line(line);
        // The list is copied because a subList view of printed fails once later runs append to it.
        return new ArrayList<>(printed.subList(from, printed.size()));
    }

    /** Runs the lines, then keeps ticking (10 s at most) until a printed line starts with the prefix. */
    List<String> until(String prefix, String... lines) {
        List<String> printed = run(lines);
        // The local printed shadows the field and gathers every batch until the prefix appears.
        for (int i = 0; i < 100 && printed.stream().noneMatch(line -> line.startsWith(prefix)); i++) printed.addAll(run("wait 100"));
        return printed;
    }

    /** The widgets of the current screen as the host lists them: x y w h active message. */
    List<String> widgets() {
        List<String> lines = run("widgets");
        return lines.subList(1, lines.size());
    }

    Widget widget(String label) {
        // Finds the first widget with exactly that label and throws if no widget has it.
        return engine.client().x.widgets().stream().filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }

    gsb screen() { return engine.client().x; }

    /** A private field of an object, for reading a screen's state. */
    static Object field(Object target, String name) {
        try {
            java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A connection on the private tunnel in the given Horizon context (null: none). */
    static Host connected(String context) {
        Host host = new Host();
        host.run("connect 127.0.0.1:25570");
        if (context != null) host.run("recv minecraft:register horizon:context_" + context + "_v1");
        return host;
    }
}
