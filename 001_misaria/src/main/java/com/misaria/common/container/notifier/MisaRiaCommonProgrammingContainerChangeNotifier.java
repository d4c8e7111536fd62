package com.misaria.common.container.notifier;

/**
 * Told by MisaRiaCommonProgrammingContainer that its main server data has changed.
 */
public interface MisaRiaCommonProgrammingContainerChangeNotifier {

    void notifyChange();
}
