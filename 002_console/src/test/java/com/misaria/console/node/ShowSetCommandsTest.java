package com.misaria.console.node;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * show and set of the node's and a microservice's attributes.
 */
class ShowSetCommandsTest extends StandInNodeTestBase {

    /**
     * The (?s) flag lets . match newlines, so .* can span whole lines between the fixed parts, and
     * passing out as the message prints the full output on a mismatch.
     */
    private static void assertMatches(String regex, String out) {
        assertTrue(out.matches("(?s)" + regex), out);
    }

    @Test
    void showAllOfTheNodeFillsEachGroup() {
        // The " +" parts allow the padding of the value column, and .* skips every configuration
        // line between MAIN_SERVER:name and the closing ZONE:name line.
        assertMatches(">> ATTRIBUTES <<\n\nobjectType: +node\nname: +node1\naddress: +127.0.0.1\ntype: +static\n\n"
                + ">> RUNTIME <<\n\nstatus: CONNECTED\n\n>> CONFIGURATION <<\n\nMAIN_SERVER:name: +node1\n.*ZONE:name: +zone1\n", run("show all"));
    }

    @Test
    void showBriefLeavesOutTheConfiguration() {
        String brief = run("show brief");
        assertTrue(brief.contains(">> ATTRIBUTES <<") && brief.contains("status: CONNECTED") && !brief.contains("CONFIGURATION"), brief);
        // A bare show gives exactly the brief output.
        assertEquals(brief, run("show"));
    }

    @Test
    void showOneAttributeOfEachKindOfTheNode() {
        assertEquals("name: node1\n", run("show ATTRIBUTES:name"));
        assertEquals("status: CONNECTED\n", run("show RUNTIME:status"));
        assertEquals("SERVERS:TRANSMISSION:port: 9096\n", run("show CONFIGURATION:SERVERS:TRANSMISSION:port"));
        // An unknown attribute gives a message rather than empty output.
        assertTrue(run("show CONFIGURATION:nosuch").contains("No configuration attribute nosuch"));
    }

    @Test
    void showAllOfARunningMicroservice() {
        // alpha starts stopped, and it must run before RUNTIME shows RUNNING and the JAVA
        // PROPERTIES group holds app.name, taken from its jvmOptions1 of -Dapp.name=alpha.
        run("microservice start alpha");
        assertMatches(">> ATTRIBUTES <<\n\nobjectType: +microservice\nname: +alpha\ntype: +dynamic\n\n>> RUNTIME <<\n\n.*status: +RUNNING\n.*"
                + ">> CONFIGURATION <<\n\nPROPERTIES:jvmOptions1: -Dapp.name=alpha\nPROPERTIES:version: +1.0-alpha\n\n"
                + ">> JAVA PROPERTIES <<\n\napp.name: alpha\n", run("show all alpha"));
    }

    @Test
    void showOneAttributeOfEachKindOfAMicroservice() {
        assertEquals("name: beta\n", run("show ATTRIBUTES:name beta"));
        assertEquals("status: STOPPED\n", run("show RUNTIME:status beta"));
        assertEquals("PROPERTIES:version: 1.0-beta\n", run("show CONFIGURATION:PROPERTIES:version beta"));
        // While beta is stopped it has no Java properties, so the wildcard prints nothing; once it
        // runs, app.name appears.
        assertEquals("", run("show JAVA_PROPERTIES:* beta"));
        run("microservice start beta");
        assertEquals("app.name: beta\n", run("show JAVA_PROPERTIES:app.name beta"));
    }

    @Test
    void setValueShowsInTheNextShow() {
        assertTrue(run("set CONFIGURATION:ZONE:name to zone2").contains("ZONE:name set to zone2"));
        assertEquals("ZONE:name: zone2\n", run("show CONFIGURATION:ZONE:name"));
        assertTrue(run("node status").contains("zone2 "));
        // The trailing beta makes set write the microservice's configuration, and the new version
        // then shows in the version column of microservice list.
        run("set CONFIGURATION:PROPERTIES:version to 2.0 beta");
        assertEquals("PROPERTIES:version: 2.0\n", run("show CONFIGURATION:PROPERTIES:version beta"));
        assertTrue(run("microservice list").matches("(?s).* beta +SPRING_APP +2.0 .*"));
    }
}
