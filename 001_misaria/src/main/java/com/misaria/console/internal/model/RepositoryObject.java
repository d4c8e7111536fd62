/*
 * Repository entries expose an ObjectId and a public clone callable through this interface.
 */
package com.misaria.console.internal.model;

import com.misaria.console.internal.model.impl.ObjectId;

public interface RepositoryObject extends Cloneable {

	public ObjectId getId();
	public Object clone();
	
}
