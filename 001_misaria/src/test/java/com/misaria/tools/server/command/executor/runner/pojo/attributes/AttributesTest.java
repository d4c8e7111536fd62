/*
 * Tests Attributes over one fixed nested configuration: wildcard matching of configuration
 * attribute paths, the types chosen when setting values, the cases that are rejected, and that
 * getConfigurationAsMap returns the map holding the set value.
 */
package com.misaria.tools.server.command.executor.runner.pojo.attributes;

import com.misaria.tools.server.command.executor.runner.pojo.attributes.map.exceptions.ConfigurationAttributesMapException;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.ConfigurationAttribute;
import org.junit.jupiter.api.Test;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class AttributesTest {

    /**
     * Builds SERVERS{JLRMC{port=9090, threads=20}, TRANSMISSION{port=9096}} and
     * MAIN_SERVER{name=node1, secure=true}, five leaves in all. The maps are mutable
     * LinkedHashMaps because setAttributeGuessingType puts into them, which immutable Map.of maps
     * would refuse.
     */
    private static Attributes attributes() {
        Map<String, Object> jlrmc = new LinkedHashMap<>();
        jlrmc.put("port", 9090);
        jlrmc.put("threads", 20);
        Map<String, Object> transmission = new LinkedHashMap<>();
        transmission.put("port", 9096);
        Map<String, Object> servers = new LinkedHashMap<>();
        servers.put("JLRMC", jlrmc);
        servers.put("TRANSMISSION", transmission);
        Map<String, Object> mainServer = new LinkedHashMap<>();
        mainServer.put("name", "node1");
        mainServer.put("secure", true);
        Map<String, Object> configuration = new LinkedHashMap<>();
        configuration.put("SERVERS", servers);
        configuration.put("MAIN_SERVER", mainServer);
        Attributes attributes = new Attributes();
        attributes.setConfiguration(configuration);
        return attributes;
    }

    private static Set<String> names(Collection<ConfigurationAttribute> configurationAttributes) {
        Set<String> names = new TreeSet<>();
        configurationAttributes.forEach(attribute -> names.add(attribute.getName()));
        return names;
    }

    @Test
    void wildcardsMatchOneKeyOrTheWholeRestOfThePath() {
        Attributes attributes = attributes();

        assertEquals(Set.of("SERVERS:JLRMC:port", "SERVERS:JLRMC:threads", "SERVERS:TRANSMISSION:port"),
                names(attributes.getConfigurationAttributesMatching(new ConfigurationAttribute("SERVERS:*"))));
        // SERVERS:JLRMC:threads fails here because the middle * fits JLRMC but is not the last
        // key, so the third key port is compared with threads.
        assertEquals(Set.of("SERVERS:JLRMC:port", "SERVERS:TRANSMISSION:port"),
                names(attributes.getConfigurationAttributesMatching(new ConfigurationAttribute("SERVERS:*:port"))));
        assertEquals(Set.of("MAIN_SERVER:name"),
                names(attributes.getConfigurationAttributesMatching(new ConfigurationAttribute(List.of("MAIN_SERVER", "name")))));
        // A pattern shorter than the paths, with no trailing *, matches nothing: the first key
        // agrees, but the lengths 1 and 3 differ.
        assertEquals(Set.of(), names(attributes.getConfigurationAttributesMatching(new ConfigurationAttribute("SERVERS"))));
        // A lone * is the last key at index 0, so it fits all five leaves.
        assertEquals(5, attributes.getConfigurationAttributesMatching(new ConfigurationAttribute("*")).size());
    }

    @Test
    void setGuessesTheTypeOfANewValue() throws Exception {
        Attributes attributes = attributes();

        attributes.setAttributeGuessingType(new ConfigurationAttribute("NODE_PEERS:node2:ip"), "10.0.0.2");
        attributes.setAttributeGuessingType(new ConfigurationAttribute("NODE_PEERS:node2:transmissionPort"), "9096");
        attributes.setAttributeGuessingType(new ConfigurationAttribute("NODE_PEERS:node2:secure"), "TRUE");

        assertEquals("10.0.0.2", attributes.getAttribute(new ConfigurationAttribute("NODE_PEERS:node2:ip")));
        // 9096 has four digits, so it is stored as an Integer, which is what equality with the
        // boxed int 9096 needs; a Long would not be equal.
        assertEquals(9096, attributes.getAttribute(new ConfigurationAttribute("NODE_PEERS:node2:transmissionPort")));
        assertEquals(true, attributes.getAttribute(new ConfigurationAttribute("NODE_PEERS:node2:secure")));
    }

    @Test
    void setRejectsValuesOfAnotherTypeAndSections() {
        Attributes attributes = attributes();

        // port holds an Integer, so high fails Integer.valueOf.
        assertThrows(ConfigurationAttributesMapException.class,
                () -> attributes.setAttributeGuessingType(new ConfigurationAttribute("SERVERS:JLRMC:port"), "high"));
        // secure holds a Boolean, and yes is neither true nor false.
        assertThrows(ConfigurationAttributesMapException.class,
                () -> attributes.setAttributeGuessingType(new ConfigurationAttribute("MAIN_SERVER:secure"), "yes"));
        assertThrows(ConfigurationAttributesMapException.class,
                () -> attributes.setAttributeGuessingType(new ConfigurationAttribute("SERVERS:JLRMC"), "1"));
        // name is a String value, not a section, so the path cannot pass through it.
        assertThrows(ConfigurationAttributesMapException.class,
                () -> attributes.setAttributeGuessingType(new ConfigurationAttribute("MAIN_SERVER:name:first"), "a"));
        // QUEUE is missing, so the lookup gets null and fails at the next key.
        assertThrows(ConfigurationAttributesMapException.class,
                () -> attributes.getAttribute(new ConfigurationAttribute("SERVERS:QUEUE:port")));
    }

    @Test
    @SuppressWarnings("unchecked")
    void configurationMapComesBackWholeWithTheSetValue() throws Exception {
        Attributes attributes = attributes();
        attributes.setAttributeGuessingType(new ConfigurationAttribute("SERVERS:TRANSMISSION:port"), "9196");

        // A fresh copy of the fixture, changed by hand, is compared by content, so any other
        // change to the configuration would show.
        Map<String, Object> expected = attributes().getConfigurationAsMap();
        ((Map<String, Object>) ((Map<String, Object>) expected.get("SERVERS")).get("TRANSMISSION")).put("port", 9196);
        assertEquals(expected, attributes.getConfigurationAsMap());
    }
}
