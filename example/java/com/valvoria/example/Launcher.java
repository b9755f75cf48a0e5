/*
 * The host's part: starts the app under Robolectric (as the game's engine would start it on a
 * device) and runs typed commands against it, one per line of standard input, or from the
 * arguments with commands separated by ';'. Each class of this package whose name ends in
 * "Commands" and that has `public static void register(Map<String, Launcher.Command>)` adds its
 * commands. Run from the project's folder:
 *
 *   mvn -q test-compile exec:java -Dexec.mainClass=com.valvoria.example.Launcher \
 *       -Dexec.classpathScope=test -Dexec.args="screen; wait 500; screen"
 */
package com.valvoria.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Launcher {

    /** One typed command: the words after its name are its arguments. */
    public interface Command {
        void run(LauncherSession session, String[] args) throws Exception;
    }

    public static void main(String[] args) throws Exception {
        List<String> commands = new ArrayList<>();
        if (args.length > 0) {
            for (String c : String.join(" ", args).split(";")) {
                if (!c.trim().isEmpty()) commands.add(c.trim());
            }
        } else {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.trim().isEmpty()) commands.add(line.trim());
            }
        }
        System.setProperty("launcher.commands", String.join("\n", commands));
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result r = new JUnitCore().run(LauncherSession.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.flush();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
