/*
 * Tracks a position in a hierarchy as a list of element names, moving down by appending and up by
 * removing the last one. The named getters read fixed positions. Index 0 is the cloud and index 1
 * a category. For the "zone" category, indexes 2 to 4 are zone, node and microservice. For
 * "application", index 2 is the application. Index 2 is also read as an external category, with
 * index 3 as an external node when it is "node". Equality and hash use the list, and toString
 * renders it as "/a/b/".
 */
package com.misaria.console.internal.model.impl;

import com.misaria.console.internal.model.exception.ContextPathException;
import com.misaria.console.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ContextPath {
    private List<String> contextPathAsList;

    public ContextPath() {
        contextPathAsList = new ArrayList<>();
    }

    /**
     * Starting at index 1 skips the piece before the leading slash, and empty pieces from doubled
     * or trailing slashes are dropped. "." and ".." are kept as plain names here, unlike in the
     * relative constructor.
     */
    public ContextPath(String path) {
        this();

        List<String> pathList = StringUtil.splitBySlash(path);
        for (int i = 1; i < pathList.size(); ++i) {
            if (!pathList.get(i).isEmpty()) {
                moveDown(pathList.get(i));
            }
        }
    }

    /**
     * Each entry is appended as given, including empty strings. The list is copied entry by entry,
     * so the source list is not shared.
     */
    public ContextPath(List<String> pathList) {
        this();

        for (String path : pathList) {
            moveDown(path);
        }
    }

    /**
     * Starts from a copy of the base and applies the relative path step by step. For example, base
     * [c1, zone] with "../application/app" gives [c1, application, app]. A leading slash does not
     * make it absolute, because the empty piece is skipped. A null relative path yields a plain
     * copy of the base.
     */
    public ContextPath(ContextPath baseContextPath, String relativePath) throws ContextPathException {
        this(baseContextPath.contextPathAsList);

        if (relativePath != null) {
            List<String> pathList = StringUtil.splitBySlash(relativePath);

            for (String path : pathList) {

                if (path.isEmpty())
                    continue;

                if (path.equals("."))
                    continue;
                else if (path.equals("..")) {
                    // Throws ContextPathException when ".." would go above the root, e.g. ".."
                    // applied to an empty base.
                    moveUp();
                } else {
                    moveDown(path);
                }
            }
        }
    }

    public void moveDown(String elementName) {
        contextPathAsList.add(elementName);
    }

    public void moveUp() throws ContextPathException {
        if (getLength() == 0) {
            throw new ContextPathException("Already at the highest level.");
        }

        contextPathAsList.remove(contextPathAsList.size()-1);
    }

    public int getLength() {
        return contextPathAsList.size();
    }

    // todo tu nie powraca internal model tylko String
    // Jest bez sensu ---
    // jeśli j mam mieć metody to powinny zwracać typ dla tej kategorii

    public String getCloudName() {
        // Returns null for the empty path, otherwise the first element.
        if (contextPathAsList.size() < 1) {
            return null;
        } else {
            return contextPathAsList.get(0);
        }
    }

    public String getCategoryName() {
        String cloudName = getCloudName();
        if (cloudName == null) {
            return null;
        } else {
            // Example: [c1] gives null, while [c1, zone] gives "zone".
            if (contextPathAsList.size() < 2) {
                return null;
            } else {
                return contextPathAsList.get(1);
            }
        }
    }

    public String getExternalCategoryName() {
        String contextCategory = getCategoryName();
        if (contextCategory == null) {
            return null;
        } else {
            // Reads index 2 whatever the category is, so [c1, zone, z1] also reports "z1" here.
            if (contextPathAsList.size() < 3) {
                return null;
            } else {
                return contextPathAsList.get(2);
            }
        }
    }

    public String getZoneName() {
        String contextCategory = getCategoryName();
        if (contextCategory == null) {
            return null;
        } else {
            // Example: [c1, zone, z1, n1, m1] gives zone z1, node n1 and microservice m1 through
            // this getter and the two below it. With category "application", all three return
            // null.
            if (!contextCategory.equals("zone")) {
                return null;
            } else {
                if (contextPathAsList.size() < 3) {
                    return null;
                } else {
                    return contextPathAsList.get(2);
                }
            }
        }
    }

    public String getNodeName() {
        String zoneName = getZoneName();
        if (zoneName == null) {
            return null;
        } else {
            if (contextPathAsList.size() < 4) {
                return null;
            } else {
                return contextPathAsList.get(3);
            }
        }
    }

    public String getMicroserviceName() {
        String serverName = getNodeName();
        if (serverName == null) {
            return null;
        } else {
            if (contextPathAsList.size() < 5) {
                return null;
            } else {
                return contextPathAsList.get(4);
            }
        }
    }

    /**
     * Only the "application" category counts, e.g. [c1, application, shop] gives "shop".
     */
    public String getApplicationName() {
        String contextCategory = getCategoryName();
        if (contextCategory == null) {
            return null;
        } else {
            if (!contextCategory.equals("application")) {
                return null;
            } else {
                if (contextPathAsList.size() < 3) {
                    return null;
                } else {
                    return contextPathAsList.get(2);
                }
            }
        }
    }

    public String getExternalNodeName() {
        String contextExternalCategory = getExternalCategoryName();
        if (contextExternalCategory == null) {
            return null;
        } else {
            // The element at index 2 must be "node", the name of ExternalCategory.NODE. The
            // category at index 1 is not checked.
            if (!contextExternalCategory.equals("node")) {
                return null;
            } else {
                if (contextPathAsList.size() < 4) {
                    return null;
                } else {
                    return contextPathAsList.get(3);
                }
            }
        }
    }

    /**
     * True when this path is a prefix of the argument, including an equal path. [c1, zone]
     * contains [c1, zone, z1] but not the reverse, and the empty path contains every path.
     */
    public boolean isContainingContextPath(ContextPath contextPath) {
        if (contextPathAsList.size() <= contextPath.contextPathAsList.size()) {
            boolean allSame=true;
            for (int i=0;i<contextPathAsList.size();++i) {
                if (!contextPathAsList.get(i).equals(contextPath.contextPathAsList.get(i))) {
                    allSame = false;
                    break;
                }
            }
            return allSame;
        } else {
            return false;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContextPath that = (ContextPath) o;

        return contextPathAsList.equals(that.contextPathAsList);
    }

    @Override
    public int hashCode() {
        return contextPathAsList.hashCode();
    }

    /**
     * The empty path renders as "/", and [c1, zone] renders as "/c1/zone/" with a trailing slash.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("/");
        for (String s : contextPathAsList) {
            sb.append(s);
            sb.append("/");
        }
        return sb.toString();
    }
}
