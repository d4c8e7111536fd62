/*
 * Selects the names that match a wildcard pattern. Each '*' becomes "\S*", so it matches any run
 * of non-whitespace characters. Every other character is passed to the regex engine unchanged, and
 * a name matches only if the whole name fits the pattern.
 */
package com.misaria.console.util;

import com.misaria.console.translation.TranslationBundle;
import com.misaria.console.util.exception.NamesChooserUtilException;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class NamesChooserUtil {

    public static List<String> chooseMicroservicesNames(String microserviceNamePattern,
                                                        List<String> allMicroservicesNames)
            throws NamesChooserUtilException {
        try {
            // Example: "user*" becomes "user\S*", which matches "user-api" but not "user api".
            String pattern = microserviceNamePattern.replaceAll("\\*", "\\\\S*");
            List<String> microservices = new LinkedList<>();
            for (String microserviceName : allMicroservicesNames) {
                if (Pattern.matches(pattern, microserviceName)) {
                    microservices.add(microserviceName);
                }
            }
            return microservices;
        } catch (Exception e) {
            throw new NamesChooserUtilException(TranslationBundle.getInstance()
                    .translate("names_chooser_util.error.microservices_names"));
        }
    }

}
