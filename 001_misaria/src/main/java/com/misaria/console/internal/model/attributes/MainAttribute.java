/*
 * Enum of main attribute keys, each carrying the string key used for lookup.
 */
package com.misaria.console.internal.model.attributes;

public enum MainAttribute {
	
	OBJECT_TYPE("objectType"),
	NAME("name"),
	ADDRESS("address"),
	TYPE("type"),
	CONTEXT("context");
	
	private String name;
	
	private MainAttribute(String name) {
		this.name = name;
	}

	/**
	 * Matches on the string key, not the constant name: get("objectType") gives OBJECT_TYPE, while
	 * get("OBJECT_TYPE"), an unknown key or null gives null.
	 */
	public static MainAttribute get(String name) {
		for (MainAttribute attr : values())	{
			if (attr.toString().equals(name))	{
				return attr;
			}
		}
		return null;
	}
	
	public String getName() {
		return name;
	}
	
	public String toString()	{
		return name;
	}

}
