/*
 * Static helpers for random values, DES and password-based PBEWithMD5AndDES encryption over
 * strings and byte arrays, MD5 and SHA-256 digests, and building a two-way TLS context from
 * certificate and key files. String encryptors return ciphertext through byteToHex and the
 * matching decryptors read it back with hexToBytes, so a value must be decrypted with the same
 * key, or the same password and salt. Text is converted with the platform default charset both
 * ways. The encryption, digest and TLS helpers wrap failures in MisaRiaSecurityUtilException,
 * while two random helpers fall back to another value.
 */
package com.misaria.impl.util.security;

import com.misaria.impl.util.security.exception.MisaRiaSecurityUtilException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class MisaRiaSecurityUtil {

    public static String getRandomLongValueAsString() {
        try {
            // Masking with Long.MAX_VALUE clears the sign bit, so the result lies in
            // 0..Long.MAX_VALUE: -1 becomes 9223372036854775807.
            return String.valueOf(Long.MAX_VALUE & (new SecureRandom().nextLong()));
        } catch (Throwable th) {
            return String.valueOf(Long.MAX_VALUE);
        }
    }

    public static String getSecureRandomHexString() {
        // Returns the 36-character random UUID form, with hex digits separated by four hyphens.
        return UUID.randomUUID().toString();
    }

    public static String getEncryptedMessageAsHexString(SecretKey secretKey, String messageToEncrypt) throws MisaRiaSecurityUtilException {
        try {
            // ECB with PKCS5 padding makes the output a whole number of 8-byte blocks: a 5-byte
            // message gives 8 bytes (16 hex characters) and an 8-byte one gives 16 bytes (32). The
            // key must suit DES.
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] encryptedMessageAsByteBuffer = cipher.doFinal(messageToEncrypt.getBytes());
            return byteToHex(encryptedMessageAsByteBuffer);
        } catch (Throwable e) {
            throw new MisaRiaSecurityUtilException("unexpected error occurred during encrypted message caused by:", e);
        }
    }

    public static String getDecryptedMessageAsString(SecretKey secretKey, String messageToDecryptAsHex) throws MisaRiaSecurityUtilException {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // The hex text must be what getEncryptedMessageAsHexString produced; a length that is
            // not a whole number of blocks makes doFinal fail, and that failure is wrapped below.
            byte[] messageToEncryptAsByteBuffer = hexToBytes(messageToDecryptAsHex.toCharArray());
            byte[] decryptedMessageAsByteBuffer = cipher.doFinal(messageToEncryptAsByteBuffer);
            // Decoded with the platform default charset, matching the getBytes used when
            // encrypting.
            String decryptedMessage = new String(decryptedMessageAsByteBuffer);
            return decryptedMessage;
        } catch (Throwable e) {
            throw new MisaRiaSecurityUtilException("unexpected error occurred during decrypted message caused by:", e);
        }
    }

    public static String getEncryptedWithSaltAndPasswordMessageAsHexString(char[] password, byte[] salt, String messageToEncrypt) throws MisaRiaSecurityUtilException {
        try {
            // The key comes from the password alone. The salt and an iteration count of 1 go in
            // the parameter spec, so decryption needs the same password and salt. The SunJCE
            // implementation of this algorithm accepts only an 8-byte salt.
            PBEKeySpec keySpec = new PBEKeySpec(password);
            SecretKeyFactory kf = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey secretKey = kf.generateSecret(keySpec);
            AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt, 1);
            // Uses the key's algorithm name, so the cipher and the key stay on PBEWithMD5AndDES.
            Cipher cipher = Cipher.getInstance(secretKey.getAlgorithm());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, paramSpec);
            byte[] encryptedMessageAsByteBuffer = cipher.doFinal(messageToEncrypt.getBytes());
            return byteToHex(encryptedMessageAsByteBuffer);
        } catch (Throwable e) {
            throw new MisaRiaSecurityUtilException("unexpected error occurred during encrypted message caused by:", e);
        }
    }

    /**
     * Inverse of getEncryptedWithSaltAndPasswordMessageAsHexString: it uses the same key
     * derivation and parameters, and decodes the hex before doFinal.
     */
    public static String getDecryptedWithSaltAndPasswordMessageAsString(char[] password, byte[] salt, String messageToDecryptAsHex) throws MisaRiaSecurityUtilException {
        try {
            PBEKeySpec keySpec = new PBEKeySpec(password);
            SecretKeyFactory kf = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey secretKey = kf.generateSecret(keySpec);
            AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt, 1);
            Cipher cipher = Cipher.getInstance(secretKey.getAlgorithm());
            cipher.init(Cipher.DECRYPT_MODE, secretKey, paramSpec);
            byte[] messageToDecryptAsByteBuffer = hexToBytes(messageToDecryptAsHex.toCharArray());
            byte[] decryptedMessageAsByteBuffer = cipher.doFinal(messageToDecryptAsByteBuffer);
            String decryptedMessage = new String(decryptedMessageAsByteBuffer);
            return decryptedMessage;
        } catch (Throwable e) {
            throw new MisaRiaSecurityUtilException("unexpected error occurred during decrypted message caused by:", e);
        }
    }

    /**
     * Byte-array form of the password encryption, with no hex or charset conversion.
     */
    public static byte[] getEncryptedWithSaltAndPasswordByteArray(char[] password, byte[] salt, byte[] messageToEncrypt) throws MisaRiaSecurityUtilException {
        try {
            PBEKeySpec keySpec = new PBEKeySpec(password);
            SecretKeyFactory kf = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey secretKey = kf.generateSecret(keySpec);
            AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt, 1);
            Cipher cipher = Cipher.getInstance(secretKey.getAlgorithm());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, paramSpec);
            return cipher.doFinal(messageToEncrypt);
        } catch (Throwable e) {
            throw new MisaRiaSecurityUtilException("unexpected error occurred during encrypted message caused by:", e);
        }
    }

    /**
     * Reverses getEncryptedWithSaltAndPasswordByteArray when given the same password and salt.
     */
    public static byte[] getDecryptedWithSaltAndPasswordByteArray(char[] password, byte[] salt, byte[] messageToDecrypt) throws MisaRiaSecurityUtilException {
        try {
            PBEKeySpec keySpec = new PBEKeySpec(password);
            SecretKeyFactory kf = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey secretKey = kf.generateSecret(keySpec);
            AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt, 1);
            Cipher cipher = Cipher.getInstance(secretKey.getAlgorithm());
            cipher.init(Cipher.DECRYPT_MODE, secretKey, paramSpec);
            return cipher.doFinal(messageToDecrypt);
        } catch (Throwable e) {
            throw new MisaRiaSecurityUtilException("unexpected error occurred during decrypted message caused by:", e);
        }
    }

    /**
     * Returns a cipher already initialised for encryption, for callers that feed data through
     * update and doFinal themselves. A Cipher holds state, so each caller needs its own.
     */
    public static Cipher getEncryptedPBEWithMD5AndDESCipher(char[] password, byte[] salt) throws MisaRiaSecurityUtilException {
        try {
            PBEKeySpec keySpec = new PBEKeySpec(password);
            SecretKeyFactory kf = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey secretKey = kf.generateSecret(keySpec);
            AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt, 1);
            Cipher cipher = Cipher.getInstance(secretKey.getAlgorithm());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, paramSpec);
            return cipher;
        } catch (Throwable e) {
            throw new MisaRiaSecurityUtilException("unexpected error occurred during creating encrypted cipher caused by:", e);
        }
    }

    /**
     * Decrypting counterpart of getEncryptedPBEWithMD5AndDESCipher; the password and salt must
     * match the encrypting side.
     */
    public static Cipher getDecryptedPBEWithMD5AndDESCipher(char[] password, byte[] salt) throws MisaRiaSecurityUtilException {
        try {
            PBEKeySpec keySpec = new PBEKeySpec(password);
            SecretKeyFactory kf = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey secretKey = kf.generateSecret(keySpec);
            AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt, 1);
            Cipher cipher = Cipher.getInstance(secretKey.getAlgorithm());
            cipher.init(Cipher.DECRYPT_MODE, secretKey, paramSpec);
            return cipher;
        } catch (Throwable e) {
            throw new MisaRiaSecurityUtilException("unexpected error occurred during creating decrypted cipher caused by:", e);
        }
    }

    public static String getMD5DigestAsHexString(String stringToDigest) throws MisaRiaSecurityUtilException {

        MessageDigest messageDigest = null;
        try {
            // MD5 yields 16 bytes, so the result is 32 lowercase hex characters.
            messageDigest = java.security.MessageDigest.getInstance("MD5");
            byte[] buffer = stringToDigest.getBytes();
            messageDigest.update(buffer);
            byte[] digestBuffer = messageDigest.digest();
            return byteToHex(digestBuffer);
        } catch (Throwable th) {
            // The input string is included in the exception message.
            throw new MisaRiaSecurityUtilException("unexpected error occurred during making MD5 digest from input string:"+stringToDigest+" caused by:", th);
        } finally {
            if (messageDigest != null) {
                messageDigest.reset();
            }
        }

    }

    public static String getSHA256DigestAsHexString(String input) throws MisaRiaSecurityUtilException {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            // The 32-byte hash gives 64 hex characters; the input bytes use the default charset.
            byte[] hash = messageDigest.digest(input.getBytes());
            return byteToHex(hash);
        } catch (Exception e) {
            throw new MisaRiaSecurityUtilException("an error occured during generate digest on SHA-256 algorithm caused by", e);
        }
    }

    public static String getSecurityNumberToStringSequenceBasedOnLongLength() throws MisaRiaSecurityUtilException {
        try {
            // Requests the SHA1PRNG algorithm from the SUN provider by name; if either is
            // unavailable, the exception is wrapped.
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG", "SUN");
            long nextLong = random.nextLong();
            // Math.abs leaves Long.MIN_VALUE unchanged, so in that one case the string is
            // negative; otherwise it holds 1 to 19 digits.
            String securityNumber =  String.valueOf(Math.abs(nextLong));
            return securityNumber;
        } catch (Throwable th) {
            throw new MisaRiaSecurityUtilException("error during generate exception number has occured", th);
        }
    }

    public static Long getSecurityNumberAsLong() {
        try {
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG", "SUN");
            // Adding System.nanoTime can wrap past Long.MAX_VALUE, so the result may be any long,
            // including a negative one.
            return random.nextLong() + System.nanoTime();
        } catch (Throwable th) {
            // Falls back to the default SecureRandom when SHA1PRNG from SUN cannot be obtained.
            return new SecureRandom().nextLong();
        }
    }

    /**
     * TLS client sockets that present the client certificate and trust only the server certificate.
     * Certificates are X.509 (PEM or DER), the key is an RSA key in PKCS#8 (PEM or DER).
     */
    public static SSLSocketFactory getTwoWayAuthenticationSSLClientSocketFactory(File clientX509Certificate, File clientRSAPKCS8EncodedPrivateKey,
                                                                                 File serverX509Certificate) throws MisaRiaSecurityUtilException {
        return getTwoWayAuthenticationSSLContext(clientX509Certificate, clientRSAPKCS8EncodedPrivateKey, serverX509Certificate).getSocketFactory();
    }

    /**
     * The SSL context of one side of a two-way authentication: it presents its own certificate and
     * trusts only the peer's; a server socket made from it must also be set to need client authentication.
     */
    public static SSLContext getTwoWayAuthenticationSSLContext(File ownX509Certificate, File ownRSAPKCS8EncodedPrivateKey, File peerX509Certificate)
            throws MisaRiaSecurityUtilException {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Certificate ownCertificate;
            Certificate peerCertificate;
            // Try-with-resources closes both certificate streams whether parsing succeeds or not.
            try (InputStream ownIn = new FileInputStream(ownX509Certificate); InputStream peerIn = new FileInputStream(peerX509Certificate)) {
                ownCertificate = certificateFactory.generateCertificate(ownIn);
                peerCertificate = certificateFactory.generateCertificate(peerIn);
            }
            byte[] key = Files.readAllBytes(ownRSAPKCS8EncodedPrivateKey.toPath());
            String keyAsText = new String(key, StandardCharsets.US_ASCII);
            // PEM text is detected by its BEGIN marker. The regex strips the header and footer,
            // and the MIME decoder skips line breaks, leaving DER bytes. Anything else is taken to
            // be DER already.
            if (keyAsText.contains("-----BEGIN")) {
                key = Base64.getMimeDecoder().decode(keyAsText.replaceAll("-----[^-]*-----", ""));
            }
            // A new random password on each call; it only locks the in-memory key store and must
            // be the same value later given to the key manager factory.
            char[] password = getSecureRandomHexString().toCharArray();
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty key store; entries cannot be added before load.
            keyStore.load(null, null);
            // The private key is paired with the own certificate as a one-entry chain.
            keyStore.setKeyEntry("key", KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key)), password, new Certificate[]{ownCertificate});
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, password);
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            // The trust store holds only the peer certificate, so that certificate is the only
            // trust anchor for validating the peer.
            trustStore.setCertificateEntry("peer", peerCertificate);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null SecureRandom lets the context use its default source.
            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
            return sslContext;
        } catch (Throwable th) {
            throw new MisaRiaSecurityUtilException("unexpected error occurred during creating two way authentication SSL context from certificate:"
                    + ownX509Certificate + ", private key:" + ownRSAPKCS8EncodedPrivateKey + " and trusted certificate:" + peerX509Certificate + " caused by:", th);
        }
    }

    /**
     * Lowercase digit table indexed by nibble value, 0 to 15.
     */
    private static char[] pseudo = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'};


    /**
     * Null or empty input returns null rather than an empty string. Each byte gives two
     * characters, high nibble first.
     */
    public static String byteToHex(byte[] in) {
        byte ch = 0x00;
        int i = 0;
        if (in == null || in.length <= 0)
            return null;
        StringBuilder out = new StringBuilder(in.length * 2);
        while (i < in.length) {
            ch = (byte) (in[i] & 0xF0);
            // The shift works on the sign-extended int, so the extra mask is needed. For 0xAF, in
            // & 0xF0 cast to byte is -96; >>> 4 and a cast give -6; & 0x0F gives 10, which is 'a'.
            ch = (byte) (ch >>> 4);
            ch = (byte) (ch & 0x0F);
            out.append(pseudo[(int) ch]);
            ch = (byte) (in[i] & 0x0F);
            out.append(pseudo[(int) ch]);
            i++;
        }
        return out.toString();
    }

    /**
     * Each pair of hex digits, upper or lower case, becomes one byte; with an odd length the last
     * digit is ignored. "ff" gives 255, which is stored as -1.
     */
    public static byte[] hexToBytes(char[] hex) {
        int length = hex.length / 2;
        byte[] raw = new byte[length];
        for (int i = 0; i < length; i++) {
            int high = Character.digit(hex[i * 2], 16);
            int low = Character.digit(hex[i * 2 + 1], 16);
            int value = (high << 4) | low;
            if (value > 127)
                value -= 256;
            raw[i] = (byte) value;
        }
        return raw;
    }

}
