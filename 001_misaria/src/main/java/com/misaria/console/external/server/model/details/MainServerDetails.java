/*
 * Holds a main server's microservice names and configuration map, and reads its zone and node
 * names by looking up mapped key paths in that map.
 */
package com.misaria.console.external.server.model.details;

import com.misaria.console.internal.model.attributes.SettingAttribute;
import com.misaria.console.internal.model.attributes.mapper.ConfigurationMapper;
import com.misaria.console.util.ConfigurationUtil;

import java.util.Map;

public class MainServerDetails {
	private String[] microservicesNames;
	private Map<String, Object> configuration;
	private String cloudName;

	public MainServerDetails(String[] microservicesNames, Map<String, Object> configuration) {
		this.microservicesNames = microservicesNames;
		this.configuration = configuration;
		// The cloud name is a fixed literal that does not depend on the constructor arguments.
		cloudName = "jlns";
	}

	public String[] getMicroservicesNames() {
		return microservicesNames;
	}

	public String getCloudName() {
		return cloudName;
	}

	public String getZoneName() {
		// The lookup result is cast to String, so a non-String value stored under the mapped keys
		// throws ClassCastException.
		return (String) ConfigurationUtil.get(configuration, ConfigurationMapper.getMapping(SettingAttribute.ZONE_NAME).getKeys());
	}

	public String getNodeName() {
		// Uses the same lookup and cast as the zone name, with the keys mapped for the
		// main-server-name setting.
		return (String) ConfigurationUtil.get(configuration, ConfigurationMapper.getMapping(SettingAttribute.MAIN_SERVER_NAME).getKeys());
	}

	public Map<String, Object> getConfiguration() {
		return configuration;
	}

}
