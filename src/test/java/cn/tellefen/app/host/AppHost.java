/*
 * Runs the app on a simulated phone and turns each line read from standard input into one action
 * on Phone. After most commands it prints the resulting screen. Reading stops at end of input or
 * on "quit", and either way the phone shuts down. A failing command prints an error and the loop
 * goes on.
 */
package cn.tellefen.app.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command's host: the app in Robolectric against the stand-in server, driven by typed
 * commands on standard input, one a line (see README). Not a test: its name doesn't end in Test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void run() throws Exception {
        Phone phone = new Phone();
        System.out.println("stand-in server at " + phone.server.url() + " (server_url points the app at it)");
        phone.start();
        System.out.print(phone.show());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // At end of input the loop exits and the quit() call after it shuts the phone down.
        for (String line; (line = in.readLine()) != null; ) {
            List<String> w = words(line);
            if (w.isEmpty()) continue;
            String cmd = w.get(0);
            try {
                switch (cmd) {
                    case "show": System.out.print(phone.show()); break;
                    // Remaining words are rejoined with single spaces, so "tap Log in" looks for
                    // the text "Log in".
                    case "tap": phone.tap(String.join(" ", w.subList(1, w.size()))); break;
                    // With no target word, w.get(1) throws IndexOutOfBoundsException. The catch
                    // below prints it with a stack trace.
                    case "type": phone.type(w.get(1), String.join(" ", w.subList(2, w.size()))); break;
                    case "enter": phone.enter(w.get(1)); break;
                    case "back": phone.back(); break;
                    case "away": phone.away(); break;
                    // "wait 2.5" lets 2500 ms pass on the phone's clock; a bare "wait" runs until
                    // the app is idle.
                    case "wait": if (w.size() > 1) phone.waitFor(Double.parseDouble(w.get(1))); else phone.settle(); break;
                    case "open": phone.open(w.get(1), w.subList(2, w.size()).toArray(new String[0])); break;
                    case "pick": phone.pick(w.subList(1, w.size()).toArray(new String[0])); break;
                    case "shot": phone.shot(w.get(1)); System.out.println("saved " + w.get(1)); break;
                    case "quit": phone.quit(); return;
                    default: System.out.println("commands: show, tap X, type X TEXT, enter X, back, away, wait [S], open ACTIVITY [k=v ...], pick FILE ..., shot FILE, quit");
                }
                // show has already printed the screen, and shot only saves it.
                if (!cmd.equals("show") && !cmd.equals("shot")) System.out.print(phone.show());
            } catch (Throwable e) {
                System.out.println("error: " + e);
                // Phone throws IllegalStateException for expected misses such as "nothing to act
                // on", so only the message is printed.
                if (!(e instanceof IllegalStateException)) e.printStackTrace(System.out);
            }
        }
        phone.quit();
    }

    /** Splits a line into words; "double quotes" keep spaces. */
    static List<String> words(String line) {
        List<String> out = new ArrayList<>();
        // A quoted span becomes one word without its quotes: `type title "two words"` gives [type,
        // title, two words]. An unclosed quote falls through to \S+, so `"a b` gives ["a, b].
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line.trim());
        while (m.find()) out.add(m.group(1) != null ? m.group(1) : m.group(2));
        return out;
    }
}
