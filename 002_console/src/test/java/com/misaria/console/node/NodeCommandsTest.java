package com.misaria.console.node;

import com.misaria.common.eventlog.entry.MisaRiaCommonEventLogEntry;
import com.misaria.console.runner.impl.ControlCommandRunner;
import com.misaria.stubs.node.StandInNode;
import com.misaria.stubs.node.StandInNodeOperations;

import org.junit.jupiter.api.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import javax.net.ssl.SSLServerSocket;

import static com.misaria.console.command.result.printer.types.CommandOutputPrinterType.PLAIN_TEXT;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The node jobs of the console: state, runtime, peers, activation, shutdown, locks and events.
 */
class NodeCommandsTest extends StandInNodeTestBase {

    /**
     * The (?s) flag lets '.' cross line breaks, and the pattern may sit anywhere in the output,
     * which is also the failure message.
     */
    private static void assertMatches(String regex, String out) {
        assertTrue(out.matches("(?s).*" + regex + ".*"), out);
    }

    @Test
    void statusCountsTheMicroservices() {
        assertMatches("zone1 +node1 +2 +CONNECTED", run("node status"));
    }

    @Test
    void versionShowsTheProductInformation() {
        assertMatches("zone1 +node1 +MisaRia NeXT Server +\\S.* +\\d+(\\.\\d+)+ +\\w+\n", run("node version"));
    }

    @Test
    void runtimeShowsEachView() {
        // Each view has its own header and columns; memory values end in a unit of B, KB, MB or
        // GB.
        assertMatches("%MemUsageMax +%CpuUsage\nzone1 +node1 +CONNECTED +[\\d.]+ ", run("node runtime"));
        assertMatches("zone1 +node1 +CONNECTED +TRANSMISSION +TRANSMISSION ", run("node runtime threads"));
        assertMatches("zone1 +node1 +CONNECTED( +[\\d.]+){2}( +[\\d.]+ [KMG]?B){4}\n", run("node runtime memory"));
        // the JVM may not know a CPU load yet
        assertMatches("%CpuUsage\nzone1 +node1 +CONNECTED +([\\d.]+|N/A)\n", run("node runtime cpu"));
        // The free OS memory may also be reported as N/A.
        assertMatches("#OsMemFree\nzone1 +node1 +CONNECTED +([\\d.]+|N/A) +[\\d.]+ +[\\d.]+ [KMG]?B\n", run("node runtime os"));
    }

    @Test
    void serversListShowsTheConfiguredPort() {
        // The port column shows 9096 from the node's configuration, not the test's own port.
        assertMatches("zone1 +node1 +CONNECTED +TRANSMISSION +TRANSMISSION +9096 ", run("node servers list"));
    }

    @Test
    void repoListsTheRunningMicroservices() {
        // Only running microservices are listed, so alpha shows up in repo only after it starts.
        assertFalse(run("node repo").contains("alpha@"));
        run("microservice start alpha");
        assertMatches("zone1 +node1 +alpha@127.0.0.1 +9090,9095,9096,9097 ", run("node repo"));
    }

    @Test
    void peerAddedShowsInPeersAndRemovedIsGone() {
        // The third port is the test's own port, so the peer points back at this node.
        String added = run("node peer add peer1 127.0.0.1 9090 9095 " + port + " 9097");
        assertTrue(added.contains("Peer peer1 added"), added);
        // the peer is this very node, so it answers with its zone
        assertMatches("zone1 +node1 +127.0.0.1 +zone1 +peer1 +127.0.0.1 +9090,9095," + port + ",9097", run("node peers"));
        assertTrue(run("node peer remove peer1").contains("Peer peer1 removed"));
        assertFalse(run("node peers").contains("peer1"));
        // Removing the same peer a second time reports that there is no such peer.
        assertTrue(run("node peer remove peer1").contains("node1: no peer peer1"));
        // An address with a trailing dot is rejected, so "added" never appears.
        assertFalse(run("node peer add peer2 127.0.0.1. 9090 9095 " + port + " 9097").contains("added"));
    }

    @Test
    void peersWithoutNodePeersInTheConfiguration() throws Exception {
        // With NODE_PEERS taken out of main.yml, the peers command must still print its header and
        // no error; "rror" matches both Error and error.
        Files.writeString(Paths.get("configuration", "main.yml"),
                Files.readString(Paths.get("configuration", "main.yml")).replace("NODE_PEERS: {}", ""));
        String out = run("node peers");
        assertTrue(out.startsWith("SrcZone") && !out.contains("rror"), out);
    }

    @Test
    void deactivateAndActivateWithAndWithoutForce() {
        run("microservice start alpha");
        // After a forced deactivation, the next activate reports "(force)" as well; the flag
        // column of the status follows each change.
        assertTrue(run("node deactivate").contains("node1: node deactivated"));
        assertMatches("alpha +none +running +no ", run("microservice status alpha"));
        assertTrue(run("node activate").contains("main server activated\n"));
        assertMatches("alpha +none +running +yes ", run("microservice status alpha"));
        assertTrue(run("node deactivate force").contains("main server deactivated (force)"));
        assertMatches("alpha +none +running +no ", run("microservice status alpha"));
        assertTrue(run("node activate").contains("main server activated (force)"));
        assertMatches("alpha +none +running +yes ", run("microservice status alpha"));
    }

    @Test
    void shutdownEndsTheNodeAndLeavesItUnreachable() throws Exception {
        assertTrue(run("node shutdown").contains("node1: node shut down"));
        // Waits up to five seconds for the node thread to end after shutdown.
        nodeThread.join(5000);
        assertFalse(nodeThread.isAlive());
        // Once the node is gone, the console reports that it cannot connect, prefixed with the
        // address.
        assertTrue(run("node version").contains("127.0.0.1:" + port + ": cannot connect to the node at 127.0.0.1:" + port));
    }

    @Test
    void terminateEndsTheNode() throws Exception {
        assertTrue(run("node terminate").contains("node1: node terminated"));
        nodeThread.join(5000);
        assertFalse(nodeThread.isAlive());
    }

    @Test
    void lockReleaseReleasesTheNodeLocks() {
        assertTrue(run("lock release").contains("node1: locks released"));
        // Releasing the locks also logs an INFO event, here for 0 locks.
        assertMatches("INFO +0 lock\\(s\\) released\n", run("events list"));
    }

    @Test
    void eventsListLimitAndDetails() throws Exception {
        run("microservice start alpha");
        run("microservice stop alpha");
        run("microservice start beta");
        String all = run("events list");
        // The event ids count up from 1 in the order the actions ran.
        assertMatches("EventId .*\n.* 1 .* INFO +start of microservice alpha done\n.* 2 .*\n.* 3 .* start of microservice beta done\n", all);
        String last = run("events list limit 1");
        // "limit 1" keeps only the latest event.
        assertTrue(last.contains("start of microservice beta done") && !last.contains("alpha"), last);
        assertMatches("EventId: +2\n.*EventDesc: +stop of microservice alpha done", run("events details 2"));
        // An unknown id is reported per node, not raised.
        assertTrue(run("events details 9").contains("node1: event 9 not found"));
        // an event the node logged without a message
        MisaRiaCommonEventLogEntry entry = new MisaRiaCommonEventLogEntry();
        entry.setNodeName("node1");
        entry.setPutDateTime("2026-01-01 00:00:00");
        entry.setPutTimeInMilliseconds(System.currentTimeMillis());
        entry.setLogType("INFO");
        events().put("4", entry);
        String withoutMessage = run("events list");
        // The list must still print, header first, with a row for id 4.
        assertTrue(withoutMessage.startsWith("Zone") && withoutMessage.contains(" 4 "), withoutMessage);
    }

    @SuppressWarnings("unchecked")
    private Map<String, MisaRiaCommonEventLogEntry> events() throws ReflectiveOperationException {
        Field operations = StandInNode.class.getDeclaredField("operations");
        operations.setAccessible(true);
        Field events = StandInNodeOperations.class.getDeclaredField("events");
        events.setAccessible(true);
        return (Map<String, MisaRiaCommonEventLogEntry>) events.get(operations.get(node));
    }

    @Test
    void tlsWithClientCertificates() throws Exception {
        // The plain node is stopped and replaced by one on a TLS socket that needs a client
        // certificate; port 0 picks a free port.
        node.stop();
        SSLServerSocket serverSocket = (SSLServerSocket) StandInNode.getTwoWayAuthenticationSSLServerSocketFactory(
                new File("ssl/server/serverX509Certificate.crt"), new File("ssl/server/serverPrivateKey.pk"),
                new File("ssl/client/clientX509Certificate.crt")).createServerSocket(0, 50, InetAddress.getLoopbackAddress());
        serverSocket.setNeedClientAuth(true);
        start(serverSocket);
        // A console with TLS settings gets an answer, while one without them is told the node does
        // not answer.
        assertMatches("zone1 +node1 +MisaRia NeXT Server", console(controlYml(port, true)).runCommand("node version", PLAIN_TEXT));
        assertTrue(console(controlYml(port, false)).runCommand("node version", PLAIN_TEXT)
                .contains("Node 127.0.0.1:" + port + " does not answer"));
        // a TLS node asks its peers over TLS: this very node answers with its zone
        Files.writeString(Paths.get("configuration", "main.yml"),
                Files.readString(Paths.get("configuration", "main.yml")).replace("isSSL: false", "isSSL: true"));
        ControlCommandRunner tls = console(controlYml(port, true));
        tls.runCommand("node peer add peer1 127.0.0.1 9090 9095 " + port + " 9097", PLAIN_TEXT);
        // After isSSL is switched on in main.yml, the peer is asked over TLS and answers with its
        // zone.
        assertMatches("zone1 +peer1 +127.0.0.1 ", tls.runCommand("node peers", PLAIN_TEXT));
    }
}
