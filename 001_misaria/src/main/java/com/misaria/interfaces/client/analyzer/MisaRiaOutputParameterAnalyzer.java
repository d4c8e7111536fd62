package com.misaria.interfaces.client.analyzer;

import com.misaria.interfaces.client.analyzer.exception.MisaRiaOutputParameterAnalyzerException;
import com.misaria.interfaces.common.to.MisaRiaOutputParameter;

/**
 * A MisaRiaOutputParameterAnalyzer instance
 * analyzes the outputs received from a MisaRiaBalancer.
 */
public interface MisaRiaOutputParameterAnalyzer {

    /**
     * Analyzes a MisaRiaOutputParameter instance.
     * @param misaRiaOutputParameter MisaRiaOutputParameter instance which contains outputs of sending.
     * @param <T> Generic type
     * @return Returns transformed Generic type result.
     * @throws MisaRiaOutputParameterAnalyzerException Throws if any exception catches.
     */
    <T> T analyze(MisaRiaOutputParameter misaRiaOutputParameter) throws MisaRiaOutputParameterAnalyzerException;

}
