/*
 * Reads and writes external nodes as an XML file with an <externalNodes> root and one
 * <externalNode> per entry. Each entry holds a name, a cloudId, an address and four integer ports.
 * load() parses the file and passes each element to the private load(Element), which validates and
 * converts the attributes, then keys the results by getId(). save() writes every attribute back,
 * with ports as decimal strings, so all stored values survive a round trip. A missing file loads
 * as an empty map, and no state is kept between calls.
 */
package com.misaria.console.internal.serializer.impl;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.impl.ExternalNode;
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

public class ExternalNodeSerializerImpl implements RepositorySerializer<ExternalNode> {

    private static final String FILE_LOCATION = FileLocationUtil.SERIALIZED_EXTERNAL_NODES;

    /**
     * The container is accepted but unused, and the class keeps no instance state.
     */
    public ExternalNodeSerializerImpl(ComponentContainer componentContainer) {

    }

    @Override
    public SortedMap<ObjectId, ExternalNode> load() throws RepositorySerializerException {
        try {
            // The parser is configured before the existence check, so a
            // ParserConfigurationException from setFeature is thrown even when no file exists.
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // reject DOCTYPE declarations to block external entities
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            File file = new File(FILE_LOCATION);
            // A missing file is not an error and yields an empty TreeMap.
            if (!file.exists()) {
                return new TreeMap<>();
            }
            // Because DOCTYPE is disallowed, a file declaring one fails here with SAXException,
            // which is rewrapped below.
            Document doc = dBuilder.parse(file);
            // Takes the first <externalNodes> element anywhere in the document, and item(0)
            // returns null when there is none.
            Element externalNodes = (Element) doc.getElementsByTagName("externalNodes").item(0);
            if (externalNodes == null) {
                throw new RepositorySerializerException("Cannot find <externalNodes> tag.");
            }
            // The descendant search includes <externalNode> elements at any depth below the root
            // element, in document order.
            NodeList nodesList = externalNodes.getElementsByTagName("externalNode");
            SortedMap<ObjectId, ExternalNode> result = new TreeMap<>();
            for (int i = 0; i < nodesList.getLength(); i++) {
                ExternalNode node = load((Element) nodesList.item(i));
                // An element whose id equals an earlier one replaces it, so the last duplicate
                // wins.
                result.put(node.getId(), node);
            }
            return result;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            // Only the message survives; the cause and its stack trace are not attached.
            throw new RepositorySerializerException(e.getMessage());
        }
    }

    /**
     * Checks attributes in the order name, address, jlrmcPort, queuePort, transmissionPort,
     * informationPort, cloudId, and throws on the first missing or empty one. Each port is parsed
     * right after its check.
     */
    private ExternalNode load(Element externalNode) throws RepositorySerializerException {
        String name = externalNode.getAttribute("name");
        // getAttribute returns an empty string for an absent attribute, so the empty comparison is
        // the check that fires for a missing one.
        if (name == null || name.equals("")) {
            throw new RepositorySerializerException("Tag <externalNode> without or with empty attribute 'name'.");
        }
        String address = externalNode.getAttribute("address");
        if (address == null || address.equals("")) {
            throw new RepositorySerializerException("Tag <externalNode> without or with empty attribute 'address'.");
        }
        String serializedJlrmcPort = externalNode.getAttribute("jlrmcPort");
        if (serializedJlrmcPort == null || serializedJlrmcPort.equals("")) {
            throw new RepositorySerializerException("Tag <externalNode> without or with empty attribute 'jlrmcPort'.");
        }
        // Integer.parseInt throws NumberFormatException for a value such as "80a" or "3000000000".
        // That type is not among the caught ones, so it reaches the caller unwrapped. No range
        // check is made, so "-1" or "70000" is accepted.
        int jlrmcPort = Integer.parseInt(serializedJlrmcPort);
        String serializedQueuePort = externalNode.getAttribute("queuePort");
        if (serializedQueuePort == null || serializedQueuePort.equals("")) {
            throw new RepositorySerializerException("Tag <externalNode> without or with empty attribute 'queuePort'.");
        }
        int queuePort = Integer.parseInt(serializedQueuePort);
        String serializedTransmissionPort = externalNode.getAttribute("transmissionPort");
        if (serializedTransmissionPort == null || serializedTransmissionPort.equals("")){
            throw new RepositorySerializerException("Tag <externalNode> without or with empty attribute 'transmissionPort'.");
        }
        int transmissionPort = Integer.parseInt(serializedTransmissionPort);
        String serializedInformationPort = externalNode.getAttribute("informationPort");
        if (serializedInformationPort == null || serializedInformationPort.equals("")){
            throw new RepositorySerializerException("Tag <externalNode> without or with empty attribute 'informationPort'.");
        }
        int informationPort = Integer.parseInt(serializedInformationPort);
        String serializedCloudId = externalNode.getAttribute("cloudId");
        if (serializedCloudId == null || serializedCloudId.equals("")) {
            throw new RepositorySerializerException("Tag <externalNode> without or with empty attribute 'cloudId'.");
        }
        // cloudId is read last, but it is the second constructor argument below, right after name.
        ObjectId cloudId = ObjectId.fromSerialized(serializedCloudId);
        // The ports are passed in the order jlrmcPort, queuePort, transmissionPort,
        // informationPort, matching the getters used in save().
        return new ExternalNode(name, cloudId, address, jlrmcPort, queuePort, transmissionPort, informationPort);
    }

    /**
     * Builds a new document from the map alone, so nothing from the earlier file content is kept.
     */
    @Override
    public void save(SortedMap<ObjectId, ExternalNode> externalNodesMap) throws RepositorySerializerException {
        try {
            SerializerUtil.serialize(doc -> {
                Element nodesElement = doc.createElement("externalNodes");
                doc.appendChild(nodesElement);
                // values() of a SortedMap follows ascending key order, so elements are written in
                // ObjectId order.
                for (ExternalNode externalNode : externalNodesMap.values()) {
                    Element microserviceElement = doc.createElement("externalNode");
                    microserviceElement.setAttribute("name", externalNode.getName());
                    microserviceElement.setAttribute("cloudId", externalNode.getCloudId().serialize());
                    microserviceElement.setAttribute("address", externalNode.getAddress());
                    // String.valueOf writes the plain decimal form, so 8080 becomes "8080", which
                    // Integer.parseInt in load() reads back unchanged.
                    microserviceElement.setAttribute("jlrmcPort", String.valueOf(externalNode.getJlrmcPort()));
                    microserviceElement.setAttribute("queuePort", String.valueOf(externalNode.getQueuePort()));
                    microserviceElement.setAttribute("transmissionPort", String.valueOf(externalNode.getTransmissionPort()));
                    microserviceElement.setAttribute("informationPort", String.valueOf(externalNode.getInformationPort()));
                    nodesElement.appendChild(microserviceElement);
                }
                // The returned file is FILE_LOCATION, the path load() reads.
                return new File(FILE_LOCATION);
            });
        } catch (ParserConfigurationException | TransformerException e) {
            // Failures during document building or transformation are rethrown with their message
            // only.
            throw new RepositorySerializerException(e.getMessage());
        }
    }
}
