/*
 * Holds password rules: a minimum total length and minimum counts of lowercase letters, uppercase
 * letters, digits and special characters. By default the length is four and every count is zero.
 * The setters accept any int, so range checks apply only to values read from the configuration
 * file, where the length must be at least 1 and each count at least 0.
 */
package com.misaria.console.configuration.console;

public class SecurityConfiguration {

    /**
     * The file reader rejects values below 1, so 0 throws while 1 passes.
     */
    private int minPasswordLength;
    /**
     * Like the other three counts, the file reader accepts 0 here and rejects negatives.
     */
    private int minLowercaseLetters;
    private int minUppercaseLetters;
    private int minDigits;
    private int minSpecialCharacters;

    public SecurityConfiguration() {
        this.minPasswordLength = 4;
        this.minLowercaseLetters = 0;
        this.minUppercaseLetters = 0;
        this.minDigits = 0;
        this.minSpecialCharacters = 0;
    }

    public int getMinPasswordLength() {
        return minPasswordLength;
    }

    public void setMinPasswordLength(int minPasswordLength) {
        this.minPasswordLength = minPasswordLength;
    }

    public int getMinLowercaseLetters() {
        return minLowercaseLetters;
    }

    public void setMinLowercaseLetters(int minLowercaseLetters) {
        this.minLowercaseLetters = minLowercaseLetters;
    }

    public int getMinUppercaseLetters() {
        return minUppercaseLetters;
    }

    public void setMinUppercaseLetters(int minUppercaseLetters) {
        this.minUppercaseLetters = minUppercaseLetters;
    }

    public int getMinDigits() {
        return minDigits;
    }

    public void setMinDigits(int minDigits) {
        this.minDigits = minDigits;
    }

    public int getMinSpecialCharacters() {
        return minSpecialCharacters;
    }

    public void setMinSpecialCharacters(int minSpecialCharacters) {
        this.minSpecialCharacters = minSpecialCharacters;
    }

    @Override
    public String toString() {
        return "SecurityConfiguration{" +
                "minPasswordLength=" + minPasswordLength +
                ", minLowercaseLetters=" + minLowercaseLetters +
                ", minUppercaseLetters=" + minUppercaseLetters +
                ", minDigits=" + minDigits +
                ", minSpecialCharacters=" + minSpecialCharacters +
                '}';
    }
}
