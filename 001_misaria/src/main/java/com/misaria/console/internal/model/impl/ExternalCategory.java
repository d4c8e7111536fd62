/*
 * Names external categories by lowercase text. getByName matches that text exactly and
 * case-sensitively, returning null when nothing matches: "node" gives NODE, while "Node" or null
 * gives null.
 */
package com.misaria.console.internal.model.impl;

public enum ExternalCategory {
    NODE("node");

    private String name;

    ExternalCategory(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }

    public static ExternalCategory getByName(String name) {
        for (ExternalCategory externalCategory : ExternalCategory.values()) {
            if (externalCategory.name.equals(name)) {
                return externalCategory;
            }
        }
        return null;
    }
}
