package com.misaria.console.node;

import org.junit.jupiter.api.Test;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The program's start: ControlConsoleRunner.main in a child JVM, started as example/control.sh starts it,
 * one command a run, against the stand-in started in this JVM.
 */
class ConsoleStartTest extends StandInNodeTestBase {

    /**
     * Set by every call to start, so it always holds the result of the latest child process.
     */
    private int exitCode;

    /** Runs the console with the words, types the input, and returns what it printed. */
    private String start(String input, String... words) throws Exception {
        // The JVM flags for the child come from the fst.opens property in the parent pom, so that
        // the child runs with the same options as the build.
        Matcher opens = Pattern.compile("<fst.opens>(.*)</fst.opens>").matcher(Files.readString(BASEDIR.resolve("../pom.xml")));
        assertTrue(opens.find());
        List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString()));
        // The property holds the flags separated by spaces; each one becomes its own argument.
        command.addAll(Arrays.asList(opens.group(1).split(" ")));
        command.addAll(List.of("-Dcontrol.working.directory=" + BASEDIR.resolve("example"),
                "-Dcontrol.configuration.file=" + BASEDIR.resolve("example/control/configuration/control.yml"),
                "-cp", System.getProperty("java.class.path"), "com.misaria.console.runner.impl.ControlConsoleRunner"));
        command.addAll(Arrays.asList(words));
        // Merging stderr into stdout lets a failure show up in the returned text, and leaves one
        // pipe to drain.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Closing stdin tells the child the input has ended; a command such as grep would wait
        // otherwise.
        try (OutputStream in = process.getOutputStream()) {
            in.write(input.getBytes(StandardCharsets.UTF_8));
        }
        // Reading all of the output before waitFor keeps the child from blocking on a full pipe
        // buffer.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        exitCode = process.waitFor();
        return out;
    }

    @Test
    void oneCommandWithTheOptionsAndItsExitCode() throws Exception {
        // The options -p and -ssl come before the command words "node status"; a good run exits
        // with 0.
        String out = start("", "-p", String.valueOf(port), "-ssl", "false", "node", "status");
        assertTrue(out.matches("(?s).*zone1 +node1 +2 +CONNECTED.*"), out);
        assertEquals(0, exitCode, out);
        // An unknown command makes the process exit with code 1.
        start("", "nosuchcommand");
        assertEquals(1, exitCode);
    }

    @Test
    void pipedInputReachesTheCommandLineByLine() throws Exception {
        // The piped lines reach grep one at a time: abc and abd contain "ab" and are printed,
        // while xyz is dropped.
        assertEquals("abc\nabd\n", start("abc\nxyz\nabd\n", "grep", "ab"));
        assertEquals(0, exitCode);
    }
}
