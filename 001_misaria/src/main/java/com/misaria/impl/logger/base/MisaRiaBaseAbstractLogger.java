/*
 * Funnels every public logging overload into one private pipeline. Each log, info, debug, error
 * and warn method fixes a message identifier, a level and an optional parameter array and
 * throwable, then calls doLog. doLog turns the message into text and attaches session and request
 * ids from the current service or client context. It then records the caller's class, method and
 * line from the thread's stack and hands the filled property to the subclass, calling format and
 * then logByProperWay. beforeLog and afterLog do nothing here.
 */
package com.misaria.impl.logger.base;

import com.misaria.impl.logger.property.MisaRiaLogProperty;
import com.misaria.impl.util.MisaRiaUtil;
import com.misaria.interfaces.common.to.MisaRiaInputParameter;
import com.misaria.interfaces.context.client.MisaRiaClientContext;
import com.misaria.interfaces.context.service.MisaRiaServiceContext;
import com.misaria.interfaces.logger.MisaRiaLogger;
import com.misaria.interfaces.logger.enums.LogMode;

import java.io.File;

public abstract class MisaRiaBaseAbstractLogger implements MisaRiaLogger {

    protected static final String SYSTEM_FILE_SEP = File.separator;

    protected MisaRiaBaseAbstractLogger() {
    }

    @Override
    public void beforeLog() {

    }


    @Override
    public void afterLog() {

    }


    /**
     * Overloads without an identifier pass 0 as the message id. Those without parameters or a
     * throwable pass null, which doLog reads as no formatting and no exception.
     */
    @Override
    public void log(LogMode logMode, Object message) {
        doLog(0, logMode, message, null, null);
    }

    @Override
    public void log(LogMode logMode, Object message, Object[] messageParams) {
        doLog(0, logMode, message, messageParams, null);
    }

    @Override
    public void log(LogMode logMode, Object message, Throwable th) {
        doLog(0, logMode, message, null, th);
    }


    @Override
    public void log(LogMode logMode, Object message, Object[] messageParams, Throwable th) {
        doLog(0, logMode, message, messageParams, th);
    }

    @Override
    public void log(int messageIdentifier, LogMode logMode, Object message, Object[] messageParams) {
        doLog(messageIdentifier, logMode, message, messageParams, null);
    }

    @Override
    public void log(int messageIdentifier, LogMode logMode, Object message, Throwable th) {
        doLog(messageIdentifier, logMode, message, null, th);
    }


    @Override
    public void log(int messageIdentifier, LogMode logMode, Object message, Object[] messageParams, Throwable th) {
        doLog(messageIdentifier, logMode, message, messageParams, th);

    }


    /**
     * The level-named methods fix the LogMode themselves and always use message id 0.
     */
    @Override
    public void info(Object message) {
        doLog(0, LogMode.INFO, message, null, null);
    }

    @Override
    public void info(Object message, Object[] messageParams) {
        doLog(0, LogMode.INFO, message, messageParams, null);
    }

    @Override
    public void info(Object message, Throwable th) {
        doLog(0, LogMode.INFO, message, null, th);
    }


    @Override
    public void info(Object message, Object[] messageParams, Throwable th) {
        doLog(0, LogMode.INFO, message, messageParams, th);
    }


    @Override
    public void debug(Object message) {
        doLog(0, LogMode.DEBUG, message, null, null);
    }

    @Override
    public void debug(Object message, Object[] messageParams) {
        doLog(0, LogMode.DEBUG, message, messageParams, null);
    }

    @Override
    public void debug(Object message, Throwable th) {
        doLog(0, LogMode.DEBUG, message, null, th);
    }


    @Override
    public void debug(Object message, Object[] messageParams, Throwable th) {
        doLog(0, LogMode.DEBUG, message, messageParams, th);
    }


    @Override
    public void error(Object message) {
        doLog(0, LogMode.ERROR, message, null, null);
    }

    @Override
    public void error(Object message, Object[] messageParams) {
        doLog(0, LogMode.ERROR, message, messageParams, null);
    }

    @Override
    public void error(Object message, Throwable th) {
        doLog(0, LogMode.ERROR, message, null, th);
    }

    @Override
    public void error(Object message, Object[] messageParams, Throwable th) {
        doLog(0, LogMode.ERROR, message, messageParams, th);
    }


    @Override
    public void warn(Object message) {
        doLog(0, LogMode.WARN, message, null, null);
    }

    @Override
    public void warn(Object message, Object[] messageParams) {
        doLog(0, LogMode.WARN, message, messageParams, null);
    }

    @Override
    public void warn(Object message, Throwable th) {
        doLog(0, LogMode.WARN, message, null, th);
    }


    @Override
    public void warn(Object message, Object[] messageParams, Throwable th) {
        doLog(0, LogMode.WARN, message, messageParams, th);
    }

    @Override
    public void log(int messageIdentifier, LogMode logMode, Object message) {
        doLog(messageIdentifier, logMode, message, null, null);
    }


    /**
     * Must be reached directly from one of this class's public methods, because the stack depth
     * used below assumes exactly that call chain.
     */
    private void doLog(int messageIdentifier, LogMode logMode, Object message, Object[] messageParams, Throwable th) {

        String targetMessage = "";
        // A null message is logged as the literal text "null" rather than failing.
        if (message == null) {
            targetMessage = "null";
        } else {
            targetMessage = message.toString();
        }

        // Formatting is skipped only when the array is null, so an empty array still goes through
        // getFormattedMessage.
        if (messageParams != null) {
            targetMessage = MisaRiaUtil.getFormattedMessage(targetMessage, messageParams);
        }

        // Only level and text are known at this point; ids, caller and throwable are set further
        // down.
        MisaRiaLogProperty property = new MisaRiaLogProperty(logMode, targetMessage);

        // The service context takes priority. If one exists but has no input parameter, the client
        // context is never consulted and both ids stay unset.
        MisaRiaServiceContext misaRiaServiceContext = MisaRiaUtil.getMisaRiaServiceContext();
        if (misaRiaServiceContext != null) {
            MisaRiaInputParameter misaRiaInputParameter = misaRiaServiceContext.getMisaRiaInputParameter();
            if (misaRiaInputParameter != null) {
                property.setSessionId(misaRiaInputParameter.getSessionId());
                property.setRequestId(misaRiaInputParameter.getRequestId());
            }
        } else {

            // Reached only when there is no service context at all.
            MisaRiaClientContext misaRiaClientContext = MisaRiaUtil.getMisaRiaClientContext();
            if (misaRiaClientContext != null) {
                MisaRiaInputParameter misaRiaInputParameter = misaRiaClientContext.getMisaRiaInputParameter();
                if (misaRiaInputParameter != null) {
                    property.setSessionId(misaRiaInputParameter.getSessionId());
                    property.setRequestId(misaRiaInputParameter.getRequestId());
                }
            }
        }


        // index 3 skips getStackTrace, doLog and the public logging method to reach the caller
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        // A subclass that overrides a public logging method and calls super adds one frame. These
        // lookups would then report that override as the caller instead of the real one.
        String methodName = getMethodNameFromStack(stackTraceElements, 3);
        String className = getClassNameFromStack(stackTraceElements, 3);
        int lineNumber = getLineNumberFromStack(stackTraceElements, 3);

        property.setMessageId(messageIdentifier);
        property.setLineNumber(lineNumber);
        property.setThrown(th);
        property.setSourceClassName(className);
        property.setSourceMethodName(methodName);
        property.setThreadId(Thread.currentThread().getId());

        // The subclass formats the completed property first, and the resulting line is what
        // logByProperWay receives alongside the property.
        String logLine = format(property);

        logByProperWay(property, logLine);
    }

    /**
     * If the index falls outside a short stack, the exception is caught and printed to standard
     * error, and placeholder text is returned. The class-name and line-number helpers below do the
     * same, the latter returning -1.
     */
    protected String getMethodNameFromStack(StackTraceElement[] stackTraceElements, int idx) {

        try {
            return stackTraceElements[idx].getMethodName();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "method name is not allowed at this time";
    }

    protected String getClassNameFromStack(StackTraceElement[] stackTraceElements, int idx) {

        try {
            return stackTraceElements[idx].getClassName();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "class name is not allowed at this time";
    }

    protected int getLineNumberFromStack(StackTraceElement[] stackTraceElements, int idx) {

        try {
            return stackTraceElements[idx].getLineNumber();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * Receives both the raw property and the line produced by format, so an implementation can
     * route by level or class while writing the preformatted text.
     */
    abstract protected void logByProperWay(MisaRiaLogProperty misaRiaLogProperty, String formattedLogLine);


    abstract protected String format(MisaRiaLogProperty misaRiaLogProperty);
}
