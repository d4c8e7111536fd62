/*
 * Drives ControlCommandRunner one command line at a time against a copy of the example working
 * directory and checks the text it returns in each printer type. One runner, built once over one
 * temporary directory, serves every test. Environment variables, header, verbose, echo and
 * recording state therefore stay set for the tests after it, and the tests that switch header,
 * verbose or echo switch them back. Two tests build a second runner over a changed control.yml.
 */
package com.misaria.console.runner.impl;

import com.misaria.console.command.result.printer.types.CommandOutputPrinterType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import static com.misaria.console.command.result.printer.types.CommandOutputPrinterType.CSV;
import static com.misaria.console.command.result.printer.types.CommandOutputPrinterType.JSON;
import static com.misaria.console.command.result.printer.types.CommandOutputPrinterType.PLAIN_TEXT;
import static com.misaria.console.command.result.printer.types.CommandOutputPrinterType.XML;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * One command line at a time through the embedded runner, against a copy of the example working directory.
 */
class ControlCommandRunnerTest {

    /**
     * Static, so every test of the class shares this one directory and the runner built over it.
     */
    @TempDir
    static Path dir;

    static ControlCommandRunner runner;

    /** Copies example/ (the example working directory) to target and returns its control.yml. */
    static Path copyExample(Path target) throws IOException {
        // The path is relative, so the tests must run with the module folder that holds example as
        // the working directory.
        Path example = Paths.get("example");
        try (Stream<Path> paths = Files.walk(example)) {
            // Casting the method reference to Iterable turns the stream into a for loop, so the
            // IOException from Files.copy can be thrown here, which a lambda passed to forEach
            // could not do.
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path copy = target.resolve(example.relativize(path).toString());
                // Files.walk gives each directory before its contents, so the folders exist before
                // their files are copied.
                if (Files.isDirectory(path)) {
                    Files.createDirectories(copy);
                } else if (!Files.exists(copy)) {
                    Files.copy(path, copy);
                }
            }
        }
        return target.resolve("control/configuration/control.yml");
    }

    @BeforeAll
    static void start() throws IOException {
        runner = new ControlCommandRunner(dir.toString(), copyExample(dir).toString());
    }

    private static String run(String line) {
        return runner.runCommand(line, PLAIN_TEXT);
    }

    @Test
    void versionInEveryPrinter() {
        assertTrue(run("version").matches("(?s)ProductName +CodeName +Version +CommitNo\\s.*"), run("version"));
        assertTrue(runner.runCommand("version", CSV).startsWith("ProductName,CodeName,Version,CommitNo\n"));
        String xml = runner.runCommand("version", XML);
        assertTrue(xml.startsWith("<groups><commandResult><rows><row><ProductName>"), xml);
        assertTrue(xml.contains("</rows></commandResult><exitCode><line>0</line></exitCode>"), xml);
        String json = runner.runCommand("version", JSON);
        assertTrue(json.startsWith("{\"groups\":{\"commandResult\":{\"rows\":[{\"ProductName\":"), json);
        // The last column must be exactly seven non-quote characters, followed by exit code 0.
        assertTrue(json.matches("(?s).*\"CommitNo\":\"[^\"]{7}\"}]},\"exitCode\":\\{\"line\":\"0\"}.*"), json);
        // An unknown command still returns printer output, with exit code 1.
        assertTrue(runner.runCommand("nosuchcommand", JSON).contains("\"exitCode\":{\"line\":\"1\"}"));
    }

    @Test
    void helpListsCommandsAndShowsOneCommandInFull() {
        String list = runner.runCommand("help", XML);
        assertTrue(list.contains("<command><syntax>version</syntax>"), list);
        assertTrue(list.contains("<syntax>script run"), list);
        String full = runner.runCommand("help version", XML);
        assertTrue(full.matches("(?s).*<SYNTAX><line>version</line></SYNTAX><DESCRIPTION><line>[^<]+</line>.*"), full);
    }

    @Test
    void envVariablesAreReplacedInLaterCommands() {
        run("env set CMD version");
        assertTrue(run("env show CMD").contains("version"));
        // $CMD and ${CMD} both expand to version. In the next lines, ${A}${B} joins ver and sion
        // into version.
        assertTrue(run("$CMD").contains("ProductName"));
        assertTrue(run("${CMD}").contains("ProductName"));
        run("env set A ver");
        run("env set B sion");
        assertTrue(run("${A}${B}").contains("ProductName"));
        // An unbalanced quote fails with exit code 1.
        assertTrue(runner.runCommand("env set CMD ab\"", XML).contains("<exitCode><line>1</line>"));
        // Setting the variable to an empty quoted value makes a later show of it fail with exit
        // code 1.
        run("env set CMD \"\"");
        assertTrue(runner.runCommand("env show CMD", XML).contains("<exitCode><line>1</line>"));
    }

    @Test
    void aSectionLeftOutOfTheConfigurationTakesItsDefaults(@TempDir Path other) throws IOException {
        Path configuration = copyExample(other);
        // The multiline regex removes the events: line and every two-space-indented line under it,
        // dropping the whole section.
        Files.writeString(configuration, Files.readString(configuration).replaceAll("(?m)^events:\\n(  .*\\n)+", ""));
        assertTrue(new ControlCommandRunner(other.toString(), configuration.toString())
                .runCommand("version", PLAIN_TEXT).contains("ProductName"));
    }

    @Test
    void sleepWaits() {
        long start = System.nanoTime();
        assertTrue(runner.runCommand("sleep 1", XML).contains("<exitCode><line>0</line>"));
        // 1_000_000_000 ns is one second, the time asked of sleep.
        assertTrue(System.nanoTime() - start >= 1_000_000_000L);
    }

    @Test
    void grepKeepsMatchingLinesOfAPipe() {
        String out = run("help | grep ^sleep");
        // The isEmpty check stops allMatch from passing with no lines at all.
        assertTrue(!out.isEmpty() && out.lines().allMatch(line -> line.startsWith("sleep")), out);
    }

    @Test
    void pipedRunsLeaveNoPoolThreads() throws InterruptedException {
        long before = poolThreads();
        for (int i = 0; i < 20; i++) {
            // Each piped command runs through a thread pool, and the loop checks that none of
            // those threads outlive the runs.
            run("version | grep Product");
        }
        // Waits at most 100 rounds of 50 ms, five seconds, for the count to fall back.
        for (int wait = 0; wait < 100 && poolThreads() > before; wait++) {
            Thread.sleep(50);
        }
        // earlier tests' pool threads may still be ending, so the count may also fall below before
        assertTrue(poolThreads() <= before, poolThreads() + " pool threads, " + before + " before");
    }

    private static long poolThreads() {
        // The Executors default thread factory names its threads pool-N-thread-M.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().matches("pool-\\d+-thread-\\d+")).count();
    }

    @Test
    void redirectWritesTheResultToAFile() throws IOException {
        Path file = dir.resolve("out.txt");
        // Redirected output goes only to the file, not into the returned text.
        assertFalse(run("version > " + file).contains("ProductName"));
        assertTrue(Files.readString(file).contains("ProductName"));
    }

    @Test
    void oscommandRelaysTheProgramOutput() {
        assertTrue(run("oscommand echo hello-from-os").contains("hello-from-os"));
    }

    @Test
    void nodeStartRunsTheStartScriptOfTheWorkingDirectory() throws IOException {
        Path script = dir.resolve("start.sh");
        // node start runs start.sh in the working directory, and this one needs /bin/sh and the
        // executable bit set below.
        Files.writeString(script, "#!/bin/sh\necho node started by script\n");
        assertTrue(script.toFile().setExecutable(true));
        String out = run("node start");
        assertTrue(out.contains("node started by script"), out);
    }

    @Test
    void headerAndVerboseSwitchOnAndOff() {
        run("header off");
        assertFalse(run("version").contains("ProductName"));
        run("header on");
        assertTrue(run("version").contains("ProductName"));
        run("verbose off");
        // With verbose off, the piped run returns nothing.
        assertEquals("", run("version | grep Product"));
        run("verbose on");
        assertTrue(run("version | grep Product").contains("ProductName"));
    }

    @Test
    void scriptRecordsCommandsAndShowsThem() throws IOException {
        run("script record start recorded.txt");
        run("version");
        String shown = run("script record show");
        run("script record stop");
        assertTrue(shown.contains("interactive off") && shown.contains("echo on") && shown.contains("version"), shown);
        // The recording lands in control/script of the working directory and opens with
        // interactive off and echo on. The record show and stop commands are left out.
        assertEquals("interactive off\necho on\nversion\n", Files.readString(dir.resolve("control/script/recorded.txt")));
        // Once recording has stopped, record show fails with exit code 1.
        assertTrue(runner.runCommand("script record show", XML).contains("<exitCode><line>1</line>"));
    }

    @Test
    void recordingHoldsEachAndGroupOnceWithoutTheRecordCommands() throws IOException {
        run("script record start grouped.txt && version && echo && script record stop");
        // Each part of the && chain is written once on its own line, and the record commands are
        // left out.
        assertEquals("interactive off\necho on\nversion\necho\n", Files.readString(dir.resolve("control/script/grouped.txt")));
    }

    @Test
    void echoPrintsEachAndGroupOnItsOwn() {
        run("echo on");
        try {
            String out = run("version && display");
            // With echo on, each part is printed as it runs, so the first line is version and no
            // && appears.
            assertTrue(out.startsWith("version\n"), out);
            assertFalse(out.contains("&&"), out);
        } finally {
            run("echo off");
        }
    }

    @Test
    void scriptRunReplaysARecordedScriptSkippingBlankLines() throws IOException {
        run("script record start replay.txt");
        run("version");
        run("script record stop");
        Path script = dir.resolve("control/script/replay.txt");
        // Appends a blank line and a second version, so the replay must print ProductName twice.
        Files.writeString(script, Files.readString(script) + "\nversion\n");
        String out = run("script run replay.txt");
        // Splitting with limit -1 keeps trailing empty parts, so parts minus one is the number of
        // matches.
        assertEquals(2, out.split("ProductName", -1).length - 1, out);
    }

    @Test
    void displayDefaultsToPlainText() throws IOException {
        Path yml = dir.resolve("control/configuration/nodisplay.yml");
        // With the display line removed, the runner must still build and print plain text.
        Files.writeString(yml, Files.readString(dir.resolve("control/configuration/control.yml"))
                .replace("display: plain_text", ""));
        ControlCommandRunner withoutDisplay = new ControlCommandRunner(dir.toString(), yml.toString());
        assertTrue(withoutDisplay.runCommand("version", CommandOutputPrinterType.PLAIN_TEXT).contains("ProductName"));
    }
}
