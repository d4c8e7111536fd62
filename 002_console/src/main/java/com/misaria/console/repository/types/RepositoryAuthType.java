/*
 * Lists the repository authentication kinds: BASIC or NONE.
 */
package com.misaria.console.repository.types;

public enum RepositoryAuthType {

    BASIC,
    NONE

}
