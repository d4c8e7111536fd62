/*
 * Turns one log property into a String, with the layout left to each implementation.
 */
package com.misaria.impl.logger.formatter;

import com.misaria.impl.logger.property.MisaRiaLogProperty;

public interface MisaRiaLogFormatter {
    String format(MisaRiaLogProperty misaRiaLogProperty);
}
