package com.misaria.console.node;

import com.misaria.console.runner.impl.ControlInputOutputStreamRunner;

import jline.TerminalSupport;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * TAB completion and '?' help of the interactive terminal, where they ask the node.
 */
class CompletionAndHelpTest extends StandInNodeTestBase {

    /** Types the keys into a terminal that handles them and returns what it printed. */
    private String type(String keys) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The anonymous TerminalSupport(true) subclass gives the runner a terminal that handles
        // keys, so TAB and '?' work while reading from a byte stream; "exit\n" is appended to
        // close the session.
        ControlInputOutputStreamRunner runner = new ControlInputOutputStreamRunner(
                new ByteArrayInputStream((keys + "exit\n").getBytes(StandardCharsets.UTF_8)), out, new TerminalSupport(true) {
                }, BASEDIR.resolve("example").toString(),
                Files.writeString(Files.createTempFile(repository, "control", ".yml"), controlYml(port, false)).toString());
        // The preemptive 30-second limit turns a session that never ends, for example when exit is
        // not reached, into a failure instead of a hang.
        assertTimeoutPreemptively(Duration.ofSeconds(30), runner::runInteractive);
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void tabCompletesFromTheNode() throws Exception {
        // The peer is added first so that "node peer remove p" has a name for TAB to complete.
        run("node peer add peer1 127.0.0.1");
        // Here "a" completes to alpha and "pr" to proxy; after "st", two TABs list start, status
        // and stop, and the rest of status is typed by hand.
        String out = type("microservice start a\t\nshow CONFIGURATION:ZO\tname\nmicroservice tech pr\tst\t\tatus\n"
                + "node peer remove p\t\nmicroservice deploy ga\t\n");
        assertTrue(out.contains("alpha@node1: started"), out);
        assertTrue(out.contains("ZONE:name: zone1"), out);
        // The candidate list and the tech status row must both appear, in that order.
        assertTrue(out.matches("(?s).*start +status +stop.*proxy +proxy +1.0 .*"), out);
        assertTrue(out.contains("Peer peer1 removed"), out);
        assertTrue(out.contains("gamma@node1: deployed"), out);
    }

    @Test
    void questionMarkShowsTheArgumentHelp() throws Exception {
        // The '?' typed before status prints the help for that argument, and the line then runs as
        // "microservice tech proxy status".
        String out = type("microservice tech proxy ?status\n");
        assertTrue(out.contains("Command name, or status"), out);
        assertTrue(out.matches("(?s).*proxy +proxy +1.0 .*"), out);
    }
}
