/*
 * Runs whole interactive sessions of ControlInputOutputStreamRunner over jline's
 * UnsupportedTerminal. Typed lines come from a byte array and printing goes into a buffer. Each
 * session works on its own copy of the example directory, and a session ends at exit, quit or the
 * end of the input. Preemptive timeouts turn a session that never ends into a failure instead of a
 * hang.
 */
package com.misaria.console.runner.impl;

import jline.UnsupportedTerminal;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The interactive terminal over given streams, against a copy of the example working directory.
 */
class ControlInputOutputStreamRunnerTest {

    /**
     * Not static, so each test gets a new directory.
     */
    @TempDir
    Path dir;

    /** A new terminal session that types the lines and prints to out. */
    private ControlInputOutputStreamRunner runner(ByteArrayOutputStream out, String... lines) throws IOException {
        Path configuration = ControlCommandRunnerTest.copyExample(dir);
        // The trailing newline completes the last line, so it runs before the input ends.
        return new ControlInputOutputStreamRunner(
                new ByteArrayInputStream((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8)), out,
                new UnsupportedTerminal(), dir.toString(), configuration.toString());
    }

    /** Types the lines into a new terminal session and returns what it printed once the session ends. */
    private String session(String... lines) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTimeoutPreemptively(Duration.ofSeconds(30), runner(out, lines)::runInteractive);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static int count(String text, String part) {
        // Limit -1 keeps a trailing empty part, so a match at the very end still counts: "a(Y/N)"
        // splits into two parts, giving one.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    void sessionEndsWithExitOrQuitOrTheEndOfInput() throws IOException {
        // Lines after exit or quit never run.
        assertFalse(session("exit", "version").contains("ProductName"));
        assertFalse(session("quit", "version").contains("ProductName"));
        assertTrue(session("version").contains("ProductName"));
        assertTrue(Files.exists(dir.resolve("control/data/control.history")));
    }

    @Test
    void displayAndInteractiveModes() throws IOException {
        String out = session("display csv", "version", "display xml", "interactive on", "display plain_text",
                "script record start a.txt", "script record stop", "script record start a.txt", "n",
                "interactive off", "script record start a.txt", "script record stop");
        assertTrue(out.contains("ProductName,CodeName,Version,CommitNo"), out);
        assertTrue(out.contains("<exitCode><line>1</line></exitCode>"), out);
        // Of the three record starts of a.txt, only one prompts (Y/N), and the n that follows
        // answers it.
        assertEquals(1, count(out, "(Y/N)"), out);
    }

    @Test
    void semicolonRunsOnAndAndStopsAtAFailure() throws IOException {
        String out = session("env show NOPE && display csv ; version", "display csv && version");
        // env show NOPE fails, so && skips display csv, while ; still runs version in plain text.
        // The next line's chain then prints CSV.
        assertTrue(out.matches("(?s).*ProductName +CodeName.*ProductName,CodeName.*"), out);
    }

    @Test
    void interruptStopsTheRunningCommand() throws IOException {
        // Covers both the console's own sleep and an operating-system program.
        for (String line : new String[] {"sleep 30", "oscommand sleep 30"}) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ControlInputOutputStreamRunner runner = runner(out, line);
            // made here first, so the terminal and the interrupter share one command runner, as in the program
            runner.interruptRun();
            // Keeps interrupting every 200 ms until the output shows the message, so an interrupt
            // lands whenever the command is under way.
            Thread interrupter = new Thread(() -> {
                while (!out.toString(StandardCharsets.UTF_8).contains("Command interrupted")) {
                    runner.interruptRun();
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            });
            // A daemon thread cannot keep the JVM alive if it is still looping.
            interrupter.setDaemon(true);
            interrupter.start();
            // The 10 s limit is well under the 30 s sleep, so passing shows that the interrupt
            // ended the command.
            assertTimeoutPreemptively(Duration.ofSeconds(10), runner::runInteractive);
            assertTrue(out.toString(StandardCharsets.UTF_8).contains("Command interrupted"), out.toString(StandardCharsets.UTF_8));
        }
        // the program that oscommand started ends with it
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> ProcessHandle.current().descendants()
                .filter(process -> process.info().commandLine().orElse("").endsWith("sleep 30"))
                .forEach(process -> process.onExit().join()));
    }
}
