package com.misaria.interfaces.server.servlet;

import com.misaria.interfaces.server.base.MisaRiaBaseServer;

/**
 * <p>Interfejs implementacji serwera dla Servletów</p>
 */
public interface MisaRiaServletServer extends MisaRiaBaseServer {


}
