package com.misaria.tools.server.command.executor.runner.pojo.attributes.types;

/**
 * Plain attributes of a node or a microservice, known by their string key (e.g. "address").
 */
public enum Attribute {

	OBJECT_TYPE("objectType"),
	NAME("name"),
	ADDRESS("address"),
	TYPE("type");

	private String name;

	private Attribute(String name) {
		this.name = name;
	}

	/**
	 * Looks up by string key, not by constant name. Returns null when nothing matches.
	 */
	public static Attribute getByName(String name) {
		for (Attribute attr : values()) {
			if (attr.getName().equals(name)) {
				return attr;
			}
		}
		return null;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}
}
