/*
 * Static helpers used across the runtime fall into five groups. The first is per-thread storage
 * for the service context, client context and monitoring id. Next comes a tag-delimited command
 * envelope that is built, decrypted and parsed with plain first-occurrence string searches rather
 * than an XML parser. Then there are lookups that depend on the operating system, covering the
 * java executable, classpath separators, the JVM process id and a self-kill. Reflection helpers
 * find and invoke public methods by name. Converters copy runtime status, operation summaries and
 * connection settings from the interface types into the common types. The only shared state is the
 * thread-local map, so values set on one thread are visible only to later calls on that same
 * thread.
 */
package com.misaria.impl.util;

import com.misaria.common.communication.common.microservice.MisaRiaCommonOSProcessAsMicroserviceRuntimeDetails;
import com.misaria.common.balancer.configuration.MisaRiaCommonBalancerConnectionToServerConfiguration;
import com.misaria.common.communication.common.state.microservice.runtime.MisaRiaCommonMicroserviceRuntimeStatus;
import com.misaria.common.communication.common.state.microservice.runtime.type.MisaRiaCommonMicroserviceRuntimeStateType;
import com.misaria.common.communication.common.state.microservice.runtime.type.MisaRiaCommonMicroserviceType;
import com.misaria.common.microservice.operation.detail.MisaRiaCommonOperationOnMicroserviceStatusDetail;
import com.misaria.common.microservice.operation.MisaRiaCommonOperationOnMicroserviceSummary;
import com.misaria.impl.util.command.details.MisaRiaCommandDetails;
import com.misaria.impl.util.exception.MisaRiaUtilException;
import com.misaria.impl.util.file.MisaRiaFileUtil;
import com.misaria.impl.util.security.MisaRiaSecurityUtil;
import com.misaria.impl.util.security.exception.MisaRiaSecurityUtilException;
import com.misaria.interfaces.balancer.configuration.MisaRiaBalancerToServerConnectionDetails;
import com.misaria.interfaces.common.enums.MicroserviceType;
import com.misaria.interfaces.common.exception.base.ext.MisaRiaPermissionException;
import com.misaria.interfaces.context.client.MisaRiaClientContext;
import com.misaria.interfaces.context.service.MisaRiaServiceContext;
import com.misaria.interfaces.manager.multiprocess.process.MisaRiaOSProcessAsMicroserviceRuntimeDetails;
import com.misaria.interfaces.manager.multiprocess.state.process.runtime.MisaRiaProcessRuntimeStatus;
import com.misaria.interfaces.manager.multiprocess.state.process.runtime.type.MisaRiaProcessRuntimeStateType;
import com.misaria.interfaces.manager.multiprocess.status.operation.process.details.MisaRiaOperationOnProcessStatusDetails;
import com.misaria.interfaces.manager.multiprocess.status.operation.process.summary.MisaRiaOperationOnProcessSummary;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.StringTokenizer;

import javax.crypto.SecretKey;

import sun.management.VMManagement;

public class MisaRiaUtil {
    /**
     * Platform name separator from java.io.File, used only to join the JAVA_HOME, bin and
     * executable-name segments in getJavaExecutableFile.
     */
    private static final String SYSTEM_FILE_SEP = File.separator;
    /**
     * Each thread lazily gets its own HashMap. Entries live under the fixed keys
     * "misaRiaServiceContext", "misaRiaClientContext" and "monitoringId". The map is confined to one
     * thread, so it needs no locking, but it is only cleared through removeThreadLocal or
     * removeClientContext.
     */
    private static final ThreadLocal<Map<String, Object>> threadLocal = new ThreadLocal<Map<String, Object>>() {
        // Runs on the first get() of each thread and again on the first get() after
        // threadLocal.remove(), so every accessor below always receives a non-null map and never
        // has to create one itself.
        @Override
        protected Map initialValue() {
            return new HashMap<>();
        }
    };

    /**
     * Returns null when nothing was stored on this thread, or after removeThreadLocal; the cast
     * fails with ClassCastException only if some other code put a different type under this key.
     */
    public static MisaRiaServiceContext getMisaRiaServiceContext() {
        Map map = threadLocal.get();
        return (MisaRiaServiceContext) map.get("misaRiaServiceContext");
    }

    public static void setMisaRiaServiceContext(final MisaRiaServiceContext misaRiaServiceContext) {
        Map map = threadLocal.get();
        map.put("misaRiaServiceContext", misaRiaServiceContext);
    }

    public static MisaRiaClientContext getMisaRiaClientContext() {
        Map map = threadLocal.get();
        return (MisaRiaClientContext) map.get("misaRiaClientContext");
    }

    /**
     * Storing null keeps the key with a null value, which the getters report the same way as an
     * absent entry.
     */
    public static void setMisaRiaClientContext(final MisaRiaClientContext misaRiaClientContext) {
        Map map = threadLocal.get();
        map.put("misaRiaClientContext", misaRiaClientContext);
    }

    public static void setMonitoringIdToThreadLocal(final String monitoringId) {
        Map map = threadLocal.get();
        map.put("monitoringId", monitoringId);
    }

    /**
     * Read back with the same fixed key that setMonitoringIdToThreadLocal writes, so the two must
     * be called on the same thread.
     */
    public static String getMonitoringIdFromThreadLocal() {
        Map map = threadLocal.get();
        return (String) map.get("monitoringId");
    }

    /**
     * Drops the whole map, including any monitoring id; the next accessor call on this thread
     * starts from a fresh empty map.
     */
    public static void removeThreadLocal() {
        threadLocal.remove();
    }

    /**
     * The map survives only while a service context is still stored. Example: with only a client
     * context and a monitoring id set, both are gone afterwards. With a service context also set,
     * the service context and monitoring id remain.
     */
    public static void removeClientContext() {
        Map map = threadLocal.get();
        map.remove("misaRiaClientContext");
        if (map.get("misaRiaServiceContext") == null) {
            threadLocal.remove();
        }
    }

    /**
     * The security util returns plaintext XML, which is then parsed. Only security failures are
     * wrapped here, because parse failures already arrive as MisaRiaUtilException.
     */
    public static MisaRiaCommandDetails getDecryptedMisaRiaCommandDetails(final SecretKey secretKey, final String command) throws MisaRiaUtilException {
        try {
            String encryptedCommand = MisaRiaSecurityUtil.getDecryptedMessageAsString(secretKey, command);
            return MisaRiaUtil.getMisaRiaCommandDetailsFromRawXMLString(encryptedCommand);
        } catch (MisaRiaSecurityUtilException e) {
            throw new MisaRiaUtilException("unexpected error occurred during decrypted command caused by:", e);
        }
    }

    /**
     * Builds the ORDER envelope that getMisaRiaCommandDetailsFromRawXMLString reads back. Values
     * are appended as given, and string concatenation turns null into "null". Example: ("START",
     * "x", false, "k") gives
     * "<ORDER><TRANSMISSION>START</TRANSMISSION><VALUE>x</VALUE><ERROR>0</ERROR><SESSIONKEY>k</SESSIONKEY></ORDER>".
     * The reader stops at the first closing tag, so a value containing its own closing tag would
     * be cut short.
     */
    public static String generateProperCommandAsStringInXMLFormat(final String command,
                                                                  final String value,
                                                                  final boolean error,
                                                                  final String sessionKey) throws MisaRiaUtilException {
        StringBuilder answerStringBuilder = new StringBuilder();
        answerStringBuilder.append("<ORDER>");
        answerStringBuilder.append("<TRANSMISSION>" + command + "</TRANSMISSION>");
        answerStringBuilder.append("<VALUE>" + value + "</VALUE>");

        // The reader treats only the exact text "1" as an error, so this flag and
        // getMisaRiaCommandDetailsFromRawXMLString agree on exactly two encodings.
        if (error) {
            answerStringBuilder.append("<ERROR>1</ERROR>");
        } else {
            answerStringBuilder.append("<ERROR>0</ERROR>");
        }

        answerStringBuilder.append("<SESSIONKEY>" + sessionKey + "</SESSIONKEY>");
        answerStringBuilder.append("</ORDER>");

        return answerStringBuilder.toString();
    }

    /**
     * Every one of TRANSMISSION, VALUE, ERROR and SESSIONKEY must be present, because
     * getValueFromXml throws for a missing tag. Such a throw, or any other failure, comes back as
     * MisaRiaUtilException whose message includes the whole input text.
     */
    public static MisaRiaCommandDetails getMisaRiaCommandDetailsFromRawXMLString(final String xml) throws MisaRiaUtilException {
        // Null and empty input are rejected before any parsing, with a message distinct from the
        // parse-failure wrapper below.
        if (xml == null || xml.equals("")) {
            throw new MisaRiaUtilException("command is null");
        }

        MisaRiaCommandDetails misaRiaCommandDetails;

        try {
            misaRiaCommandDetails = new MisaRiaCommandDetails();

            String command = MisaRiaUtil.getValueFromXml("TRANSMISSION", xml);
            misaRiaCommandDetails.setCommand(command);

            String value = MisaRiaUtil.getValueFromXml("VALUE", xml);
            if (value != null) {
                misaRiaCommandDetails.setIsValue(true);
                misaRiaCommandDetails.setValue(value);
            }

            String error = MisaRiaUtil.getValueFromXml("ERROR", xml);
            // Any content other than exactly "1" (for example "true", " 1" or "") sets the error
            // flag to false.
            if (error.equals("1")) {
                misaRiaCommandDetails.setError(true);
            } else {
                misaRiaCommandDetails.setError(false);
            }

            String sessionKey = MisaRiaUtil.getValueFromXml("SESSIONKEY", xml);
            misaRiaCommandDetails.setSessionKey(sessionKey);

        } catch (Throwable th) {
            throw new MisaRiaUtilException("can not parse xml:" + xml + " caused by:", th);
        }
        return misaRiaCommandDetails;
    }

    /**
     * Takes the first occurrence of the opening tag and the first occurrence of the closing tag
     * anywhere in the text. Example: tag "VALUE" in "<VALUE>x</VALUE>" gives "x", and an empty
     * element gives "".
     */
    public static String getValueFromXml(final String tagName, final String xml) throws Throwable {
        if (tagName == null) {
            throw new MisaRiaUtilException("tag name:" + tagName + " is null");
        }

        if (xml == null) {
            throw new MisaRiaUtilException("xml is null");
        }

        int startIdx;
        int stopIdx;
        String tagNameWithBrakes = "<" + tagName + ">";
        // Only the opening tag is checked here; a missing closing tag makes indexOf return -1 and
        // substring throw StringIndexOutOfBoundsException, which reaches callers unwrapped.
        if (xml.indexOf(tagNameWithBrakes) == -1) {
            throw new MisaRiaUtilException("tag:" + tagName + " not found");
        }

        startIdx = xml.indexOf(tagNameWithBrakes);
        startIdx += tagNameWithBrakes.length();

        tagNameWithBrakes = "</" + tagName + ">";
        // Searched from the start of the whole text, not from startIdx, so a closing tag appearing
        // before the opening tag also yields an end index below the start and substring throws.
        stopIdx = xml.indexOf(tagNameWithBrakes);

        return xml.substring(startIdx, stopIdx);
    }

    /**
     * Same first-occurrence extraction as getValueFromXml but with caller-supplied markers and no
     * presence check. Any runtime failure, including a null message or an absent closing marker,
     * is wrapped into MisaRiaUtilException quoting both markers and the message.
     */
    public static String getValueFromJLNSMessage(final String openTag, final String closeTag, final String message)
            throws MisaRiaUtilException {
        try {
            int startIdx = message.indexOf(openTag);
            startIdx += openTag.length();

            int stopIdx = message.indexOf(closeTag);

            return message.substring(startIdx, stopIdx);
        } catch (Exception e) {
            throw new MisaRiaUtilException("can not find opening tag:" + openTag + " and closing tag:" + closeTag +
                    " in message:" + message + " caused by:", e);
        }
    }

    /**
     * Exact, case-sensitive match against each name in order; a null array or an empty array gives
     * false, and a null permissionName never matches.
     */
    public static boolean isPermission(final String permissionName, final String[] permissionNames) throws MisaRiaPermissionException {
        if (permissionNames == null) {
            return false;
        }

        for (String expectedPermissionName : permissionNames) {
            if (expectedPermissionName.equals(permissionName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Walks getCause() to the deepest cause and returns its message. Example: A caused by B caused
     * by C("disk full") gives "disk full". If C's message is null or empty, the fixed fallback
     * text is returned even when A or B carry messages.
     */
    public static String getHighestMessageFromThrowable(final Throwable throwable) {
        String exceptionMessage = throwable.getMessage();
        int securityCounter = 0;

        Throwable cause = throwable;
        // The counter caps the walk at 1000 steps, so a cause chain that loops back on itself
        // still terminates and reports whichever throwable the walk stopped on.
        do {
            securityCounter++;
            if (cause.getCause() == null) {
                break;
            }
            cause = cause.getCause();
        } while (securityCounter < 1000);

        if (cause.getMessage() == null || cause.getMessage().equals("")) {
            exceptionMessage = "message from MisaRiaDefaultServiceExceptionHandlerImpl: highest exception message is null, information exception message stack";
        } else {
            exceptionMessage = cause.getMessage();
        }
        return exceptionMessage;
    }

    /**
     * Only the environment variable is consulted; the resulting path is not checked for existence.
     * Example: JAVA_HOME=/opt/jdk on Linux gives "/opt/jdk/bin/java".
     */
    public static String getJavaExecutableFile() throws MisaRiaUtilException {
        String java_home = System.getenv("JAVA_HOME");

        if (java_home == null || java_home.equals("")) {
            throw new MisaRiaUtilException("JAVA_HOME environment variable was NO defined, set JAVA_HOME variable into operation system");
        }

        String java_executable_file = java_home + MisaRiaUtil.SYSTEM_FILE_SEP + "bin" + MisaRiaUtil.SYSTEM_FILE_SEP + MisaRiaUtil.getJavaExecutableFileNameBasedOnOSType();

        return java_executable_file;
    }

    /**
     * Branches are tested in order on the lowercased os.name, so "win" wins over any later match.
     * An OS name matching none of them throws, and an unset os.name property surfaces as
     * NullPointerException rather than MisaRiaUtilException.
     */
    public static String getJavaExecutableFileNameBasedOnOSType() throws MisaRiaUtilException {
        String OS = System.getProperty("os.name").toLowerCase();

        if (OS.indexOf("win") >= 0) {
            return "java.exe";
        } else if (OS.indexOf("nix") >= 0 || OS.indexOf("nux") >= 0 || OS.indexOf("aix") >= 0) {
            return "java";
        } else if (OS.indexOf("sunos") >= 0) {
            return "java";
        } else if (OS.indexOf("mac") >= 0) {
            return "java";
        } else {
            throw new MisaRiaUtilException("operation system:" + OS + " is not supported for JVM");
        }
    }

    /**
     * Only names containing "nix", "nux" or "aix" count as POSIX here, so Mac and SunOS return false. Any
     * failure reading os.name also gives false.
     */
    public static boolean isRunningOnPosix() {

        try {
            String OS = System.getProperty("os.name").toLowerCase();

            if (OS.indexOf("nix") >= 0 || OS.indexOf("nux") >= 0 || OS.indexOf("aix") >= 0) {
                return true;
            }

            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Same OS branching as getJarsSeparatorBasedOnOsType: ";" on Windows and ":" on the Unix-like
     * names listed; unknown names throw.
     */
    public static String getClassPathFileSeparatorBasedOnOSType() throws MisaRiaUtilException {
        String OS = System.getProperty("os.name").toLowerCase();


        if (OS.indexOf("win") >= 0) {
            return ";";
        } else if (OS.indexOf("nix") >= 0 || OS.indexOf("nux") >= 0 || OS.indexOf("aix") >= 0) {
            return ":";
        } else if (OS.indexOf("sunos") >= 0) {
            return ":";
        } else if (OS.indexOf("mac") >= 0) {
            return ":";
        } else {
            throw new MisaRiaUtilException("operation system:" + OS + " is not supported for JVM");
        }
    }

    /**
     * Sends SIGKILL to this JVM's own process id on Linux, Unix or AIX names only; Mac and SunOS
     * are excluded because isRunningOnPosix returns false for them. Every failure is swallowed, so
     * callers get no signal of whether the kill was started.
     */
    public static void shutdownMainProcessOnPosix() {
        try {
            if (isRunningOnPosix()) {
                String mainProcessId = getSystemProcessId();
                // getSystemProcessId returns a long error text instead of a number when it fails;
                // parsing it here throws NumberFormatException, which lands in the empty catch so
                // no kill command is started with that text.
                Long.parseLong(mainProcessId);
                ProcessBuilder processBuilder = new ProcessBuilder("kill", "-9", mainProcessId);
                processBuilder.start();
            }
        } catch (Throwable th) {

        }
    }

    /**
     * Renders the full printStackTrace output, including the cause chain, into memory. Both
     * printing and decoding use the platform default charset, and close failures in the finally
     * block are ignored.
     */
    public static String getStringFromThrowable(final Throwable throwable) {
        ByteArrayOutputStream baos = null;
        PrintStream ps = null;
        try {
            baos = new ByteArrayOutputStream();
            ps = new PrintStream(baos);
            throwable.printStackTrace(ps);
            byte[] b = baos.toByteArray();
            return new String(b);
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
            } catch (Throwable thx) {

            }
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (Throwable thx) {

            }

        }
    }

    /**
     * getMethod sees only public methods, including inherited ones, and reports absence by
     * throwing. That exception, like a null object or null name, is caught and returned as false.
     */
    public static boolean isMethodExists(final Object object, final String methodName, Class... argsClasses) throws MisaRiaUtilException {
        try {
            Class objectClass = object.getClass();
            Method method = objectClass.getMethod(methodName, argsClasses);
            if (method == null) {
                return false;
            }
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Returns every public method with that name, so all overloads are included, in the order
     * getMethods listed them; an unknown name yields an empty array, never null.
     */
    public static Method[] getMethodsByName(final Class clazz, final String methodName) {
        Method[] methods = clazz.getMethods();

        int filteredMethodsCount = 0;
        // First pass counts matches and blanks out the non-matching slots, so the second pass can
        // size the result exactly and copy only the survivors in their original order.
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(methodName)) {
                filteredMethodsCount++;
            } else {
                methods[i] = null;
            }
        }

        Method[] filteredMethods = new Method[filteredMethodsCount];

        for (int i = 0, j = 0; i < methods.length; i++) {
            if (methods[i] != null) {
                filteredMethods[j] = methods[i];
                j++;
            }
        }

        return filteredMethods;
    }

    /**
     * Picks the overload by trial: each public method with the name is invoked with argsArray
     * until one accepts the arguments. Example: with foo(int) and foo(String) and args {"a"},
     * foo(int) raises IllegalArgumentException and is skipped, then foo(String) runs. When several
     * overloads accept the arguments, the one getMethods lists first is used.
     */
    public static Object invokeMethod(final Object object, final String methodName, final Object[] argsArray) throws Throwable {
        if (object == null) {
            throw new Throwable("object to invoke method on it is null");
        }

        if (methodName == null || methodName.equals("")) {
            throw new Throwable("method name is null for object:" + object);
        }

        Class objectClass = object.getClass();
        Class[] argTypesClassArray = null;
        Method[] methods = objectClass.getMethods();

        // Argument mismatch, access and lookup failures move on to the next candidate. An
        // exception thrown inside the target method is unwrapped and rethrown as-is, so callers
        // see the target's own exception type. Reaching the end of the loop means no candidate
        // accepted the arguments.
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(methodName)) {
                try {
                    argTypesClassArray = methods[i].getParameterTypes();
                    Method method = objectClass.getMethod(methodName, argTypesClassArray);
                    return method.invoke(object, argsArray);
                } catch (NoSuchMethodException | IllegalArgumentException | IllegalAccessException nsme) {
                    // try the next method with the same name
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                } catch (UndeclaredThrowableException ute) {
                    throw new Throwable("UndeclaredThrowableException during execute service method:" + methodName + " on object:" + object);
                } catch (Throwable th) {
                    throw th;
                }
            }
        }
        throw new Throwable("method:" + methodName + " not found on object:" + object + " with parameters:" + getArrayContentAsString(argsArray));
    }

    /**
     * Builds a diagnostic string that never throws. Example: {"a", null} gives "object array
     * content:[ object by index [0] class name:java.lang.String and (info based on toString()
     * method):a | object by index[1] is null]". A throwing toString() makes the whole result the
     * fixed error text.
     */
    public static String getArrayContentAsString(final Object[] objectArray) {
        StringBuilder outputStringBuilder = new StringBuilder();
        try {


            // Null and zero-length arrays both render as "null", so the two cases cannot be told
            // apart in the output.
            if (objectArray == null || objectArray.length == 0) {
                outputStringBuilder.append("null");
                return outputStringBuilder.toString();
            }

            outputStringBuilder.append("object array content:[ ");

            for (int i = 0; i < objectArray.length; i++) {
                if (objectArray[i] != null) {
                    outputStringBuilder.append("object by index [" + i + "] class name:" + objectArray[i].getClass().getName()
                            + " and (info based on toString() method):" + objectArray[i].toString());
                } else {
                    outputStringBuilder.append("object by index[" + i + "] is null");
                }

                if (i + 1 != objectArray.length) {
                    outputStringBuilder.append(" | ");
                }
            }

            outputStringBuilder.append("]");

        } catch (Throwable th) {
            return "error during getting array content";
        }
        return outputStringBuilder.toString();
    }

    /**
     * Uses java.util.Formatter with the default locale. Example: ("%s-%d", "a", 3) gives "a-3". An
     * invalid format or mismatched argument throws an unchecked IllegalFormatException out of this
     * method.
     */
    public static String getFormattedMessage(final String mainMessage, final Object... args) {
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb);
        formatter.format(mainMessage, args);
        return sb.toString();
    }

    /**
     * Returns the text between the first start marker and the first occurrence of the stop marker
     * without its last character. Example: stop "</SESSION_ID>" is searched as "</SESSION_ID", so
     * "<SESSION_ID>42</SESSION_ID>" gives "42".
     */
    public static String getPropertyFromStringBuilder(final StringBuilder byteArrayAsStringBuilder, final String startSep, final String stopStep) throws Throwable {
        int startIdx = byteArrayAsStringBuilder.indexOf(startSep) + startSep.length();
        int stopIdx = byteArrayAsStringBuilder.indexOf(stopStep.substring(0, stopStep.length() - 1));

        return byteArrayAsStringBuilder.substring(startIdx, stopIdx);
    }

    /**
     * All chunks are joined in order before a single UTF-8 decode, so a multi-byte character split
     * across two chunks still decodes correctly; a null outer array throws
     * IllegalArgumentException.
     */
    public static StringBuilder getStringBuilderFromByteArray(final byte[][] byteArrays) throws Throwable {
        ByteArrayOutputStream byteArrayOutputStream = null;
        if (byteArrays != null) {
            byteArrayOutputStream = new ByteArrayOutputStream();
            for (byte[] byteArray : byteArrays) {
                byteArrayOutputStream.write(byteArray);
            }

            return new StringBuilder(new String(byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.size(), "UTF-8"));
        }
        throw new IllegalArgumentException("byte arrays are null");
    }

    /**
     * Reaches the process id by reflection through the private "jvm" field of the runtime MXBean
     * and its VMManagement.getProcessId. On any failure it returns an error sentence with a stack
     * trace instead of throwing, so callers must check that the result is numeric.
     */
    public static String getSystemProcessId() {
        try {
            RuntimeMXBean runtimeMXBean = ManagementFactory.getRuntimeMXBean();
            Field jvmField = runtimeMXBean.getClass().getDeclaredField("jvm");
            jvmField.setAccessible(true);
            VMManagement vmManagement = (VMManagement) jvmField.get(runtimeMXBean);
            Method getProcessIdMethod = vmManagement.getClass().getDeclaredMethod("getProcessId");
            getProcessIdMethod.setAccessible(true);
            Integer processId = (Integer) getProcessIdMethod.invoke(vmManagement);

            return String.valueOf(processId);

        } catch (Throwable th) {
            return "an unexpected error occurred during get microservice id from JVM, microservice id can not be find, caused by:" +
                    MisaRiaUtil.getStringFromThrowable(th);
        }
    }

    public static String getListToStringWithWithSpace(final List<String> list) {
        return getListToStringWithWithSeparator(list, " ");
    }

    /**
     * Null or empty lists return null, not "". Example: [a, b, c] with "," gives "a,b,c". Elements
     * are rendered with toString(), so a null element throws NullPointerException.
     */
    public static String getListToStringWithWithSeparator(final List list, final String separator) {
        if (list == null || list.size() <= 0) {
            return null;
        }

        Iterator iterator = list.iterator();

        StringBuilder stringBuilder = new StringBuilder();
        while (iterator.hasNext()) {
            Object o = iterator.next();
            stringBuilder.append(o.toString());
            if (iterator.hasNext()) {
                stringBuilder.append(separator);
            } else {
                break;
            }
        }

        return stringBuilder.toString();
    }

    /**
     * These seven getters read one named field from the input parameter text through
     * getPropertyFromStringBuilder and share its marker-matching rules.
     */
    public static String getApplicationNameFromMisaRiaInputParameter(final StringBuilder misaRiaInputParameterAsStringBuilder) throws Throwable {
        return MisaRiaUtil.getPropertyFromStringBuilder(misaRiaInputParameterAsStringBuilder, "<APPLICATION_NAME>", "</APPLICATION_NAME>");
    }

    public static String getSessionIdFromMisaRiaInputParameter(final StringBuilder misaRiaInputParameterAsStringBuilder) throws Throwable {
        return MisaRiaUtil.getPropertyFromStringBuilder(misaRiaInputParameterAsStringBuilder, "<SESSION_ID>", "</SESSION_ID>");
    }

    public static String getRequestIdFromMisaRiaInputParameter(final StringBuilder misaRiaInputParameterAsStringBuilder) throws Throwable {
        return MisaRiaUtil.getPropertyFromStringBuilder(misaRiaInputParameterAsStringBuilder, "<REQUEST_ID>", "</REQUEST_ID>");
    }

    public static String getServiceNameIdFromMisaRiaInputParameter(final StringBuilder misaRiaInputParameterAsStringBuilder) throws Throwable {
        return MisaRiaUtil.getPropertyFromStringBuilder(misaRiaInputParameterAsStringBuilder, "<SERVICE_NAME>", "</SERVICE_NAME>");
    }

    public static String getAsynchronousBusNameFromMisaRiaInputParameter(final StringBuilder misaRiaInputParameterAsStringBuilder) throws Throwable {
        return MisaRiaUtil.getPropertyFromStringBuilder(misaRiaInputParameterAsStringBuilder, "<ASYNCHRONOUS_BUS_NAME>", "</ASYNCHRONOUS_BUS_NAME>");
    }

    public static String getMethodNameFromMisaRiaInputParameter(final StringBuilder misaRiaInputParameterAsStringBuilder) throws Throwable {
        return MisaRiaUtil.getPropertyFromStringBuilder(misaRiaInputParameterAsStringBuilder, "<METHOD_NAME>", "</METHOD_NAME>");
    }

    public static String getMonitoringIdFromMisaRiaInputParameter(final StringBuilder misaRiaInputParameterAsStringBuilder) throws Throwable {
        return MisaRiaUtil.getPropertyFromStringBuilder(misaRiaInputParameterAsStringBuilder, "<MONITORING_ID>", "</MONITORING_ID>");
    }

    /**
     * Uses standard Java serialization. Any failure, such as a NotSerializableException anywhere
     * in the object graph, returns null instead of throwing, so callers must null-check the
     * result.
     */
    public static byte[] getByteArrayFromObject(final Object o) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);

            objectOutputStream.writeObject(o);
            objectOutputStream.flush();

            return byteArrayOutputStream.toByteArray();
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Null sorts before any non-null string and two nulls are equal. Examples: ("a", null) gives
     * 1, (null, "a") gives -1, and ("a", "b") gives String.compareTo's negative result.
     */
    public static int compareToNullable(final String value1, final String value2) {
        if (value1 == null && value2 == null) {
            return 0;
        }

        if (value1 != null && value2 == null) {
            return 1;
        }

        if (value1 == null) {
            return -1;
        }

        return value1.compareTo(value2);
    }

    public static boolean isNullableObject(final Object o) {
        if (o == null) {
            return true;
        }
        return false;
    }

    /**
     * Drains the iterator, which cannot be reused afterwards; a null iterator yields an empty,
     * never null, list.
     */
    public static <T> List<T> copyIteratorToList(final Iterator<T> iter) {
        List<T> copy = new ArrayList<T>();

        if (iter != null) {
            while (iter.hasNext()) {
                copy.add(iter.next());
            }
        }

        return copy;
    }

    /**
     * Only interfaces declared directly on examineClass are checked, not those of superclasses or
     * superinterfaces. Matching by name means an interface of the same name loaded by a different
     * class loader still counts.
     */
    public static boolean hasExpectedInterface(final Class examineClass, final Class expectedInterface) {
        if (examineClass == null) {
            return false;
        }

        boolean isInstance = false;

        Class[] interfaces = examineClass.getInterfaces();

        for (Class interfaze : interfaces) {
            // The loop keeps scanning after a match; the result is true if any declared interface
            // name is equal.
            if (interfaze.getName().equals(expectedInterface.getName())) {
                isInstance = true;
            }
        }

        return isInstance;
    }

    /**
     * Public methods only, including inherited ones, with exact parameter types; a null class
     * gives false, while a null method name throws out of getMethod.
     */
    public static boolean hasExpectedMethod(final Class examineClass, final String methodName, Class... args) {

        if (examineClass == null) {
            return false;
        }

        try {
            examineClass.getMethod(methodName, args);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * Same branch order as the other OS lookups, "win" first, then the Unix-like names, SunOS and
     * Mac; unlisted systems throw.
     */
    public static String getJarsSeparatorBasedOnOsType() throws MisaRiaUtilException {
        String OS = System.getProperty("os.name").toLowerCase();

        if (OS.indexOf("win") >= 0) {
            return ";";
        } else if (OS.indexOf("nix") >= 0 || OS.indexOf("nux") >= 0 || OS.indexOf("aix") >= 0) {
            return ":";
        } else if (OS.indexOf("sunos") >= 0) {
            return ":";
        } else if (OS.indexOf("mac") >= 0) {
            return ":";
        } else {
            throw new MisaRiaUtilException("operating system:" + OS + " is not supported by JVM");
        }
    }

    /**
     * Text before the last dot. Example: "a.b.C" gives "a.b". A name with no dot makes lastIndexOf
     * return -1 and substring throw StringIndexOutOfBoundsException.
     */
    public static String getPackageName(final String className) {
        int lastIdx = className.lastIndexOf(".");
        return className.substring(0, lastIdx);
    }

    /**
     * \p{Cc} strips every Unicode control character, such as CR, LF and tab, anywhere in the name.
     * Example: "a.B\r\n" gives "a.B". The class loader is used only in the error message.
     */
    public static String removeControlCodeFromClassName(final String className, final ClassLoader classLoader) throws MisaRiaUtilException {
        try {
            return className.replaceAll("\\p{Cc}", "");
        } catch (Throwable e) {
            throw new MisaRiaUtilException("can not trim class name:" + className +
                    " in class loader:" + classLoader.getClass().getName() + " caused by:" + e);
        }
    }

    /**
     * Mutates the given builder in place and returns it. Only one CRLF, and only at the very end,
     * is removed. Example: "abc\r\n\r\n" becomes "abc\r\n", and a trailing lone "\n" is left as
     * is.
     */
    public static StringBuilder removeLastEndOfLineFromStringBuilder(StringBuilder stringBuilder) {
        if (stringBuilder != null) {
            int index = stringBuilder.lastIndexOf("\r\n");

            if (index != -1) {
                if ((index + 2) == stringBuilder.length()) {
                    stringBuilder.delete(index, (index + 2));
                }
            }
        }

        return stringBuilder;
    }

    /**
     * True only for text Integer.parseInt accepts. Examples: "+5" and "-12" give true, while " 5",
     * "1.0", "2147483648" and null give false.
     */
    public static boolean isNumeric(final String number) {
        try {
            Integer.parseInt(number);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * StringTokenizer treats each character of delimiter as a separate delimiter and skips empty
     * tokens. Example: ("a,,b;c", ",;") gives ["a", "b", "c"]. countTokens sizes the array
     * exactly.
     */
    public static String[] getTokens(final String stringToTokenize, final String delimiter) {
        StringTokenizer tokenizer = new StringTokenizer(stringToTokenize, delimiter);
        final int arraySize = tokenizer.countTokens();
        String[] tokens = new String[arraySize];
        int i = 0;
        while (tokenizer.hasMoreElements()) {
            tokens[i] = (String) tokenizer.nextElement();
            i++;
        }

        return tokens;
    }

    /**
     * A missing key and a key mapped to null both throw. The cast to T is unchecked, so a wrong
     * value type only surfaces as ClassCastException where the caller assigns the result.
     */
    public static <T> T getValueWithValidateFromMap(final String key, final Map map) throws MisaRiaUtilException {
        if (map == null) {
            throw new MisaRiaUtilException("can not find section to find key:" + key);
        }

        T value;
        if ((value = (T) map.get(key)) == null) {
            throw new MisaRiaUtilException("can not find value from Map by key:" + key);
        }

        return value;
    }

    /**
     * With validate true, this behaves like getValueWithValidateFromMap; with false, null is a
     * valid result, but a null map still throws MisaRiaUtilException.
     */
    public static <T> T getValueWithOptionalValidateFromMap(final String key, final Map map, final boolean validate) throws MisaRiaUtilException {
        if (map == null) {
            throw new MisaRiaUtilException("can not find section to find key:" + key);
        }

        if (validate == true) {
            T value;
            if ((value = (T) map.get(key)) == null) {
                throw new MisaRiaUtilException("can not find value from Map by key:" + key);
            }

            return value;
        }

        return getValueWithoutValidateFromMap(key, map);
    }

    /**
     * Does not check the map, so a null map throws NullPointerException here.
     */
    public static <T> T getValueWithoutValidateFromMap(final String key, final Map map) throws MisaRiaUtilException {
        return (T) map.get(key);
    }

    /**
     * Reads configuration/<name> under the canonical working directory and takes the first line
     * containing ";". Everything before the semicolon, minus its first seven characters (the
     * length of "package"), is trimmed and joined with the file name cut at its first dot.
     * Example: "AppConfig.java" starting "package com.example.cfg;" gives
     * "com.example.cfg.AppConfig".
     */
    public static String getFullyClassNameFromConfigurationFile(String configurationClassName) throws MisaRiaUtilException {
        Scanner scanner = null;
        try {
            File file = new File(".");
            file = new File(file.getCanonicalPath() + File.separator + "configuration" + File.separator + configurationClassName);

            scanner = new Scanner(file);

            if (!scanner.hasNextLine()) {
                throw new MisaRiaUtilException("no class name found because no line was read");
            }

            String firstLine = "";

            boolean semicolonFound = false;

            // Lines without a semicolon, such as comments or blank lines, are skipped; if the file
            // ends first, the format error below is raised.
            while (scanner.hasNextLine()) {
                firstLine = scanner.nextLine();
                if (firstLine.indexOf(";") != -1) {
                    semicolonFound = true;
                    break;
                }
            }

            if (!semicolonFound) {
                throw new MisaRiaUtilException("no class name found because content format is wrong");
            }

            int indexOfSemicolon = firstLine.indexOf(";");

            firstLine = firstLine.substring(0, indexOfSemicolon);

            firstLine = firstLine.substring("package".length(), firstLine.length());
            firstLine = firstLine.trim();

            // A file name without any dot makes indexOf return -1 and substring throw, which the
            // generic catch wraps as an unexpected error.
            configurationClassName = configurationClassName.substring(0, configurationClassName.indexOf("."));
            String fullyClassName = firstLine + "." + configurationClassName;

            return fullyClassName;
        } catch (MisaRiaUtilException exception) {
            throw exception;
        } catch (Throwable th) {
            throw new MisaRiaUtilException("an unexpected error occurred during parsing full configurator class name caused by:", th);
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }
    }

    /**
     * Plain concatenation with no separators. Example: ("<A>", "x", "</A>") gives "<A>x</A>". A
     * null element is appended as "null", and a null varargs array returns null.
     */
    public static String buildMessageWithTags(String... elements) {
        if (elements != null) {
            StringBuilder stringBuilder = new StringBuilder();

            for (String element : elements) {
                stringBuilder.append(element);
            }

            return stringBuilder.toString();
        }

        return null;
    }

    /**
     * Returns the keys present in left but not in right. Example: right {a, b} and left {b, c}
     * give ["c"]. Order follows HashMap iteration, and non-String keys make toArray throw
     * ArrayStoreException.
     */
    public static String[] getDifferenceByKeysBetweenMaps(final Map right, final Map left) {
        Map difference = new HashMap();
        difference.putAll(right);
        difference.putAll(left);
        difference.keySet().removeAll(right.keySet());

        Set keySet = difference.keySet();
        List<String> list = new ArrayList<>(keySet);
        String[] keys = list.toArray(new String[0]);

        return keys;
    }

    /**
     * Merges rather than replaces. The four scalar fields are copied only when non-null in the
     * source, so existing destination values survive source nulls. The details list, when present,
     * is replaced wholesale by a newly built list.
     */
    public static void copyOperationSummary(final MisaRiaOperationOnProcessSummary misaRiaOperationOnProcessSummary,
                                            final MisaRiaCommonOperationOnMicroserviceSummary misaRiaCommonOperationOnMicroservicesSummary) throws MisaRiaUtilException {
        if (misaRiaOperationOnProcessSummary == null || misaRiaCommonOperationOnMicroservicesSummary == null) {
            return;
        }

        if (misaRiaOperationOnProcessSummary.getThrowableAsString() != null) {
            misaRiaCommonOperationOnMicroservicesSummary.setThrowableAsString(misaRiaOperationOnProcessSummary.getThrowableAsString());
        }

        if (misaRiaOperationOnProcessSummary.getEmpty() != null) {
            misaRiaCommonOperationOnMicroservicesSummary.setEmpty(misaRiaOperationOnProcessSummary.getEmpty());
        }

        if (misaRiaOperationOnProcessSummary.getError() != null) {
            misaRiaCommonOperationOnMicroservicesSummary.setError(misaRiaOperationOnProcessSummary.getError());
        }

        if (misaRiaOperationOnProcessSummary.getEmptyReason() != null) {
            misaRiaCommonOperationOnMicroservicesSummary.setEmptyReason(misaRiaOperationOnProcessSummary.getEmptyReason());
        }

        // Each entry is converted field by field into a new common detail object, keeping the
        // source order; fields beyond these four are not carried over.
        if (misaRiaOperationOnProcessSummary.getMisaRiaOperationOnProcessStatusDetailsList() != null) {
            List<MisaRiaOperationOnProcessStatusDetails> misaRiaOperationOnProcessStatusDetailsList =
                    misaRiaOperationOnProcessSummary.getMisaRiaOperationOnProcessStatusDetailsList();

            List<MisaRiaCommonOperationOnMicroserviceStatusDetail> misaRiaCommonOperationOnMicroserviceStatusDetailsList = new ArrayList<>();

            for (MisaRiaOperationOnProcessStatusDetails misaRiaOperationOnProcessStatusDetails : misaRiaOperationOnProcessStatusDetailsList) {
                MisaRiaCommonOperationOnMicroserviceStatusDetail misaRiaCommonOperationOnMicroserviceStatusDetails = new MisaRiaCommonOperationOnMicroserviceStatusDetail();

                misaRiaCommonOperationOnMicroserviceStatusDetails.setExecutedCorrectly(misaRiaOperationOnProcessStatusDetails.getExecutedCorrectly());
                misaRiaCommonOperationOnMicroserviceStatusDetails.setThrowableAsString(misaRiaOperationOnProcessStatusDetails.getThrowableAsString());
                misaRiaCommonOperationOnMicroserviceStatusDetails.setErrorMessage(misaRiaOperationOnProcessStatusDetails.getErrorMessage());
                misaRiaCommonOperationOnMicroserviceStatusDetails.setName(misaRiaOperationOnProcessStatusDetails.getName());

                misaRiaCommonOperationOnMicroserviceStatusDetailsList.add(misaRiaCommonOperationOnMicroserviceStatusDetails);
            }

            misaRiaCommonOperationOnMicroservicesSummary.setMisaRiaOperationOnProcessStatusDetailsList(misaRiaCommonOperationOnMicroserviceStatusDetailsList);
        }
    }

    /**
     * Each source entry is converted and put under the same key. This replaces any destination
     * entry with that key and leaves other destination entries untouched. Current and previous
     * states are matched by enum name, and a name with no counterpart becomes null, as does a null
     * previous state. A null current state in the source makes toString throw.
     */
    public static void copyProcessStatusMap(final Map<String, MisaRiaProcessRuntimeStatus> misaRiaProcessStatusMap,
                                            final Map<String, MisaRiaCommonMicroserviceRuntimeStatus> misaRiaCommonProcessStatusMap) {
        if (misaRiaProcessStatusMap == null || misaRiaCommonProcessStatusMap == null) {
            return;
        }

        Set<Map.Entry<String, MisaRiaProcessRuntimeStatus>> misaRiaProcessStatusMapEntrySet = misaRiaProcessStatusMap.entrySet();

        Iterator<Map.Entry<String, MisaRiaProcessRuntimeStatus>> iterator = misaRiaProcessStatusMapEntrySet.iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, MisaRiaProcessRuntimeStatus> entry = iterator.next();

            String key = entry.getKey();
            MisaRiaProcessRuntimeStatus misaRiaProcessRuntimeStatus = entry.getValue();

            MisaRiaCommonMicroserviceRuntimeStatus misaRiaCommonMicroserviceRuntimeStatus = new MisaRiaCommonMicroserviceRuntimeStatus();

            misaRiaCommonMicroserviceRuntimeStatus.setCreatedDateTime(misaRiaProcessRuntimeStatus.getCreatedDateTime());
            misaRiaCommonMicroserviceRuntimeStatus.setDistributedDateTime(misaRiaProcessRuntimeStatus.getDistributedDateTime());
            misaRiaCommonMicroserviceRuntimeStatus.setUpdatedDateTime(misaRiaProcessRuntimeStatus.getUpdatedDateTime());
            misaRiaCommonMicroserviceRuntimeStatus.setMd5(misaRiaProcessRuntimeStatus.getMd5());
            misaRiaCommonMicroserviceRuntimeStatus.setReadyToStartAfterDistributionProcess(misaRiaProcessRuntimeStatus.getReadyToStartAfterDistributionProcess());

            MisaRiaProcessRuntimeStateType currentMisaRiaProcessRuntimeStateType = misaRiaProcessRuntimeStatus.getCurrentMisaRiaProcessState();
            MisaRiaCommonMicroserviceRuntimeStateType returnCurrentMisaRiaProcessStateType = null;

            for (MisaRiaCommonMicroserviceRuntimeStateType misaRiaCommonMicroserviceRuntimeStateType : MisaRiaCommonMicroserviceRuntimeStateType.values()) {
                if (misaRiaCommonMicroserviceRuntimeStateType.toString().equals(currentMisaRiaProcessRuntimeStateType.toString())) {
                    returnCurrentMisaRiaProcessStateType = misaRiaCommonMicroserviceRuntimeStateType;
                    break;
                }
            }
            misaRiaCommonMicroserviceRuntimeStatus.setCurrentMisaRiaProcessState(returnCurrentMisaRiaProcessStateType);

            // The microservice type is matched by configuration file name, and the first common
            // enum constant with an equal name wins; a null source type or no match leaves it
            // null.
            MicroserviceType microserviceType = misaRiaProcessRuntimeStatus.getMicroserviceType();
            MisaRiaCommonMicroserviceType returnMisaRiaCommonMicroserviceType = null;

            if (microserviceType != null) {
                if (MisaRiaCommonMicroserviceType.values() != null) {

                    for (MisaRiaCommonMicroserviceType misaRiaCommonMicroserviceType : MisaRiaCommonMicroserviceType.values()) {
                        if (misaRiaCommonMicroserviceType.getConfigurationFileName().equals(microserviceType.getConfigurationFileName())) {
                            returnMisaRiaCommonMicroserviceType = misaRiaCommonMicroserviceType;
                            break;
                        }
                    }
                }
            }
            misaRiaCommonMicroserviceRuntimeStatus.setMisaRiaCommonMicroserviceType(returnMisaRiaCommonMicroserviceType);

            MisaRiaProcessRuntimeStateType previousMisaRiaProcessRuntimeStateType = misaRiaProcessRuntimeStatus.getPreviousMisaRiaProcessRuntimeStateType();
            MisaRiaCommonMicroserviceRuntimeStateType returnPreviousMisaRiaProcessStateType = null;

            for (MisaRiaCommonMicroserviceRuntimeStateType misaRiaCommonMicroserviceRuntimeStateType : MisaRiaCommonMicroserviceRuntimeStateType.values()) {
                if (misaRiaCommonMicroserviceRuntimeStateType.toString().equals(String.valueOf(previousMisaRiaProcessRuntimeStateType))) {
                    returnPreviousMisaRiaProcessStateType = misaRiaCommonMicroserviceRuntimeStateType;
                    break;
                }
            }
            misaRiaCommonMicroserviceRuntimeStatus.setPreviousMisaRiaCommonMicroserviceRuntimeStateType(returnPreviousMisaRiaProcessStateType);

            misaRiaCommonProcessStatusMap.put(key, misaRiaCommonMicroserviceRuntimeStatus);
        }
    }

    /**
     * For every key whose source list is non-null, a freshly built list replaces any destination
     * entry under that key. Keys with null lists are skipped, so their destination entries stay as
     * they were. List order is preserved.
     */
    public static void copyMicroservicesRepositoryDetails(final Map<String, LinkedList<MisaRiaBalancerToServerConnectionDetails>> sourceMap,
                                                          final Map<String, LinkedList<MisaRiaCommonBalancerConnectionToServerConfiguration>> destinationMap) {
        if (sourceMap == null || destinationMap == null) {
            return;
        }

        for (Map.Entry<String, LinkedList<MisaRiaBalancerToServerConnectionDetails>> entry : sourceMap.entrySet()) {
            String microserviceName = entry.getKey();
            LinkedList<MisaRiaBalancerToServerConnectionDetails> sourceList = entry.getValue();
            if (sourceList != null) {
                LinkedList<MisaRiaCommonBalancerConnectionToServerConfiguration> destinationList = new LinkedList<>();

                for (MisaRiaBalancerToServerConnectionDetails misaRiaBalancerToServerConnectionDetails : sourceList) {
                    MisaRiaCommonBalancerConnectionToServerConfiguration misaRiaCommonMicroserviceRepositoryConnectionDetails = new MisaRiaCommonBalancerConnectionToServerConfiguration();

                    misaRiaCommonMicroserviceRepositoryConnectionDetails.setAddress(misaRiaBalancerToServerConnectionDetails.getAddress());
                    misaRiaCommonMicroserviceRepositoryConnectionDetails.setJlrmcPort(misaRiaBalancerToServerConnectionDetails.getJlrmcPort());
                    misaRiaCommonMicroserviceRepositoryConnectionDetails.setQueuePort(misaRiaBalancerToServerConnectionDetails.getQueuePort());
                    misaRiaCommonMicroserviceRepositoryConnectionDetails.setTransmissionPort(misaRiaBalancerToServerConnectionDetails.getTransmissionPort());
                    misaRiaCommonMicroserviceRepositoryConnectionDetails.setInformationPort(misaRiaBalancerToServerConnectionDetails.getInformationPort());
                    misaRiaCommonMicroserviceRepositoryConnectionDetails.setConnectionTimeoutInMilliseconds(misaRiaBalancerToServerConnectionDetails.getConnectionTimeoutInMilliseconds());
                    misaRiaCommonMicroserviceRepositoryConnectionDetails.setReadTimeoutInMilliseconds(misaRiaBalancerToServerConnectionDetails.getReadTimeoutInMilliseconds());
                    misaRiaCommonMicroserviceRepositoryConnectionDetails.setExpectedCheckResponseTimeInMillis(misaRiaBalancerToServerConnectionDetails.getExpectedCheckResponseTimeInMillis());
                    misaRiaCommonMicroserviceRepositoryConnectionDetails.setKeepAlive(misaRiaBalancerToServerConnectionDetails.isKeepAlive());
                    misaRiaCommonMicroserviceRepositoryConnectionDetails.setOOBInline(misaRiaBalancerToServerConnectionDetails.isOOBInline());
                    misaRiaCommonMicroserviceRepositoryConnectionDetails.setTcpNoDelay(misaRiaBalancerToServerConnectionDetails.isTcpNoDelay());
                    misaRiaCommonMicroserviceRepositoryConnectionDetails.setReuseAddress(misaRiaBalancerToServerConnectionDetails.isReuseAddress());
                    misaRiaCommonMicroserviceRepositoryConnectionDetails.setSendBufferSize(misaRiaBalancerToServerConnectionDetails.getSendBufferSize());
                    misaRiaCommonMicroserviceRepositoryConnectionDetails.setReceiveBufferSize(misaRiaBalancerToServerConnectionDetails.getReceiveBufferSize());
                    misaRiaCommonMicroserviceRepositoryConnectionDetails.setSoLinger(misaRiaBalancerToServerConnectionDetails.getSoLinger());
                    misaRiaCommonMicroserviceRepositoryConnectionDetails.setTrafficClass(misaRiaBalancerToServerConnectionDetails.getTrafficClass());

                    destinationList.addLast(misaRiaCommonMicroserviceRepositoryConnectionDetails);
                }
                // Placed after the inner loop, so an empty source list still produces an empty
                // destination list under that key.
                destinationMap.put(microserviceName, destinationList);
            }
        }
    }

    /**
     * Copies every listed field unconditionally, so source nulls overwrite destination values,
     * unlike copyOperationSummary; either argument being null makes this a no-op.
     */
    public static void copyOSProcessAsMicroserviceRuntimeDetails(final MisaRiaOSProcessAsMicroserviceRuntimeDetails misaRiaOSProcessAsMicroserviceRuntimeDetails,
                                                                 final MisaRiaCommonOSProcessAsMicroserviceRuntimeDetails misaRiaCommonOSProcessAsMicroserviceRuntimeDetails) {
        if (misaRiaOSProcessAsMicroserviceRuntimeDetails == null || misaRiaCommonOSProcessAsMicroserviceRuntimeDetails == null) {
            return;
        }

        misaRiaCommonOSProcessAsMicroserviceRuntimeDetails.setLocalServerName(misaRiaOSProcessAsMicroserviceRuntimeDetails.getLocalServerName());
        misaRiaCommonOSProcessAsMicroserviceRuntimeDetails.setPrimaryPort(misaRiaOSProcessAsMicroserviceRuntimeDetails.isPrimaryPort());
        misaRiaCommonOSProcessAsMicroserviceRuntimeDetails.setProcessId(misaRiaOSProcessAsMicroserviceRuntimeDetails.getProcessId());
        misaRiaCommonOSProcessAsMicroserviceRuntimeDetails.setQueuePort(misaRiaOSProcessAsMicroserviceRuntimeDetails.getQueuePort());
        misaRiaCommonOSProcessAsMicroserviceRuntimeDetails.setServicePort(misaRiaOSProcessAsMicroserviceRuntimeDetails.getServicePort());
        misaRiaCommonOSProcessAsMicroserviceRuntimeDetails.setTransmissionPort(misaRiaOSProcessAsMicroserviceRuntimeDetails.getTransmissionPort());
        misaRiaCommonOSProcessAsMicroserviceRuntimeDetails.setWaitForProcessDestroyResponseTime(misaRiaOSProcessAsMicroserviceRuntimeDetails.getWaitForProcessDestroyResponseTime());
        misaRiaCommonOSProcessAsMicroserviceRuntimeDetails.setWaitForProcessStartResponseTime(misaRiaOSProcessAsMicroserviceRuntimeDetails.getWaitForProcessStartResponseTime());
    }

    /**
     * Checks run in a fixed order. Both YAML configuration files present throws. Then the native
     * file gives YML_NATIVE, and the servlet file gives YML_SERVLET. Otherwise "<name>.war" gives
     * YML_SERVLET, and anything else defaults to YML_NATIVE. Example: a directory "orders" holding
     * only "orders.war" gives YML_SERVLET.
     */
    public static MicroserviceType getMicroserviceType(final String microserviceName) throws MisaRiaUtilException {
        try {
            File microserviceDirectory = MisaRiaFileUtil.getMicroserviceDirectory(microserviceName);

            // File.list returns null when the path is not a directory or cannot be read; an
            // existing but empty directory returns an empty array and falls through to the
            // YML_NATIVE default.
            String[] files = microserviceDirectory.list();

            if (files == null) {
                throw new MisaRiaUtilException("file list is empty in microservice:" + microserviceName +
                        " directory, could not established microservice type");
            }

            List fileList = Arrays.asList(files);

            if (fileList.contains(MicroserviceType.YML_NATIVE.getConfigurationFileName()) &&
                    fileList.contains(MicroserviceType.YML_SERVLET.getConfigurationFileName())) {
                throw new MisaRiaUtilException("microservice:" + microserviceName + " directory contains configuration files for servlet and native both");
            }

            if (fileList.contains(MicroserviceType.YML_NATIVE.getConfigurationFileName())) {
                return MicroserviceType.YML_NATIVE;
            } else if (fileList.contains(MicroserviceType.YML_SERVLET.getConfigurationFileName())) {
                return MicroserviceType.YML_SERVLET;
            } else {
                // The filter accepts only the exact name "<microserviceName>.war", so at most one
                // file can match, and the length check below is true exactly when that file
                // exists.
                String[] potentialServlet = microserviceDirectory.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        if (name.equals(microserviceName + ".war")) {
                            return true;
                        }

                        return false;
                    }
                });

                if (potentialServlet != null && potentialServlet.length == 1) {
                    return MicroserviceType.YML_SERVLET;
                } else {
                    return MicroserviceType.YML_NATIVE;
                }
            }

        } catch (MisaRiaUtilException jle) {
            throw jle;
        } catch (Exception e) {
            throw new MisaRiaUtilException("an unexpected error occurred during checking type for microservice:" + microserviceName +
                    " caused by:", e);
        }
    }
}
