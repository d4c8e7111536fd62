package com.misaria.console.util;

/**
 * The utility class for category names in model based objects.
 *
 */
public class CategoryNamesUtil {

    /** Name of category for zones in path **/
    public static final String ZONE = "zone";

    /** Name of category for applications in path **/
    public static final String APPLICATION = "application";

    /** Name of category for external objects in path **/
    public static final String EXTERNAL = "external";

}
