/*
 * Holds four strings describing a main server's product: name, code, version and commit number.
 * Each is a plain getter and setter pair with no checks, so any field may be null or empty. The
 * class is Serializable, so it can be written with Java serialization.
 */
package com.misaria.common.various;

import java.io.Serializable;

/**
 * Product name, code, version and commit number of a main server.
 */
public class MisaRiaMainServerProductInformation implements Serializable {
    private String name;
    private String code;
    private String version;
    private String commitNo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCommitNo() {
        return commitNo;
    }

    public void setCommitNo(String commitNo) {
        this.commitNo = commitNo;
    }
}
