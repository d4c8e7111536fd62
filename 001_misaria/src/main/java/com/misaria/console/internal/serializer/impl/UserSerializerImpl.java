/*
 * Reads and writes users as an XML file with a <users> root and one <user> per entry holding a
 * username, a password and a role. load() parses the file and turns each element into a User
 * through the static load(Element), which needs no instance state and converts the role string
 * with RoleFactory.newRole. save() writes each user's username, the password as returned by
 * getPassword(), and the result of role.serialize(). A missing file loads as an empty map, and
 * entries with equal getId() keep the last one.
 */
package com.misaria.console.internal.serializer.impl;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.impl.ObjectId;
import com.misaria.console.internal.model.impl.User;
import com.misaria.console.internal.model.roles.Role;
import com.misaria.console.internal.model.roles.RoleFactory;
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

public class UserSerializerImpl implements RepositorySerializer<User> {

    private static final String FILE_LOCATION = FileLocationUtil.SERIALIZED_USERS;

    /**
     * The container is accepted but not used, and the class keeps no instance state.
     */
    public UserSerializerImpl(ComponentContainer componentContainer) {

    }

    @Override
    public SortedMap<ObjectId, User> load() throws RepositorySerializerException {
        try {
            // The parser is configured before the existence check, so a
            // ParserConfigurationException from setFeature is thrown even when no file exists.
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // reject DOCTYPE declarations to block external entities
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            File file = new File(FILE_LOCATION);
            // A missing file yields an empty TreeMap rather than an error.
            if (!file.exists()) {
                return new TreeMap<>();
            }
            Document doc = dBuilder.parse(file);
            // Takes the first <users> element anywhere in the document, and item(0) returns null
            // when there is none.
            Element users = (Element) doc.getElementsByTagName("users").item(0);
            if (users == null) {
                throw new RepositorySerializerException("Cannot find <user> tag.");
            }
            SortedMap<ObjectId, User> loadedUsers = new TreeMap<>();
            // The descendant search loads <user> elements at any depth below <users>, in document
            // order.
            NodeList usersList = users.getElementsByTagName("user");
            for(int i = 0; i < usersList.getLength(); i++) {
                User loadedUser = load((Element) usersList.item(i));
                // A later user with an equal id replaces the earlier one.
                loadedUsers.put(loadedUser.getId(), loadedUser);
            }
            return loadedUsers;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            // Only the message is kept; the original cause and stack trace are dropped.
            throw new RepositorySerializerException(e.getMessage());
        }
    }

    /**
     * Checks username, password and role in that order and throws on the first missing or empty
     * one; getAttribute returns an empty string for an absent attribute.
     */
    private static User load(Element user) throws RepositorySerializerException {
        String userUsername = user.getAttribute("username");
        if (userUsername == null || userUsername.equals("")) {
            throw new RepositorySerializerException("Tag <user> without or with empty attribute 'username'.");
        }
        String userPassword = user.getAttribute("password");
        if (userPassword == null || userPassword.equals("")) {
            throw new RepositorySerializerException("Tag <user> without or with empty attribute 'password'.");
        }
        String userSerializedRole = user.getAttribute("role");
        if (userSerializedRole == null || userSerializedRole.equals("")) {
            throw new RepositorySerializerException("Tag <user> without or with empty attribute 'role'.");
        }
        // A non-empty role string that RoleFactory.newRole does not map gives null, which is
        // reported as an unknown role rather than a missing one.
        Role userRole = RoleFactory.newRole(userSerializedRole);
        if (userRole == null) {
            throw new RepositorySerializerException("Unknown <user> role value.");
        }
        // The password attribute goes into User exactly as read, with no change made here.
        return new User(userUsername, userPassword, userRole);
    }

    /**
     * The document is built from the map alone, so users present only in the old file are not kept
     * in what is passed for writing.
     */
    @Override
    public void save(SortedMap<ObjectId, User> users) throws RepositorySerializerException {
        try {
            SerializerUtil.serialize(doc -> {
                Element applicationsElement = doc.createElement("users");
                doc.appendChild(applicationsElement);
                // SortedMap.values() follows ascending key order, so <user> elements are written
                // in ObjectId order.
                for (User user : users.values()) {
                    Element userElement = doc.createElement("user");
                    userElement.setAttribute("username", user.getUsername());
                    userElement.setAttribute("password", user.getPassword());
                    // Whatever Role.serialize() returns is the string that load() later passes to
                    // RoleFactory.newRole.
                    userElement.setAttribute("role", user.getRole().serialize());
                    applicationsElement.appendChild(userElement);
                }
                return new File(FILE_LOCATION);
            });
        } catch (ParserConfigurationException | TransformerException e) {
            // Build or transform failures are rethrown with their message only.
            throw new RepositorySerializerException(e.getMessage());
        }
    }
}
