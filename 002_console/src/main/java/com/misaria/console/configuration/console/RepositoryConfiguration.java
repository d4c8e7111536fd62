/*
 * Pairs the name of the default repository with a map of named repository definitions.
 */
package com.misaria.console.configuration.console;

import java.util.Map;

public class RepositoryConfiguration {

    private final String defaultRepository;

    /**
     * The map is stored by reference, and the getter returns that same instance. Edits made
     * through either side are visible to every holder, and nothing enforces that the default name
     * is a key in it.
     */
    private final Map<String, RepositoryDefinitionConfiguration> repositoryDefinitionConfigurationMap;

    public RepositoryConfiguration(String defaultRepository, Map<String, RepositoryDefinitionConfiguration> repositoryDefinitionConfigurationMap) {
        this.defaultRepository = defaultRepository;
        this.repositoryDefinitionConfigurationMap = repositoryDefinitionConfigurationMap;
    }

    public String getDefaultRepository() {
        return defaultRepository;
    }

    public Map<String, RepositoryDefinitionConfiguration> getRepositoryDefinitionConfigurationMap() {
        return repositoryDefinitionConfigurationMap;
    }

}
