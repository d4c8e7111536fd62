package com.misaria.tools.server.command.executor.runner.pojo.attributes;

import com.misaria.tools.server.command.executor.runner.pojo.attributes.map.exceptions.ConfigurationAttributesMapException;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.Attribute;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.ConfigurationAttribute;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.JavaPropertyAttribute;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.RuntimeAttribute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Attributes of a node or a microservice: plain and runtime attributes as text, the configuration as a nested map
 * (its leaves are the configuration attributes) and the Java properties.
 */
public class Attributes {

	private final Map<Attribute, String> attributes = new EnumMap<>(Attribute.class);
	private final Map<RuntimeAttribute, String> runtimeAttributes = new EnumMap<>(RuntimeAttribute.class);
	private final Map<String, String> javaProperties = new HashMap<>();
	private Map<String, Object> configuration = new HashMap<>();

	/**
	 * A null value leaves the attribute out.
	 */
	public void setAttribute(Attribute attribute, String value) {
		if (value != null) {
			attributes.put(attribute, value);
		}
	}

	public void setAttribute(RuntimeAttribute attribute, String value) {
		if (value != null) {
			runtimeAttributes.put(attribute, value);
		}
	}

	public void setConfiguration(Map<String, Object> configuration) {
		this.configuration = configuration;
	}

	public void setJavaProperties(Map<String, String> javaProperties) {
		this.javaProperties.putAll(javaProperties);
	}

	public Set<Attribute> getAttributes() {
		return attributes.keySet();
	}

	public Set<RuntimeAttribute> getRuntimeAttributes() {
		return runtimeAttributes.keySet();
	}

	/**
	 * One attribute per leaf of the configuration map, e.g. {SERVERS={JLRMC={port=9090}}} gives SERVERS:JLRMC:port.
	 */
	public Collection<ConfigurationAttribute> getConfigurationAttributes() {
		List<ConfigurationAttribute> result = new ArrayList<>();
		addLeaves(configuration, new ArrayList<>(), result);
		return result;
	}

	private static void addLeaves(Map<?, ?> map, List<String> path, List<ConfigurationAttribute> result) {
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			List<String> keys = new ArrayList<>(path);
			keys.add(String.valueOf(entry.getKey()));
			if (entry.getValue() instanceof Map) {
				addLeaves((Map<?, ?>) entry.getValue(), keys, result);
			} else {
				result.add(new ConfigurationAttribute(keys));
			}
		}
	}

	/**
	 * The configuration attributes whose path fits the given one: "*" fits any one key, and as the last key any
	 * rest of the path, so "SERVERS:*" gives every attribute under SERVERS.
	 */
	public Collection<ConfigurationAttribute> getConfigurationAttributesMatching(ConfigurationAttribute pattern) {
		List<ConfigurationAttribute> result = new ArrayList<>();
		for (ConfigurationAttribute attribute : getConfigurationAttributes()) {
			if (matches(pattern.getKeys(), attribute.getKeys())) {
				result.add(attribute);
			}
		}
		return result;
	}

	private static boolean matches(List<String> pattern, List<String> keys) {
		for (int i = 0; i < pattern.size() && i < keys.size(); i++) {
			if (pattern.get(i).equals("*")) {
				if (i == pattern.size() - 1) {
					return true;
				}
			} else if (!pattern.get(i).equals(keys.get(i))) {
				return false;
			}
		}
		return pattern.size() == keys.size();
	}

	public Collection<JavaPropertyAttribute> getJavaPropertyAttributes() {
		List<JavaPropertyAttribute> result = new ArrayList<>();
		for (String name : javaProperties.keySet()) {
			result.add(new JavaPropertyAttribute(name));
		}
		return result;
	}

	public String getAttribute(Attribute attribute) {
		return attributes.get(attribute);
	}

	public String getAttribute(RuntimeAttribute attribute) {
		return runtimeAttributes.get(attribute);
	}

	public String getAttribute(JavaPropertyAttribute attribute) {
		return javaProperties.get(attribute.getName());
	}

	/**
	 * The value at the attribute's path: a leaf value, or a nested map for a path that ends at a section.
	 */
	public Object getAttribute(ConfigurationAttribute attribute) throws ConfigurationAttributesMapException {
		Object value = configuration;
		for (String key : attribute.getKeys()) {
			if (!(value instanceof Map)) {
				throw new ConfigurationAttributesMapException("no configuration attribute " + attribute.getName());
			}
			value = ((Map<?, ?>) value).get(key);
		}
		if (value == null) {
			throw new ConfigurationAttributesMapException("no configuration attribute " + attribute.getName());
		}
		return value;
	}

	/**
	 * Puts the value at the attribute's path, creating missing sections. The value keeps the type of the value it
	 * replaces (String, Integer, Long, Double or Boolean); a new value is a Boolean for true/false, a number for
	 * digits and a String otherwise.
	 */
	@SuppressWarnings("unchecked")
	public void setAttributeGuessingType(ConfigurationAttribute attribute, String value) throws ConfigurationAttributesMapException {
		List<String> keys = attribute.getKeys();
		Map<String, Object> map = configuration;
		for (String key : keys.subList(0, keys.size() - 1)) {
			Object section = map.get(key);
			if (section == null) {
				section = new LinkedHashMap<String, Object>();
				map.put(key, section);
			}
			if (!(section instanceof Map)) {
				throw new ConfigurationAttributesMapException(attribute.getName() + ": " + key + " is a value, not a section");
			}
			map = (Map<String, Object>) section;
		}
		String key = keys.get(keys.size() - 1);
		Object current = map.get(key);
		if (current instanceof Map) {
			throw new ConfigurationAttributesMapException(attribute.getName() + " is a section, not a value");
		}
		map.put(key, convert(current, value));
	}

	private static Object convert(Object current, String value) throws ConfigurationAttributesMapException {
		boolean isBoolean = value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false");
		try {
			if (current instanceof String) {
				return value;
			} else if (current instanceof Integer) {
				return Integer.valueOf(value);
			} else if (current instanceof Long) {
				return Long.valueOf(value);
			} else if (current instanceof Double) {
				return Double.valueOf(value);
			} else if (current instanceof Boolean) {
				if (!isBoolean) {
					throw new NumberFormatException();
				}
				return Boolean.valueOf(value);
			}
		} catch (NumberFormatException e) {
			throw new ConfigurationAttributesMapException("value " + value + " is not a " + current.getClass().getSimpleName(), e);
		}
		if (isBoolean) {
			return Boolean.valueOf(value);
		} else if (value.matches("-?\\d{1,9}")) {
			return Integer.valueOf(value);
		} else if (value.matches("-?\\d{10,18}")) {
			return Long.valueOf(value);
		} else if (value.matches("-?\\d+\\.\\d+")) {
			return Double.valueOf(value);
		}
		return value;
	}

	public Map<String, Object> getConfigurationAsMap() {
		return configuration;
	}
}
