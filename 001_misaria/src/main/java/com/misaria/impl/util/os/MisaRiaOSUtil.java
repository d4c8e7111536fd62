/*
 * Maps the os.name system property to an OSType by testing, in a fixed order, whether its
 * lowercased text contains a known marker. When no marker matches, it throws
 * MisaRiaOSUtilException.
 */
package com.misaria.impl.util.os;

import com.misaria.impl.util.os.exception.MisaRiaOSUtilException;
import com.misaria.impl.util.os.type.OSType;

public class MisaRiaOSUtil {

    /**
     * Substring checks on the lowercased os.name, in the order of MisaRiaUtil's OS checks.
     */
    public static OSType getOSType() throws MisaRiaOSUtilException {
        // The empty default keeps toLowerCase off null when os.name is unset; an empty name then
        // matches no branch and throws.
        String OS = System.getProperty("os.name", "").toLowerCase();

        if (OS.indexOf("win") >= 0) {
            return OSType.WINDOWS;
        } else if (OS.indexOf("nux") >= 0) {
            return OSType.LINUX;
        } else if (OS.indexOf("nix") >= 0) {
            return OSType.UNIX;
        } else if (OS.indexOf("aix") >= 0) {
            return OSType.AIX;
        } else if (OS.indexOf("sunos") >= 0) {
            return OSType.SOLARIS;
        } else if (OS.indexOf("mac") >= 0) {
            return OSType.MAC;
        } else {
            throw new MisaRiaOSUtilException("operating system:" + OS + " is not supported");
        }
    }
}
