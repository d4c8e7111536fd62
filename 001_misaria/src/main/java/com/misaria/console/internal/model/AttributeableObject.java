/*
 * Contract for objects whose string attribute values are keyed by three separate enum families,
 * each with its own setter, getter and key-set accessor.
 */
package com.misaria.console.internal.model;

import com.misaria.console.internal.model.attributes.MainAttribute;
import com.misaria.tools.server.command.executor.runner.pojo.attributes.types.RuntimeAttribute;
import com.misaria.console.internal.model.attributes.SettingAttribute;

import java.util.Set;

public interface AttributeableObject {

	/**
	 * The overload chosen depends on the key's static enum type, so each family is addressed
	 * separately.
	 */
	public void setAttribute(MainAttribute key, String value);
	public void setAttribute(RuntimeAttribute key, String value);
	public void setAttribute(SettingAttribute key, String value);
	
	public String getAttribute(MainAttribute key);	
	public String getAttribute(RuntimeAttribute key);
	public String getAttribute(SettingAttribute key);
	
	public Set<MainAttribute> getMainAttributes();
	public Set<RuntimeAttribute> getRuntimeAttributes();
	public Set<SettingAttribute> getSettingAttributes();
	
}
