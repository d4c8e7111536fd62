/*
 * Reads and writes nodes as an XML file with a <nodes> root and one <node> per entry holding a
 * name, a zoneId and an address. Only those three values are stored. On load, the transmission
 * port and the connection and read timeouts come from the nodes configuration fetched at
 * construction. Each loaded node therefore gets the currently configured values, not the ones it
 * had when saved. load() passes each element to the private load(Element) and keys the results by
 * getId(), and a missing file loads as an empty map.
 */
package com.misaria.console.internal.serializer.impl;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.impl.ObjectId;
import com.misaria.console.internal.serializer.RepositorySerializer;
import com.misaria.console.internal.serializer.exception.RepositorySerializerException;
import com.misaria.console.util.FileLocationUtil;
import com.misaria.console.util.SerializerUtil;

import java.io.File;
import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class NodeSerializerImpl implements RepositorySerializer<Node> {

    private static final String FILE_LOCATION = FileLocationUtil.SERIALIZED_NODES;
    /**
     * Set once in the constructor and read on every element load. A null from getBean would only
     * appear as a NullPointerException inside load(Element), not at construction.
     */
    private ConsoleConfiguration consoleConfiguration;

    public NodeSerializerImpl(ComponentContainer componentContainer) {
        consoleConfiguration = componentContainer.getBean(ConsoleConfiguration.class);
    }

    @Override
    public SortedMap<ObjectId, Node> load() throws RepositorySerializerException {
        try {
            // The parser is configured before the file check, so a ParserConfigurationException
            // from setFeature surfaces even without a file.
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // reject DOCTYPE declarations to block external entities
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            File file = new File(FILE_LOCATION);
            // An absent file gives an empty TreeMap rather than an error.
            if (!file.exists()) {
                return new TreeMap<>();
            }
            Document doc = dBuilder.parse(file);
            // Takes the first <nodes> element anywhere in the document, and a null from item(0)
            // becomes the error below.
            Element nodes = (Element) doc.getElementsByTagName("nodes").item(0);
            if (nodes == null) {
                throw new RepositorySerializerException("Cannot find <nodes> tag.");
            }
            // The descendant search covers <node> elements at any depth, in document order.
            NodeList nodesList = nodes.getElementsByTagName("node");
            SortedMap<ObjectId, Node> result = new TreeMap<>();
            for (int i = 0; i < nodesList.getLength(); i++) {
                Node node = load((Element) nodesList.item(i));
                // Equal ids overwrite, so the last matching element in the document wins.
                result.put(node.getId(), node);
            }
            return result;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            // Only the message is passed on; the exception's type and stack are lost.
            throw new RepositorySerializerException(e.getMessage());
        }
    }

    /**
     * Checks name, then zoneId, then address, and fails on the first missing or empty one;
     * getAttribute gives an empty string for an absent attribute.
     */
    private Node load(Element node) throws RepositorySerializerException {
        String name = node.getAttribute("name");
        if (name == null || name.equals("")) {
            throw new RepositorySerializerException("Tag <node> without or with empty attribute 'name'.");
        }
        String serializedNodeId = node.getAttribute("zoneId");
        if (serializedNodeId == null || serializedNodeId.equals("")) {
            throw new RepositorySerializerException("Tag <node> without or with empty attribute 'zoneId'.");
        }
        ObjectId zoneId = ObjectId.fromSerialized(serializedNodeId);
        String address = node.getAttribute("address");
        if (address == null || address.equals("")) {
            throw new RepositorySerializerException("Tag <node> without or with empty attribute 'address'.");
        }
        // The three trailing values are read from configuration on each call, so the file cannot
        // set them, and a configuration change applies to every node on the next load.
        return new Node(name, zoneId, address,
                consoleConfiguration.getNodesConfiguration().getTransmissionPort(),
                consoleConfiguration.getNodesConfiguration().getConnectionTimeout(),
                consoleConfiguration.getNodesConfiguration().getReadTimeout());
    }

    /**
     * Builds the document from the map alone, so earlier file content is not merged.
     */
    @Override
    public void save(SortedMap<ObjectId, Node> nodesMap) throws RepositorySerializerException {
        try {
            SerializerUtil.serialize(doc -> {
                Element nodesElement = doc.createElement("nodes");
                doc.appendChild(nodesElement);
                // SortedMap.values() yields ascending key order, so <node> elements follow
                // ObjectId order.
                for (Node node : nodesMap.values()) {
                    Element microserviceElement = doc.createElement("node");
                    microserviceElement.setAttribute("name", node.getName());
                    microserviceElement.setAttribute("zoneId", node.getZoneId().serialize());
                    // Ports and timeouts are not written, which matches load(), since it never
                    // reads them.
                    microserviceElement.setAttribute("address", node.getAddress());
                    nodesElement.appendChild(microserviceElement);
                }
                return new File(FILE_LOCATION);
            });
        } catch (ParserConfigurationException | TransformerException e) {
            // Build and transform failures surface as RepositorySerializerException carrying only
            // their message.
            throw new RepositorySerializerException(e.getMessage());
        }
    }
}
