package com.misaria.examples.service;

/**
 * The example microservice's remote interface: a client calls it through
 * MisaRiaClientUtil.generateRemoteInterface, the bean "calculatorService" answers.
 */
public interface CalculatorService {

	long divide(long dividend, long divisor);
}
