/*
 * Adds only an int entry point index to the native server contract.
 */
package com.misaria.interfaces.server.jnative.main;

import com.misaria.interfaces.server.jnative.MisaRiaNativeServer;

public interface MisaRiaNativeMainServer extends MisaRiaNativeServer {

    int getEntryPointIndex();

}
