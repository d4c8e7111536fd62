/*
 * Identifies a model object by a list of name parts. serialize joins the parts with slashes behind
 * a leading slash, and fromSerialized splits such a string back into parts. Equality and hash use
 * the part list, while ordering compares serialized strings. That ordering is what the TreeSet in
 * Application relies on.
 */
package com.misaria.console.internal.model.impl;

import com.misaria.console.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ObjectId implements Cloneable, Comparable<ObjectId> {
    private List<String> idParts;

    private ObjectId(int capacity) {
        idParts = new ArrayList<>(capacity);
    }

    public ObjectId(String... names) {
        // Arrays.asList gives a fixed-size list backed by the passed array. Changes to that array
        // show through, and add on the parts would throw. The prefix constructor below builds a
        // growable list instead.
        idParts = Arrays.asList(names);
    }

    public ObjectId(ObjectId prefixId, String... names) {
        idParts = new ArrayList<>(prefixId.idParts.size() + names.length);
        idParts.addAll(prefixId.idParts);
        idParts.addAll(Arrays.asList(names));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ObjectId objectId = (ObjectId) o;

        return idParts.equals(objectId.idParts);
    }

    @Override
    public int hashCode() {
        return idParts.hashCode();
    }

    public String serialize() {
        return '/' + StringUtil.join("/", idParts);
    }

    public static ObjectId fromSerialized(String serialized) {
        // Index 0 is skipped as the piece before the leading slash, and String.split drops
        // trailing empty pieces. "/cloud/c1" yields [cloud, c1], and "/cloud/c1/" yields the same.
        String[] splited = serialized.split("/");
        ObjectId result = new ObjectId(splited.length - 1);

        for (int i = 1; i < splited.length; ++i) {
            result.idParts.add(splited[i]);
        }

        return result;
    }

    @Override
    public ObjectId clone() {
        try {
            ObjectId objectId = (ObjectId)super.clone();
            // The copied list is growable even when the source used Arrays.asList, and it no
            // longer shares that backing array.
            objectId.idParts = new ArrayList<>(idParts);

            return objectId;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public int compareTo(ObjectId o) {
        // Plain string comparison, so "/cloud/c10" sorts before "/cloud/c2".
        return serialize().compareTo(o.serialize());
    }

    @Override
    public String toString() {
        return "ObjectId{" +
                "id='" + serialize() + '\'' +
                '}';
    }
}
