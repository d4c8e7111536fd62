/*
 * Holds one immutable repository definition: a name, a type, an auth type, a location (path or
 * url), credentials and two timeouts, with getters only. Fields that do not apply to the
 * definition are left null.
 */
package com.misaria.console.configuration.console;

import com.misaria.console.repository.types.RepositoryAuthType;
import com.misaria.console.repository.types.RepositoryType;

/**
 * One repository definition. Fields that do not apply to its type and auth type are null.
 */
public class RepositoryDefinitionConfiguration {

    private final String name;

    private final RepositoryType type;

    private final RepositoryAuthType authType;

    private final String path;

    private final String url;

    /**
     * Filled from the constructor's username parameter.
     */
    private final String user;

    private final String password;

    /**
     * Both timeouts are boxed Integer, so a null means no value was given; callers must check
     * before unboxing.
     */
    private final Integer connectionTimeout;

    private final Integer readTimeout;

    public RepositoryDefinitionConfiguration(String name, RepositoryType type, RepositoryAuthType authType, String path, String url, String username, String password, Integer connectionTimeout, Integer readTimeout) {
        this.name = name;
        this.type = type;
        this.authType = authType;
        this.path = path;
        this.url = url;
        this.user = username;
        this.password = password;
        this.connectionTimeout = connectionTimeout;
        this.readTimeout = readTimeout;
    }

    public String getName() {
        return name;
    }

    public RepositoryType getType() {
        return type;
    }

    public RepositoryAuthType getAuthType() {
        return authType;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public Integer getConnectionTimeout() {
        return connectionTimeout;
    }

    public Integer getReadTimeout() {
        return readTimeout;
    }

    @Override
    public String toString() {
        // Prints only the name, the type, the auth type, the path and the url; the user, the
        // password and the timeouts are left out of the text.
        return "RepositoryDefinitionConfiguration{" +
                "name='" + name + '\'' +
                ", type=" + type +
                ", authType=" + authType +
                ", path='" + path + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
