/*
 * Reads and writes a sorted map of Application objects as one XML file at a fixed path. The file
 * has an <applications> root holding one <application> per entry, each with a name, a cloudId and
 * nested <microservice id> children. load() parses the file and hands each <application> element
 * to the private load(Element), then keys the results by each object's getId(). save() rebuilds
 * the whole document from the map's values and passes it to SerializerUtil. No state is kept
 * between calls, and a missing file loads as an empty map.
 */
package com.misaria.console.internal.serializer.impl;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.impl.Application;
import com.misaria.console.internal.model.impl.ObjectId;
import com.misaria.console.internal.serializer.RepositorySerializer;
import com.misaria.console.internal.serializer.exception.RepositorySerializerException;
import com.misaria.console.util.FileLocationUtil;
import com.misaria.console.util.SerializerUtil;

import java.io.File;
import java.io.IOException;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ApplicationSerializerImpl implements RepositorySerializer<Application> {

    /**
     * load() reads this path, and the callback in save() returns it as the file to write.
     */
    private static final String FILE_LOCATION = FileLocationUtil.SERIALIZED_APPLICATIONS;

    /**
     * The container is accepted but not used, and the class keeps no instance state.
     */
    public ApplicationSerializerImpl(ComponentContainer componentContainer) {

    }

    @Override
    public SortedMap<ObjectId, Application> load() throws RepositorySerializerException {
        try {
            // The factory and builder are set up before the existence check, so a parser that
            // rejects the disallow-doctype-decl feature fails with ParserConfigurationException
            // even when no file exists.
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // reject DOCTYPE declarations to block external entities
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            File file = new File(FILE_LOCATION);
            // An absent file yields an empty, modifiable TreeMap rather than an error, but an
            // existing malformed file still fails.
            if (!file.exists()) {
                return new TreeMap<>();
            }
            // With DOCTYPE disallowed, a file that contains one makes parse throw SAXException,
            // which the catch below turns into RepositorySerializerException.
            Document doc = dBuilder.parse(file);
            // Takes the first <applications> element anywhere in the document. item(0) returns
            // null when there is none, and the next check turns that into an error.
            Element applications = (Element) doc.getElementsByTagName("applications").item(0);
            if (applications == null) {
                throw new RepositorySerializerException("Cannot find <applications> tag.");
            }
            SortedMap<ObjectId, Application> result = new TreeMap<>();
            // getElementsByTagName searches all descendants, so <application> elements at any
            // depth below <applications> are loaded, in document order.
            NodeList applicationsList = applications.getElementsByTagName("application");
            for (int i = 0; i < applicationsList.getLength(); i++) {
                Application loadedApplication = load((Element) applicationsList.item(i));
                // A later element with an equal id replaces an earlier one, so duplicates collapse
                // to the last one in document order.
                result.put(loadedApplication.getId(), loadedApplication);
            }
            return result;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            // Only the message is kept; the original exception's type and stack trace are dropped.
            throw new RepositorySerializerException(e.getMessage());
        }
    }

    /**
     * Builds one Application from an element and fails on the first missing or empty required
     * attribute, checking name, then cloudId, then each microservice id.
     */
    private Application load(Element application) throws RepositorySerializerException {
        String name = application.getAttribute("name");
        // Element.getAttribute returns an empty string for an absent attribute, so the empty check
        // is what catches a missing one.
        if (name == null || name.equals("")) {
            throw new RepositorySerializerException("Tag <application> without or with empty attribute 'name'.");
        }
        String serializedCloudId = application.getAttribute("cloudId");
        if (serializedCloudId == null || serializedCloudId.equals("")) {
            throw new RepositorySerializerException("Tag <application> without or with empty attribute 'cloudId'.");
        }
        ObjectId cloudId = ObjectId.fromSerialized(serializedCloudId);
        SortedSet<ObjectId> microservicesIds = new TreeSet<>();
        // This is also a descendant search, so every <microservice> nested anywhere under this
        // application counts, while save() writes them only as direct children.
        NodeList microservicesIdsList = application.getElementsByTagName("microservice");
        for(int i = 0; i < microservicesIdsList.getLength(); i++) {
            String serializedId = ((Element)microservicesIdsList.item(i)).getAttribute("id");
            if (serializedId == null || serializedId.equals("")) {
                throw new RepositorySerializerException("Tag <microservice> without or with empty attribute 'id'.");
            }
            // The TreeSet drops repeats, so two <microservice> tags with the same serialized id
            // give one entry.
            microservicesIds.add(ObjectId.fromSerialized(serializedId));
        }
        return new Application(name, cloudId, microservicesIds);
    }

    /**
     * Builds a fresh document from the map alone, so nothing from the previous file content is
     * merged in.
     */
    @Override
    public void save(SortedMap<ObjectId, Application> applicationsMap) throws RepositorySerializerException {
        try {
            SerializerUtil.serialize(doc -> {
                Element applicationsElement = doc.createElement("applications");
                doc.appendChild(applicationsElement);
                // SortedMap.values() iterates in ascending key order, so <application> elements
                // are written in ObjectId order.
                for (Application application : applicationsMap.values()) {
                    Element applicationElement = doc.createElement("application");
                    applicationElement.setAttribute("name", application.getName());
                    applicationElement.setAttribute("cloudId", application.getCloudId().serialize());
                    for (ObjectId microserviceId : application.getMicroservicesIds()) {
                        Element microserviceElement = doc.createElement("microservice");
                        microserviceElement.setAttribute("id", microserviceId.serialize());
                        applicationElement.appendChild(microserviceElement);
                    }
                    applicationsElement.appendChild(applicationElement);
                }
                // The callback returns the target file, the same FILE_LOCATION that load() reads.
                return new File(FILE_LOCATION);
            });
        } catch (ParserConfigurationException | TransformerException e) {
            // Failures while building or transforming the document reach callers as
            // RepositorySerializerException, carrying the message only.
            throw new RepositorySerializerException(e.getMessage());
        }
    }
}
