package com.misaria.tools.server.command.executor.runner.pojo.attributes.types;

/**
 * Java system property of a microservice's JVM, known by its name.
 */
public class JavaPropertyAttribute {

	private final String name;

	public JavaPropertyAttribute(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof JavaPropertyAttribute && name.equals(((JavaPropertyAttribute) o).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
