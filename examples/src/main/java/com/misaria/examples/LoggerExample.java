package com.misaria.examples;

import com.misaria.impl.logger.impl.log4j.MisaRiaLoggerOverLog4jImpl;
import com.misaria.impl.util.MisaRiaUtil;
import com.misaria.interfaces.common.to.MisaRiaInputParameter;
import com.misaria.interfaces.context.client.MisaRiaClientContext;
import com.misaria.interfaces.logger.MisaRiaLogger;

import java.util.Arrays;

/**
 * Logs a message through log4j (log4j2.xml) with the MisaRia log4j formatter, inside a client
 * call whose session id is given: args are the session id and the message's words.
 */
public class LoggerExample {

	public static String run(String... args) {
		MisaRiaLogger misaRiaLogger = MisaRiaLoggerOverLog4jImpl.getInstance();
		MisaRiaInputParameter misaRiaInputParameter = new MisaRiaInputParameter();
		misaRiaInputParameter.setSessionId(args[0]);
		MisaRiaClientContext misaRiaClientContext = new MisaRiaClientContext();
		misaRiaClientContext.setMisaRiaInputParameter(misaRiaInputParameter);
		MisaRiaUtil.setMisaRiaClientContext(misaRiaClientContext);
		String message = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
		try {
			misaRiaLogger.info(message);
			misaRiaLogger.warn(message + " (" + message.length() + " characters)");
		} finally {
			MisaRiaUtil.removeClientContext();
		}
		return "logged \"" + message + "\" in session " + args[0];
	}
}
