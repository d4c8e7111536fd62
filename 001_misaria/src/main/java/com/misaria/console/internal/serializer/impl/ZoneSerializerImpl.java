/*
 * Persists the repository's zones as an XML file at a fixed location and reads them back. load
 * parses the file with a DOM parser, takes the first <zones> element and turns each <zone> element
 * beneath it into a Zone built from its name and cloudId attributes, collecting them in a TreeMap
 * keyed by each zone's id. save hands SerializerUtil.serialize a callback that builds the same
 * <zones>/<zone> structure in the supplied document and returns the destination file. Parser, I/O
 * and transformer failures surface as RepositorySerializerException.
 */
package com.misaria.console.internal.serializer.impl;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.impl.ObjectId;
import com.misaria.console.internal.model.impl.Zone;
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

public class ZoneSerializerImpl implements RepositorySerializer<Zone> {

    /**
     * Both load and save use this path, so the file save writes is the one load reads.
     */
    private static final String FILE_LOCATION = FileLocationUtil.SERIALIZED_ZONES;

    public ZoneSerializerImpl(ComponentContainer componentContainer) {
    }

    @Override
    public SortedMap<ObjectId, Zone> load() throws RepositorySerializerException {
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // do not resolve external entities
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setXIncludeAware(false);
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            File file = new File(FILE_LOCATION);
            // A missing file yields an empty map rather than an error; the check runs after the
            // builder is configured, so parser setup failures are still reported.
            if (!file.exists()) {
                return new TreeMap<>();
            }
            Document doc = dBuilder.parse(file);

            // Only the first <zones> element in the document is used; item(0) returns null when
            // there is none, which the next check turns into an exception.
            Element zones = (Element) doc.getElementsByTagName("zones").item(0);
            if (zones == null) {
                throw new RepositorySerializerException("Cannot find <zones> tag.");
            }
            // getElementsByTagName matches <zone> elements at any depth below <zones>, in document
            // order.
            NodeList zonesList = zones.getElementsByTagName("zone");
            SortedMap<ObjectId, Zone> result = new TreeMap<>();
            for (int i = 0; i < zonesList.getLength(); i++) {
                Zone zone = load((Element) zonesList.item(i));
                // Entries are keyed by the id the rebuilt Zone reports, not by anything stored in
                // the file; two zones with the same id leave only the later one.
                result.put(zone.getId(), zone);
            }
            return result;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new RepositorySerializerException(e.getMessage());
        }
    }

    private Zone load(Element zone) throws RepositorySerializerException {
        String name = zone.getAttribute("name");
        // DOM getAttribute returns an empty string for an absent attribute, so this check rejects
        // both a missing and an empty name; the cloudId check below works the same way.
        if (name == null || name.equals("")) {
            throw new RepositorySerializerException("Tag <zone> without or with empty attribute 'name'.");
        }

        String serializedCloudId = zone.getAttribute("cloudId");
        if (serializedCloudId == null || serializedCloudId.equals("")) {
            throw new RepositorySerializerException("Tag <zone> without or with empty attribute 'cloudId'.");
        }

        ObjectId cloudId = ObjectId.fromSerialized(serializedCloudId);

        return new Zone(name, cloudId);
    }

    @Override
    public void save(SortedMap<ObjectId, Zone> zonesMap) throws RepositorySerializerException {
        try {
            SerializerUtil.serialize((doc) -> {
                Element zonesElement = doc.createElement("zones");
                doc.appendChild(zonesElement);
                // Zones are written in the map's key order and no id attribute is written; load
                // derives each key again from the rebuilt Zone.
                for (Zone zone : zonesMap.values()) {
                    Element microserviceElement = doc.createElement("zone");
                    microserviceElement.setAttribute("name", zone.getName());
                    microserviceElement.setAttribute("cloudId", zone.getCloudId().serialize());
                    zonesElement.appendChild(microserviceElement);
                }
                return new File(FILE_LOCATION);
            });
        } catch (ParserConfigurationException | TransformerException e) {
            throw new RepositorySerializerException(e.getMessage());
        }
    }
}
