package com.misaria.tools.server.command.executor.runner.pojo.attributes.types;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Path of keys into a nested configuration map, written with ':' between the keys, e.g. "SERVERS:JLRMC:port".
 * A key "*" stands for any key; as the last key it stands for the whole subtree.
 */
public class ConfigurationAttribute {

	private final List<String> keys;

	public ConfigurationAttribute(String name) {
		this(Arrays.asList(name.split(":")));
	}

	public ConfigurationAttribute(List<String> keys) {
		this.keys = new ArrayList<>(keys);
	}

	public List<String> getKeys() {
		return keys;
	}

	public String getName() {
		return String.join(":", keys);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ConfigurationAttribute && keys.equals(((ConfigurationAttribute) o).keys);
	}

	@Override
	public int hashCode() {
		return keys.hashCode();
	}

	@Override
	public String toString() {
		return getName();
	}
}
