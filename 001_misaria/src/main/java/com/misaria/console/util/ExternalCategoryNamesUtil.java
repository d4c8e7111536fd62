package com.misaria.console.util;

/**
 * The utility class for category names in external objects.
 *
 */
public class ExternalCategoryNamesUtil {

    /** Name of category for nodes in external path **/
    public static final String NODE = "node";

}
