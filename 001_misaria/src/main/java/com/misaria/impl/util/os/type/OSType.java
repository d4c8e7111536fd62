/*
 * The systems MisaRiaOSUtil.getOSType returns, one per matching branch.
 */
package com.misaria.impl.util.os.type;

public enum OSType {
    WINDOWS,
    LINUX,
    UNIX,
    AIX,
    SOLARIS,
    MAC
}
