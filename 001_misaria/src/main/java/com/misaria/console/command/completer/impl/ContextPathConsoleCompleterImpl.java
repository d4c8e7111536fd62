/*
 * Completes slash-separated paths through the model hierarchy. The path starts with a cloud, then
 * the category zone or application. Under zone come a zone, a node and a microservice; under
 * application comes an application name. A path starting with / is resolved from the root;
 * otherwise it extends the console context's current path. Typed segments before the last are
 * walked, with .. going up and other names checked against getValidNames, and the last segment is
 * prefix-matched against the same list. isMaxLevelReached decides whether a finished name gets a /
 * appended.
 */
package com.misaria.console.command.completer.impl;

import com.misaria.console.command.completer.ConsoleCompleter;
import com.misaria.console.command.completer.result.CompletionResult;
import com.misaria.console.context.ConsoleContext;
import com.misaria.console.internal.model.impl.Application;
import com.misaria.console.internal.model.impl.Cloud;
import com.misaria.console.internal.model.impl.Microservice;
import com.misaria.console.internal.model.impl.Node;
import com.misaria.console.internal.model.impl.Zone;
import com.misaria.console.internal.model.status.MicroserviceStatus;
import com.misaria.console.internal.repository.impl.model.ApplicationRepository;
import com.misaria.console.internal.repository.impl.model.CloudRepository;
import com.misaria.console.internal.repository.impl.model.MicroserviceRepository;
import com.misaria.console.internal.repository.impl.model.NodeRepository;
import com.misaria.console.internal.repository.impl.model.ZoneRepository;
import com.misaria.console.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.springframework.context.ApplicationContext;

public class ContextPathConsoleCompleterImpl implements ConsoleCompleter {
	
	private CloudRepository cloudRepository;
	private ZoneRepository zoneRepository;
	private NodeRepository nodeRepository;
	private MicroserviceRepository microserviceRepository;
	private ApplicationRepository applicationRepository;
	private ConsoleContext consoleContext;

	/**
	 * All repositories and the console context are looked up from the Spring context once, at
	 * construction.
	 */
	public ContextPathConsoleCompleterImpl(ApplicationContext context) {
		this.cloudRepository = context.getBean(CloudRepository.class);
		this.zoneRepository = context.getBean(ZoneRepository.class);
		this.nodeRepository = context.getBean(NodeRepository.class);
		this.microserviceRepository = context.getBean(MicroserviceRepository.class);
		this.applicationRepository = context.getBean(ApplicationRepository.class);
		this.consoleContext = context.getBean(ConsoleContext.class);
	}
	
	@Override
	public CompletionResult complete(String buffer) {
		List<String> path = new LinkedList<>();
		List<String> typedNames = StringUtil.splitBySlash(buffer);
		if (buffer.length() != 0 && buffer.charAt(0) == '/') { // absolute
			// An absolute path discards the first split element and starts from the root instead
			// of the context path.
			typedNames.remove(0);
		} else { // relative
			path.addAll(consoleContext.getContextPathAsList());
		}
		// Every segment except the last must be complete and valid; an unknown name, or .. above
		// the root, stops completion.
		for (int i = 0; i < typedNames.size() - 1; i++) {
			String typedName = typedNames.get(i);
			if (typedName.equals("..")) {
				if (path.size() > 0) {
					path.remove(path.size() - 1);
				} else {
					return new CompletionResult();
				}
			} else if (getValidNames(path).contains(typedName)) {
				path.add(typedName);
			} else {
				 return new CompletionResult();
			}
		}
		String typedName = typedNames.get(typedNames.size() - 1);
		// A final .. is not completed itself. The cursor stays at the buffer end and only a / is
		// offered, or an empty string when the level above is already the last.
		if (typedName.equals("..")) {
			// go up on one level 
			if (path.size() > 0) {
				path.remove(path.size() - 1);
				if (isMaxLevelReached(path)) {
					return new CompletionResult("", buffer.length());
				} else {
					return new CompletionResult("/", buffer.length(),	false);
				}
			} else {
				return new CompletionResult();
			}
		} else {
			// validate
			List<CharSequence> candidates = new ArrayList<>();
			// This is a prefix match, so an empty last segment matches every valid name at this
			// level.
			for (String validName : getValidNames(path)) {
				if (validName.startsWith(typedName)) {
					candidates.add(validName);
				}
			}
			if (candidates.size() == 0) {
				return new CompletionResult();
			} else if (candidates.size() == 1) {
				// The name is already typed in full, so only the separator remains to add, or
				// nothing at the last level.
				if (candidates.get(0).equals(typedName)) {
					if (isMaxLevelReached(path)) {
						return new CompletionResult("", buffer.length());
					} else {
						return new CompletionResult("/", buffer.length(), false);
					}
				} else {
					if (isMaxLevelReached(path)) {
						// The cursor moves back to the start of the last segment so the candidate
						// replaces it; for example, buffer c1/zo with typedName zo gives 5 - 2 =
						// 3.
						return new CompletionResult(candidates.get(0), buffer.length() - typedName.length());
					} else {
						// False marks the completion as not full, so ArgumentsConsoleCompleterImpl
						// will not close a quote after it.
						return new CompletionResult(candidates.get(0), buffer.length() - typedName.length(), false);
					}
				}
			} else {
				return new CompletionResult(candidates, buffer.length() - typedName.length());
			}
		}
	}

	/**
	 * Tells whether the names listed for path are the last level. currentLevel is the depth of the
	 * name being completed. [cloud, application] gives 3, the application level; [cloud, zone, z,
	 * n] gives 5, the microservice level. Paths shorter than 2 never end, and an unknown category
	 * ends at once.
	 */
	private boolean isMaxLevelReached(List<String> path) {
		int currentLevel = path.size() + 1;
		if (path.size() < 2) {
			return false;
		}
		String categoryName = path.get(1);
		if (categoryName.equals("application")) {
			return currentLevel >= 3;
		} else if (categoryName.equals("zone")) {
			return currentLevel >= 5;
		} else {
			return true;
		}
	}
	
	/**
	 * Chooses the list by depth and category: depth 0 gives clouds and depth 1 categories. Under
	 * zone, depths 2 to 4 give zones, nodes and microservices; under application, only depth 2
	 * gives names. Any deeper or unknown path gets an empty list, so every name there is invalid.
	 */
	private List<String> getValidNames(List<String> path) {
		int level = path.size();
		if (level == 0) {	// cloud
			return getValidCloudNames();
		} else {
			Iterator<String> iterator = path.iterator();
			String cloudName = iterator.next();
			if (level == 1) {	// category
				return getValidCategoryNames(cloudName);
			} else {
				String categoryName = iterator.next();
				if (categoryName.equals("zone")) {
					if (level == 2) {	// zone
						return getValidZoneNames(cloudName);
					} else {
						String zoneName = iterator.next();
						if (level == 3) { // node
							return getValidNodeNames(cloudName, zoneName);
						} else {
							String nodeName = iterator.next();
							if (level == 4) { // microservice
								return getValidMicroserviceNames(cloudName, zoneName, nodeName);
							}
						}
					}
				} else if (categoryName.equals("application")) {
					if (level == 2) {	// application 
						return getValidApplicationNames(cloudName);						
					}
				}
			}
		}
		return Collections.emptyList();
	}

	private List<String> getValidCloudNames() {
		List<String> validNames = new ArrayList<>();
		for (Cloud cloud : cloudRepository.getAll()) {
			validNames.add(cloud.getName());
		}
		return validNames;
	}

	/**
	 * The categories are fixed and the same for every cloud; cloudName is not used.
	 */
	private List<String> getValidCategoryNames(String cloudName) {
		List<String> validNames = new ArrayList<>();
		validNames.add("zone");
		validNames.add("application");
		return validNames;
	}
	
	private List<String> getValidZoneNames(String cloudName) {
		List<String> validNames = new ArrayList<>();
		for (Zone zone : zoneRepository.getByCloudId(Cloud.id(cloudName))) {
			validNames.add(zone.getName());
		}
		return validNames;
	}

	/**
	 * Lists every application from the repository; cloudName does not filter it.
	 */
	private List<String> getValidApplicationNames(String cloudName) {
		List<String> validNames = new ArrayList<>();
		for (Application application : applicationRepository.getAll()) {
			validNames.add(application.getName());
		}
		return validNames;
	}
	
	private List<String> getValidNodeNames(String cloudName, String zoneIdentifier) {
		List<String> validNames = new ArrayList<>();
		for (Node node : nodeRepository.getByZoneId(Zone.id(cloudName, zoneIdentifier))) {
			validNames.add(node.getName());
		}
		return validNames;
	}

	private List<String> getValidMicroserviceNames(String cloudName, String zoneIdentifier, String nodeIdentifier) {
		List<String> validNames = new ArrayList<>();
		for (Microservice microservice : microserviceRepository.getByNodeId(Node.id(cloudName, zoneIdentifier, nodeIdentifier))) {
			// Disabled microservices are left out, so they can be neither completed nor walked
			// through.
			if (!microservice.getStatus().equals(MicroserviceStatus.DISABLED)) {
				validNames.add(microservice.getName());				
			}
		}
		return validNames;
	}

}
