package com.misaria.console.node;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import static com.misaria.console.command.result.printer.types.CommandOutputPrinterType.PLAIN_TEXT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The microservice jobs of the console: deployment, lifecycle and inspection.
 */
class MicroserviceCommandsTest extends StandInNodeTestBase {

    /**
     * The (?s) flag lets '.' match newlines, and the .* on each side lets the pattern sit
     * anywhere; the whole output is the failure message.
     */
    private static void assertMatches(String regex, String out) {
        assertTrue(out.matches("(?s).*" + regex + ".*"), out);
    }

    /**
     * Matches a status row: zone, node, name, "none", then the status and a trailing space, so
     * "running" does not match "running2".
     */
    private void assertStatus(String name, String status) {
        assertMatches("zone1 +node1 +" + name + " +none +" + status + " ", run("microservice status " + name));
    }

    @Test
    void deployFromTheLocalRepositoryStartsTheMicroservices() {
        // The "*" selects every microservice in the repository, gamma included.
        String out = run("microservice deploy *");
        assertTrue(out.contains("alpha@node1: deployed") && out.contains("beta@node1: deployed") && out.contains("gamma@node1: deployed"), out);
        assertMatches("alpha +none +running .*beta +none +running .*gamma +none +running ", run("microservice status"));
        // Deploying unpacks the microservice into its application directory, configuration file
        // included.
        assertTrue(Files.exists(APPLICATION.resolve("gamma/configuration.yml")));
        // Deploying gamma a second time restarts the running copy.
        assertTrue(run("microservice deploy local:gamma.zip").contains("restart of microservice gamma done"));
        // A missing archive is reported in the output as "deployed: no", not as a thrown error.
        assertTrue(run("microservice deploy nosuch.zip").contains("deployed: no"));
    }

    @Test
    void uploadDistributesWithoutStarting() throws Exception {
        // Upload copies the archive to the node but does not start it, as the STOPPED* status
        // below shows.
        String out = run("microservice upload local:gamma.zip");
        assertTrue(out.contains("uploaded: yes"), out);
        // the last part holds only the bytes read
        assertTrue(out.contains("part 0 of microservice gamma saved (" + Files.size(repository.resolve("gamma.zip")) + " bytes)"), out);
        assertMatches("status: +STOPPED\\*", run("show RUNTIME:status gamma"));
        assertMatches("gamma +SPRING_APP +1.0-gamma ", run("microservice list"));
    }

    @Test
    void deployFromARemoteRepositoryWithBasicAuthentication() throws Exception {
        // Port 0 lets the system choose a free port on the loopback address, and the yml is then
        // changed to point at it.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The request path without its leading slash names the file in the repository, so
            // /gamma.zip serves gamma.zip.
            byte[] zip = Files.readAllBytes(repository.resolve(exchange.getRequestURI().getPath().substring(1)));
            exchange.sendResponseHeaders(200, zip.length);
            exchange.getResponseBody().write(zip);
            exchange.close();
        }).setAuthenticator(new BasicAuthenticator("repository") {
            @Override
            public boolean checkCredentials(String username, String password) {
                // Only the pair control/control is accepted; the second deploy below uses a wrong
                // password to get a refusal.
                return username.equals("control") && password.equals("control");
            }
        });
        server.start();
        try {
            String yml = controlYml(port, false).replace("http://127.0.0.1:9180", "http://127.0.0.1:" + server.getAddress().getPort());
            assertTrue(console(yml).runCommand("microservice deploy remote:gamma.zip", PLAIN_TEXT).contains("gamma@node1: deployed"));
            assertTrue(console(yml.replace("password: control", "password: wrong"))
                    .runCommand("microservice deploy remote:beta.zip", PLAIN_TEXT).contains("Repository remote: cannot download file beta.zip"));
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    void startAllAndForceStartOfADeactivatedOne() {
        // With no name, start starts every microservice; the pattern also requires alpha to be
        // reported before beta.
        assertTrue(run("microservice start").matches("(?s).*alpha@node1: started.*beta@node1: started.*"));
        assertStatus("beta", "running");
        run("microservice stop alpha");
        run("microservice deactivate alpha");
        // A deactivated microservice is refused by a plain start; the force word starts it anyway,
        // and its status then shows yes in both flag columns again.
        assertTrue(run("microservice start alpha").contains("microservice alpha is deactivated"));
        assertTrue(run("microservice start alpha force").contains("alpha@node1: started"));
        assertMatches("alpha +none +running +yes +yes", run("microservice status alpha"));
    }

    @Test
    void stopStopsOnlyRunningOnes() {
        run("microservice start alpha");
        // A stop without names goes to every microservice, and beta, which was never started, is
        // reported as not stopped.
        assertTrue(run("microservice stop").contains("beta@node1: not stopped, status is stopped"));
        assertStatus("alpha", "stopped");
    }

    @Test
    void restartAndDoubleRestart() {
        run("microservice start alpha");
        assertTrue(run("microservice restart alpha").contains("restarted: yes"));
        String twice = run("microservice double restart alpha");
        // The number of split parts minus one is the number of matches, so exactly two "restart
        // ... done" lines are expected.
        assertEquals(2, twice.split("restart of microservice alpha done").length - 1, twice);
        assertStatus("alpha", "running");
    }

    @Test
    void terminateMarksTerminated() {
        run("microservice start alpha");
        assertTrue(run("microservice terminate alpha").contains("terminated: yes"));
        assertStatus("alpha", "terminated");
    }

    @Test
    void destroyRemovesAStoppedOne() {
        // Destroy removes beta from the list and deletes its application directory.
        assertTrue(run("microservice destroy beta").contains("destroyed: yes"));
        assertFalse(run("microservice list").contains("beta"));
        assertFalse(Files.exists(APPLICATION.resolve("beta")));
    }

    @Test
    void undeployStopsAndRemovesWithOrWithoutForce() {
        run("microservice start");
        // A plain undeploy stops the microservice before removing it, with no terminate, while
        // "force" terminates beta instead.
        String out = run("microservice undeploy alpha");
        assertTrue(out.contains("stop of microservice alpha done") && out.contains("alpha@node1: undeployed"), out);
        assertFalse(out.contains("terminate"), out);
        assertTrue(run("microservice undeploy beta force").contains("terminate of microservice beta done"));
        assertFalse(run("microservice list").matches("(?s).*(alpha|beta).*"));
    }

    @Test
    void deactivateAndActivate() {
        run("microservice start alpha");
        // Deactivating turns both flag columns to no while the microservice keeps running;
        // activating turns them back to yes.
        assertTrue(run("microservice deactivate alpha").contains("deactivated: yes"));
        assertMatches("alpha +none +running +no +no", run("microservice status alpha"));
        assertTrue(run("microservice activate alpha").contains("activated: yes"));
        assertMatches("alpha +none +running +yes +yes", run("microservice status alpha"));
    }

    @Test
    void listStatusDetailsAndRuntime() {
        run("microservice start alpha");
        // The running alpha counts 0 services, while the stopped beta shows N/A.
        assertMatches("Microservice +Type +Version +#Services\n.* alpha +SPRING_APP +1.0-alpha +0\n.* beta +SPRING_APP +1.0-beta +N/A\n",
                run("microservice list"));
        assertMatches("alpha +none +running +yes +yes\n.* beta +none +stopped +no +yes\n", run("microservice status"));
        assertTrue(run("microservice details").contains("beta@node1: not running, no details"));
        assertMatches("alpha +running +N/A +N/A\n.* beta +stopped ", run("microservice runtime"));
        // The memory view shows six N/A columns for alpha.
        assertMatches("#MemMax\n.* alpha +running( +N/A){6}\n", run("microservice runtime memory"));
        assertMatches("%CpuUsage\n.* alpha +running +N/A\n", run("microservice runtime cpu"));
    }

    @Test
    void techCommandAndStatus() {
        // The last column of the tech status changes from no to yes once the start command has
        // run.
        assertMatches("proxy +proxy +1.0 +\\S+ +no\n", run("microservice tech proxy status"));
        assertTrue(run("microservice tech proxy start").contains("node1: command start executed for proxy"));
        assertMatches("proxy +proxy +1.0 +\\S+ +yes\n", run("microservice tech proxy status"));
        // An unknown command of a known tech microservice and an unknown tech microservice give
        // different messages.
        assertTrue(run("microservice tech proxy nosuch").contains("node1: command nosuch not found for proxy"));
        assertTrue(run("microservice tech nosuch status").contains("node1: technical microservice nosuch not found"));
    }

    @Test
    void wrongNameAndEmptySelection() {
        assertTrue(run("microservice stop nosuch").contains("nosuch@node1: not stopped: microservice nosuch does not exist"));
        // A pattern that matches nothing is reported once per node, not as an error.
        assertTrue(run("microservice stop zz*").contains("node1: no matching microservices"));
        assertTrue(run("show all nosuch").contains("No microservice nosuch"));
    }
}
