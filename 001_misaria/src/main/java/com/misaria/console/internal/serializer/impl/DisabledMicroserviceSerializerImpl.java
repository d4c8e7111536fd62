/*
 * Persists only disabled microservices as an XML file with a <microservices> root and one
 * <microservice> per entry, each carrying a name and a nodeId. save() skips every entry whose
 * status is not DISABLED. load() rebuilds each stored entry with status DISABLED, Boolean.FALSE
 * and type UNKNOWN, so those fields do not survive a save and load. load() hands each element to
 * the private load(Element) and keys the results by getId(). A missing file loads as an empty map.
 */
package com.misaria.console.internal.serializer.impl;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.model.impl.ObjectId;
import com.misaria.console.internal.model.status.MicroserviceStatus;
import com.misaria.console.internal.model.type.MicroserviceType;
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

public class DisabledMicroserviceSerializerImpl implements RepositorySerializer<Microservice> {

    private static final String FILE_LOCATION = FileLocationUtil.SERIALIZED_DISABLED_MICROSERVICES;

    /**
     * The container is accepted but not used, and the class keeps no instance state.
     */
    public DisabledMicroserviceSerializerImpl(ComponentContainer componentContainer) {

    }

    @Override
    public SortedMap<ObjectId, Microservice> load() throws RepositorySerializerException {
        try {
            // The parser is configured before the file check, so a ParserConfigurationException
            // from setFeature surfaces even when no file exists.
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // reject DOCTYPE declarations to block external entities
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            File file = new File(FILE_LOCATION);
            // An absent file gives an empty TreeMap instead of an error.
            if (!file.exists()) {
                return new TreeMap<>();
            }
            Document doc = dBuilder.parse(file);
            // Uses the first <microservices> element anywhere in the document, and item(0) gives
            // null when there is none.
            Element microservices = (Element) doc.getElementsByTagName("microservices").item(0);
            if (microservices == null) {
                throw new RepositorySerializerException("Cannot find <microservices> tag.");
            }
            // The descendant search picks up <microservice> elements at any depth, in document
            // order.
            NodeList microservicesList = microservices.getElementsByTagName("microservice");
            SortedMap<ObjectId, Microservice> result = new TreeMap<>();
            for (int i = 0; i < microservicesList.getLength(); i++) {
                Microservice disabledMicroservice = load((Element) microservicesList.item(i));
                // Entries with equal ids overwrite each other, so the last one in document order
                // wins.
                result.put(disabledMicroservice.getId(), disabledMicroservice);
            }
            return result;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new RepositorySerializerException(e.getMessage());
        }
    }

    /**
     * Builds one Microservice from name and nodeId only. name is checked first, so an element
     * missing both reports 'name'.
     */
    private Microservice load(Element microservice) throws RepositorySerializerException {
        String name = microservice.getAttribute("name");
        // getAttribute returns an empty string for an absent attribute, so the empty comparison
        // detects a missing one.
        if (name == null || name.equals("")) {
            throw new RepositorySerializerException("Tag <microservice> without or with empty attribute 'name'.");
        }
        String serializedNodeId = microservice.getAttribute("nodeId");
        if (serializedNodeId == null || serializedNodeId.equals("")) {
            throw new RepositorySerializerException("Tag <microservice> without or with empty attribute 'nodeId'.");
        }
        ObjectId nodeId = ObjectId.fromSerialized(serializedNodeId);
        // Status, the Boolean argument and type are fixed here rather than read, because save()
        // stores none of them; a microservice saved with any other type comes back as UNKNOWN.
        return new Microservice(name, nodeId, MicroserviceStatus.DISABLED, Boolean.FALSE, MicroserviceType.UNKNOWN);
    }

    /**
     * Builds a new document from the map alone, so previous file content is not merged.
     */
    @Override
    public void save(SortedMap<ObjectId, Microservice> microservicesMap) throws RepositorySerializerException {
        try {
            SerializerUtil.serialize(doc -> {
                Element micorservicesElement = doc.createElement("microservices");
                doc.appendChild(micorservicesElement);
                for (Microservice microservice : microservicesMap.values()) {
                    // Only DISABLED entries reach the file, even if the map mixes statuses. For
                    // example, a map of three entries with one DISABLED writes a single
                    // <microservice>.
                    if (microservice.getStatus().equals(MicroserviceStatus.DISABLED)) {
                        Element microserviceElement = doc.createElement("microservice");
                        microserviceElement.setAttribute("name", microservice.getName());
                        microserviceElement.setAttribute("nodeId", microservice.getNodeId().serialize());
                        micorservicesElement.appendChild(microserviceElement);
                    }
                }
                // The returned file is the same FILE_LOCATION that load() reads.
                return  new File(FILE_LOCATION);
            });
        } catch (ParserConfigurationException | TransformerException e) {
            // Only the message of the document-building or transform failure is kept.
            throw new RepositorySerializerException(e.getMessage());
        }
    }
}
