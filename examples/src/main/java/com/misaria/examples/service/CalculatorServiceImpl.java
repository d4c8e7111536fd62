package com.misaria.examples.service;

import com.misaria.interfaces.service.access.annotation.MisaRiaServiceAccessMode;
import com.misaria.interfaces.service.access.enums.MisaRiaServiceAccessModeEnum;

import org.springframework.stereotype.Component;

/**
 * The service bean; a division by zero throws ArithmeticException, which reaches the caller.
 */
@Component("calculatorService")
@MisaRiaServiceAccessMode(mode = MisaRiaServiceAccessModeEnum.PUBLIC)
public class CalculatorServiceImpl implements CalculatorService {

	@Override
	public long divide(long dividend, long divisor) {
		return dividend / divisor;
	}
}
