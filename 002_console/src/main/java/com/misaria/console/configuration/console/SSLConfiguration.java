/*
 * Holds three file locations used for SSL: the client certificate, the client private key and the
 * server certificate. Only File handles are stored; nothing is read or parsed here, so missing
 * files surface later, wherever they are opened.
 */
package com.misaria.console.configuration.console;

import java.io.File;

public class SSLConfiguration {

    private final File clientX509CertificateAsFile;

    private final File clientRSAPKCS8EncodedPrivateKeyAsFile;

    private final File serverX509CertificateAsFile;

    public SSLConfiguration(File clientX509CertificateAsFile, File clientRSAPKCS8EncodedPrivateKeyAsFile, File serverX509CertificateAsFile) {
        this.clientX509CertificateAsFile = clientX509CertificateAsFile;
        this.clientRSAPKCS8EncodedPrivateKeyAsFile = clientRSAPKCS8EncodedPrivateKeyAsFile;
        this.serverX509CertificateAsFile = serverX509CertificateAsFile;
    }

    public File getClientX509CertificateAsFile() {
        return clientX509CertificateAsFile;
    }

    public File getClientRSAPKCS8EncodedPrivateKeyAsFile() {
        return clientRSAPKCS8EncodedPrivateKeyAsFile;
    }

    public File getServerX509CertificateAsFile() {
        return serverX509CertificateAsFile;
    }

    /**
     * Prints only the file paths, never the contents of the key or certificate files.
     */
    @Override
    public String toString() {
        return "SSLConfiguration{" +
                "clientX509CertificateAsFile=" + clientX509CertificateAsFile +
                ", clientRSAPKCS8EncodedPrivateKeyAsFile=" + clientRSAPKCS8EncodedPrivateKeyAsFile +
                ", serverX509CertificateAsFile=" + serverX509CertificateAsFile +
                '}';
    }
}
