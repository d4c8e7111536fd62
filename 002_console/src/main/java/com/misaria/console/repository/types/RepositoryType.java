/*
 * Lists the repository kinds: LOCAL or REMOTE_HTTP.
 */
package com.misaria.console.repository.types;

public enum RepositoryType {

    LOCAL,
    REMOTE_HTTP

}
