package cn.tellefen.app.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** Starts the app in its host (README's start command). */
public class Start {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppHost.class);
        r.getFailures().forEach(f -> System.out.println("host stopped: " + f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
