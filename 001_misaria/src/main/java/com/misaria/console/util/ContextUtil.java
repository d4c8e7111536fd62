/*
 * Translates between the serialized identifiers of model objects and context paths, and resolves a
 * context path into the object it names. convertToContextPath splits an identifier at slashes and
 * keeps only the names and category markers, in path order. getObjectFromContextPath walks such a
 * path from the cloud down through a zone, application or external branch. It loads each level
 * from its repository and builds the next lookup's id from the names of the parents already
 * loaded. A path that stops early yields the deepest object reached or the bare category, and any
 * failed lookup or bad name ends in a ContextUtilException.
 */
package com.misaria.console.util;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.internal.model.impl.Application;
import com.misaria.console.internal.model.impl.Category;
import com.misaria.console.internal.model.impl.Cloud;
import com.misaria.console.internal.model.impl.ContextPath;
import com.misaria.console.internal.model.impl.ExternalCategory;
import com.misaria.console.internal.model.impl.ExternalNode;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.impl.ObjectId;
import com.misaria.console.internal.model.impl.Zone;
import com.misaria.console.internal.repository.exception.ObjectNotFoundException;
import com.misaria.console.internal.repository.impl.model.ApplicationRepository;
import com.misaria.console.internal.repository.impl.model.CloudRepository;
import com.misaria.console.internal.repository.impl.model.ExternalNodeRepository;
import com.misaria.console.internal.repository.impl.model.MicroserviceRepository;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.internal.repository.impl.model.ZoneRepository;
import com.misaria.console.util.exception.ContextUtilException;

import java.util.LinkedList;
import java.util.List;

/**
 * The utility class for context objects.
 *
 */
public class ContextUtil {

    /**
     * Converts {@link ObjectId} object into {@link ContextPath} object.
     *
     * @param objectId {@link ObjectId} object to convert into context provided as string
     * @return context object
     */
    public static ContextPath convertToContextPath(ObjectId objectId) {
        // Expected layout: index 1 holds the literal "cloud" and 2 its name, 3 the object kind and
        // 4 its name, 5 "node" and 6 the node name, 7 "microservice" and 8 its name.
        List<String> parts = StringUtil.splitBySlash(objectId.serialize());
        // Filled from the deepest level upwards with addFirst, so the finished list still reads
        // from the cloud downwards.
        LinkedList<String> contextParts = new LinkedList<>();

        // The cases have no break on purpose: a longer identifier enters at its own size and falls
        // through every shorter case. Sizes other than 3, 5, 7 and 9 match nothing and give an
        // empty path.
        switch(parts.size()) {
            // Example: with cloud c1, zone z1, node n1 and microservice m1, the nine parts produce
            // the list [c1, Category.ZONE text, z1, n1, m1].
            case 9:
                if(parts.get(7).equals("microservice")) {
                    contextParts.addFirst(parts.get(8));
                }
            // Only the node name is kept; unlike the zone and application levels, no marker is
            // added for the node level.
            case 7:
                if(parts.get(5).equals("node")) {
                    contextParts.addFirst(parts.get(6));
                }
            // The three kind checks are separate ifs, but their literals differ, so at most one of
            // them matches.
            case 5:
                if(parts.get(3).equals("application")) {
                    contextParts.addFirst(parts.get(4));
                    contextParts.addFirst(Category.APPLICATION.toString());
                }
                if(parts.get(3).equals("zone")) {
                    contextParts.addFirst(parts.get(4));
                    contextParts.addFirst(Category.ZONE.toString());
                }
                // An external node adds two markers, giving [cloud, EXTERNAL text, NODE text,
                // name], the four entries the external node branch below accepts.
                if(parts.get(3).equals("externalNode")) {
                    contextParts.addFirst(parts.get(4));
                    contextParts.addFirst(ExternalCategory.NODE.toString());
                    contextParts.addFirst(Category.EXTERNAL.toString());
                }
            // A check whose literal does not match adds nothing, yet execution still falls through
            // to the shorter levels.
            case 3:
                if(parts.get(1).equals("cloud")) {
                    contextParts.addFirst(parts.get(2));
                }
        }
        return new ContextPath(contextParts);
    }

    /**
     * Converts {@link ContextPath} object to constructed specific object with provided {@link ContextPath} into
     * {@link ComponentContainer} with {@link CloudRepository}, {@link ZoneRepository}, {@link NodeRepository},
     * {@link MicroserviceRepository}, {@link ApplicationRepository}, {@link ExternalNodeRepository} required to
     * retrieve objects.
     *
     * @param componentContainer {@link ComponentContainer} with references to repositories to retrieve object
     * @param contextPath context path to convert into object
     * @return object pointed by {@link ContextPath}
     *
     * @throws ContextUtilException when error occurs while transformation to specific object
     */
    public static Object getObjectFromContextPath(ComponentContainer componentContainer, ContextPath contextPath) throws ContextUtilException {
        // All six repositories are looked up on every call, even though a given path uses only
        // some of them.
        CloudRepository cloudRepository = componentContainer.getBean(CloudRepository.class);
        ZoneRepository zoneRepository = componentContainer.getBean(ZoneRepository.class);
        NodeRepository nodeRepository = componentContainer.getBean(NodeRepository.class);
        MicroserviceRepository microserviceRepository = componentContainer.getBean(MicroserviceRepository.class);
        ApplicationRepository applicationRepository = componentContainer.getBean(ApplicationRepository.class);
        ExternalNodeRepository externalNodeRepository = componentContainer.getBean(ExternalNodeRepository.class);
        Object currentContext;

        //Cloud level
        String cloudName = contextPath.getCloudName();
        // Without a cloud name there is nothing to resolve, since every other level hangs below a
        // cloud.
        if (cloudName == null) {
            throw new ContextUtilException("Path is not pointing into any object.");
        }
        Cloud cloud = null;
        try {
            cloud = cloudRepository.get(Cloud.id(cloudName));
        } catch (ObjectNotFoundException e) {
            throw new ContextUtilException("Cannot get cloud.", e);
        }

        currentContext = cloud;
        String categoryName = contextPath.getCategoryName();
        // A path holding only the cloud resolves to the Cloud itself.
        if (categoryName == null) {
            return currentContext;
        }
        Category category = Category.getByName(categoryName);
        // Category.getByName gives null for an unrecognised name, and that case is reported here
        // instead of being passed on.
        if (category == null) {
            throw new ContextUtilException("Wrong category name provided.");
        }

        //Zone category
        if (category.equals(Category.ZONE)) {
            // At most five entries are valid here: cloud, category, zone, node and microservice,
            // the order convertToContextPath builds. Anything deeper names no object.
            if (contextPath.getLength() > 5) {
                throw new ContextUtilException("Path is not pointing into any object.");
            }
            String zoneName = contextPath.getZoneName();
            if (zoneName == null) {
                // With no zone name, the Category value itself is returned instead of a model
                // object.
                return category;
            }
            Zone zone = null;
            try {
                // Ids are built from the names of parents already loaded, so each lookup depends
                // on the previous one succeeding.
                zone = zoneRepository.get(Zone.id(cloud.getName(), zoneName));
            } catch (ObjectNotFoundException e) {
                throw new ContextUtilException("Cannot get zone.", e);
            }

            currentContext = zone;
            String nodeName = contextPath.getNodeName();
            // Each level returns the deepest object found when the path stops there, so a zone
            // path yields the Zone and a node path yields the Node.
            if (nodeName == null) {
                return currentContext;
            }
            Node node = null;
            try {
                node = nodeRepository.get(Node.id(cloud.getName(), zone.getName(), nodeName));
            } catch (ObjectNotFoundException e) {
                throw new ContextUtilException("Cannot get node.", e);
            }

            currentContext = node;
            String microserviceName = contextPath.getMicroserviceName();
            if (microserviceName == null) {
                return currentContext;
            }
            try {
                currentContext = microserviceRepository.get(Microservice.id(cloud.getName(), zone.getName(), node.getName(), microserviceName));
                return currentContext;
            } catch (ObjectNotFoundException e) {
                throw new ContextUtilException("Cannot get microservice.", e);
            }

            //Application category
        } else if (category.equals(Category.APPLICATION)) {
            // An application path has three entries: cloud, category and application name.
            if (contextPath.getLength() > 3) {
                throw new ContextUtilException("Path is not pointing into any object.");
            }
            String applicationName = contextPath.getApplicationName();
            if (applicationName == null) {
                return category;
            }
            try {
                Application application = applicationRepository.get(Application.id(cloud.getName(), applicationName));
                return application;
            } catch (ObjectNotFoundException e) {
                throw new ContextUtilException("Cannot get application.", e);
            }

            //External category
        } else if (category.equals(Category.EXTERNAL)) {
            // The external branch has its own second-level category; when none is given, the
            // EXTERNAL category itself is returned.
            String externalCategoryName = contextPath.getExternalCategoryName();
            if (externalCategoryName == null) {
                return category;
            }
            ExternalCategory externalCategory = ExternalCategory.getByName(externalCategoryName);
            if (externalCategory == null) {
                throw new ContextUtilException("Wrong external category name provided.");
            }

            //External node category
            if (externalCategory.equals(ExternalCategory.NODE)) {
                // Four entries: cloud, EXTERNAL marker, NODE marker and node name.
                if (contextPath.getLength() > 4) {
                    throw new ContextUtilException("Path is not pointing into any object.");
                }
                String externalNodeName = contextPath.getExternalNodeName();
                if (externalNodeName == null) {
                    return externalCategory;
                }
                try {
                    ExternalNode externalNode = externalNodeRepository.get(ExternalNode.id(cloud.getName(), externalNodeName));
                    return externalNode;
                } catch (ObjectNotFoundException e) {
                    throw new ContextUtilException("Cannot get external node.", e);
                }

                //Not supported external category
            } else {
                // Only external nodes can be resolved, so any other ExternalCategory value ends
                // here.
                throw new ContextUtilException("External category not supported.");
            }

            //Not supported category
        } else {
            // Reached by any Category value other than ZONE, APPLICATION and EXTERNAL.
            throw new ContextUtilException("Category not supported.");
        }
    }
}
