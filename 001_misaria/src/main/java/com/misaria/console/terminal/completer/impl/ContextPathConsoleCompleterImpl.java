/*
 * Completes paths in the console's object tree. Its levels are clouds, then categories, then
 * zones, applications or external categories, and below those nodes, microservices or external
 * nodes. complete splits the buffer into a parent path and the name being typed. It resolves the
 * parent against the current context path or from the root, and asks ContextUtil for the object at
 * that path. It then offers the child names getValidNames lists for that object. isMaxLevelReached
 * decides whether a chosen name can still be followed by "/" or ends the path.
 */
package com.misaria.console.terminal.completer.impl;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.internal.model.exception.ContextPathException;
import com.misaria.console.internal.model.impl.Application;
import com.misaria.console.internal.model.impl.Category;
import com.misaria.console.internal.model.impl.Cloud;
import com.misaria.console.internal.model.impl.ContextPath;
import com.misaria.console.internal.model.impl.ExternalCategory;
import com.misaria.console.internal.model.impl.ExternalNode;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.impl.Zone;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.ApplicationRepository;
import com.misaria.console.internal.repository.impl.model.CloudRepository;
import com.misaria.console.internal.repository.impl.model.ExternalNodeRepository;
import com.misaria.console.internal.repository.impl.model.MicroserviceRepository;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.internal.repository.impl.model.ZoneRepository;
import com.misaria.console.terminal.completer.ConsoleCompleter;
import com.misaria.console.terminal.completer.result.CompletionResult;
import com.misaria.console.util.ContextUtil;
import com.misaria.console.util.exception.ContextUtilException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContextPathConsoleCompleterImpl implements ConsoleCompleter {

    /**
     * Kept for ContextUtil lookups; the repositories and context below are fetched from it once,
     * in the constructor.
     */
    private ComponentContainer componentContainer;
    private CloudRepository cloudRepository;
    private ZoneRepository zoneRepository;
    private NodeRepository nodeRepository;
    private MicroserviceRepository microserviceRepository;
    private ApplicationRepository applicationRepository;
    private ExternalNodeRepository externalNodeRepository;
    private ConsoleContext consoleContext;

    public ContextPathConsoleCompleterImpl(ComponentContainer componentContainer) {
        this.componentContainer = componentContainer;
        this.cloudRepository = componentContainer.getBean(CloudRepository.class);
        this.zoneRepository = componentContainer.getBean(ZoneRepository.class);
        this.nodeRepository = componentContainer.getBean(NodeRepository.class);
        this.microserviceRepository = componentContainer.getBean(MicroserviceRepository.class);
        this.applicationRepository = componentContainer.getBean(ApplicationRepository.class);
        this.externalNodeRepository = componentContainer.getBean(ExternalNodeRepository.class);
        this.consoleContext = componentContainer.getBean(ConsoleContext.class);
    }

    @Override
    public CompletionResult complete(String buffer) {
        // The last slash splits the buffer; a leading slash alone gives the root path "/". For
        // example, "c1/zo" gives path "c1" and lastTyped "zo", and "c1/" gives an empty lastTyped.
        final int lastIndex = buffer.lastIndexOf("/");
        final String path;
        final String lastTyped;
        if (lastIndex >= 0) {
            path = lastIndex > 0 ? buffer.substring(0, lastIndex) : "/";
            if (lastIndex + 1 < buffer.length()) {
                lastTyped = buffer.substring(lastIndex + 1);
            }
            else {
                lastTyped = "";
            }
        }
        else {
            path = null;
            lastTyped = buffer;
        }
        final ContextPath contextPath;
        // A path that is missing or does not start with "/" is relative and is joined to the
        // console's current context path; if ContextPath rejects the join, nothing is offered.
        if (path == null || path.length() == 0 || path.charAt(0) != '/') {
            try {
                contextPath = new ContextPath(consoleContext.getContextPath(), path);
            } catch (ContextPathException e) {
                return new CompletionResult();
            }
        }
        else {
            contextPath = new ContextPath(path);
        }
        final Object objectFromContextPath;
        // An empty path stands for the root, which has no object; getValidNames then lists cloud
        // names.
        if (contextPath.getLength() > 0) {
            try {
                objectFromContextPath = ContextUtil.getObjectFromContextPath(componentContainer, contextPath);
            } catch (ContextUtilException e) {
                return new CompletionResult();
            }
        }
        else {
            objectFromContextPath = null;
        }
        // For "..", the parent path is moved up one level. If a non-empty path remains, "/" is
        // offered at the buffer end as a partial completion so typing can continue. If that level
        // has no children, an empty completion is offered instead. Reaching or passing the root
        // offers nothing.
        if (lastTyped.equals("..")) {
            try {
                contextPath.moveUp();
                if (contextPath.getLength() > 0) {
                    if (!isMaxLevelReached(contextPath)) {
                        return new CompletionResult("/", buffer.length(), false);
                    }
                    else {
                        return new CompletionResult("", buffer.length());
                    }
                }
                else {
                    return new CompletionResult();
                }
            } catch (ContextPathException e) {
                return new CompletionResult();
            }
        }
        else {
            final List<CharSequence> candidates = new ArrayList<>();
            for (String validName: getValidNames(objectFromContextPath, contextPath)) {
                // Plain prefix match; an empty lastTyped matches every name.
                if (validName.startsWith(lastTyped)) {
                    candidates.add(validName);
                }
            }
            if (candidates.size() == 0) {
                return new CompletionResult();
            }
            else if (candidates.size() == 1) {
                // The path is moved into the sole candidate, so isMaxLevelReached judges the level
                // that name would reach.
                contextPath.moveDown(candidates.get(0).toString());
                // The name is already typed in full, so only the separator is missing. It is
                // appended at the buffer end, or an empty completion is given when no deeper level
                // exists.
                if (candidates.get(0).equals(lastTyped)) {
                    if (!isMaxLevelReached(contextPath)) {
                        return new CompletionResult("/", buffer.length(), false);
                    }
                    else {
                        return new CompletionResult("", buffer.length());
                    }
                }
                else {
                    // The candidate replaces the typed part from buffer.length() -
                    // lastTyped.length(); for "c1/zo", 5 - 2 gives position 3. It is marked as not
                    // full while deeper levels remain.
                    if (!isMaxLevelReached(contextPath)) {
                        return new CompletionResult(candidates.get(0), buffer.length() - lastTyped.length(), false);
                    }
                    else {
                        return new CompletionResult(candidates.get(0), buffer.length() - lastTyped.length());
                    }
                }
            }
            else {
                // Several matches are listed from the same position, so the shared typed prefix is
                // replaced.
                return new CompletionResult(candidates, buffer.length() - lastTyped.length());
            }
        }
    }

    /**
     * Tells whether the path has reached the deepest level of its branch. Application paths end at
     * length 3 (cloud, category, application), zone paths at 5 (cloud, category, zone, node,
     * microservice) and external node paths at 4. A path not yet at a category, or an external
     * path not yet at its external category, is not finished. Unknown names and any other category
     * count as the end.
     */
    private boolean isMaxLevelReached(ContextPath contextPath) {
        final String categoryName = contextPath.getCategoryName();
        if (categoryName == null) {
            return false;
        }
        final Category category = Category.getByName(categoryName);
        if (category == null) {
            return true;
        }
        if (category.equals(Category.APPLICATION)) {
            return contextPath.getLength() >= 3;
        }
        else if (category.equals(Category.ZONE)) {
            return contextPath.getLength() >= 5;
        }
        else if (category.equals(Category.EXTERNAL)) {
            final String externalCategoryName = contextPath.getExternalCategoryName();
            if (externalCategoryName == null) {
                return false;
            }
            final ExternalCategory externalCategory = ExternalCategory.getByName(externalCategoryName);
            if (externalCategory == null) {
                return true;
            }
            if (externalCategory.equals(ExternalCategory.NODE)) {
                return contextPath.getLength() >= 4;
            }
        }
        return true;
    }

    /**
     * Maps the object at the parent path to its children's names. The root gives clouds and a
     * cloud gives categories. A category or external category gives items of the owning cloud, a
     * zone gives its nodes and a node its microservices. Any other object, or a cloud name the
     * repository cannot find, gives no names.
     */
    private List<String> getValidNames(Object objectFromContextPath, ContextPath contextPath) {
        if (objectFromContextPath == null) {
            return getValidCloudNames();
        }
        else if (objectFromContextPath instanceof Cloud) {
            return getValidCategoryNames();
        }
        final Cloud cloud;
        try {
            // Everything below the cloud level needs the cloud, which is taken from the path's
            // cloud name rather than from the resolved object.
            cloud = cloudRepository.get(Cloud.id(contextPath.getCloudName()));
        } catch (ObjectNotFoundException e) {
            return Collections.emptyList();
        }
        if (objectFromContextPath instanceof Category) {
            if (objectFromContextPath.equals(Category.ZONE)) {
                return getValidZoneNames(cloud);
            }
            else if (objectFromContextPath.equals(Category.APPLICATION)) {
                return getValidApplicationNames(cloud);
            }
            else if (objectFromContextPath.equals(Category.EXTERNAL)) {
                return getValidExternalCategoryNames();
            }
        }
        // Only the NODE external category lists children here; other external categories fall
        // through to the empty list.
        if (objectFromContextPath instanceof ExternalCategory) {
            if (objectFromContextPath.equals(ExternalCategory.NODE)) {
                return getValidExternalNodeNames(cloud);
            }
        }
        if (objectFromContextPath instanceof Zone) {
            return getValidNodeNames((Zone) objectFromContextPath);
        }
        if (objectFromContextPath instanceof Node) {
            return getValidMicroserviceNames((Node) objectFromContextPath);
        }
        return Collections.emptyList();
    }

    private List<String> getValidCloudNames() {
        final List<String> validNames = new ArrayList<>();
        for (Cloud cloud: cloudRepository.getAll()) {
            validNames.add(cloud.getName());
        }
        return validNames;
    }

    private List<String> getValidCategoryNames() {
        final List<String> validNames = new ArrayList<>();
        for (Category category: Category.values()) {
            validNames.add(category.toString());
        }
        return validNames;
    }

    private List<String> getValidZoneNames(Cloud cloud) {
        final List<String> validNames = new ArrayList<>();
        for (Zone zone: zoneRepository.getByCloudId(cloud.getId())) {
            validNames.add(zone.getName());
        }
        return validNames;
    }

    private List<String> getValidApplicationNames(Cloud cloud) {
        final List<String> validNames = new ArrayList<>();
        for (Application application: applicationRepository.getByCloudId(cloud.getId())) {
            validNames.add(application.getName());
        }
        return validNames;
    }

    private List<String> getValidExternalCategoryNames() {
        final List<String> validNames = new ArrayList<>();
        for (ExternalCategory externalCategory: ExternalCategory.values()) {
            validNames.add(externalCategory.toString());
        }
        return validNames;
    }

    private List<String> getValidNodeNames(Zone zone) {
        final List<String> validNames = new ArrayList<>();
        for (Node node: nodeRepository.getByZoneId(zone.getId())) {
            validNames.add(node.getName());
        }
        return validNames;
    }

    private List<String> getValidMicroserviceNames(Node node) {
        final List<String> validNames = new ArrayList<>();
        for (Microservice microservice: microserviceRepository.getByNodeId(node.getId())) {
            validNames.add(microservice.getName());
        }
        return validNames;
    }

    private List<String> getValidExternalNodeNames(Cloud cloud) {
        final List<String> validNames = new ArrayList<>();
        for (ExternalNode externalNode: externalNodeRepository.getByCloudId(cloud.getId())) {
            validNames.add(externalNode.getName());
        }
        return validNames;
    }

}
