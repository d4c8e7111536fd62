package com.misaria.console.util;

import com.misaria.console.component.container.ComponentContainer;
import com.misaria.console.configuration.console.ConsoleConfiguration;
import com.misaria.console.configuration.console.SecurityConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The utility class for password verification.
 *
 */
public class PasswordUtil {

    /**
     * Checks if given password and repeated password are the same and if they fulfill password requirements defined in
     * {@link SecurityConfiguration}.
     *
     * @param componentContainer component container providing the console configuration
     * @param password given password to verification
     * @param repeatedPassword repeated password to verification
     *
     * @return list of errors for provided password, empty list if there are no errors
     */
    public static List<String> validatePassword(ComponentContainer componentContainer, String password,
                                                String repeatedPassword) {
        // Every rule is checked and each failure reported, not just the first.
        List<String> errors = new ArrayList<>();

        // A mismatch reports only that error and skips the requirement checks.
        if (password.equals(repeatedPassword)) {
            SecurityConfiguration securityConfiguration = componentContainer.getBean(ConsoleConfiguration.class).getSecurityConfiguration();
            // Each minimum comes from SecurityConfiguration, and a minimum of 0 never fails. With
            // a minimum of 2 uppercase letters, "abC1!" fails only that rule.
            if(StringUtil.countCharacters(password, Character::isLowerCase) < securityConfiguration.getMinLowercaseLetters()) {
                errors.add("Provided password must contains at least " + securityConfiguration.getMinLowercaseLetters() + " lowercased letters.");
            }
            if(StringUtil.countCharacters(password, Character::isUpperCase) < securityConfiguration.getMinUppercaseLetters()) {
                errors.add("Provided password must contains at least " + securityConfiguration.getMinUppercaseLetters() + " uppercased letters.");
            }
            if(StringUtil.countCharacters(password, Character::isDigit) < securityConfiguration.getMinDigits()) {
                errors.add("Provided password must contains at least " + securityConfiguration.getMinDigits() + " digits.");
            }
            if(StringUtil.countCharacters(password, StringUtil::isSpecial) < securityConfiguration.getMinSpecialCharacters()) {
                errors.add("Provided password must contains at least " + securityConfiguration.getMinSpecialCharacters() + " special characters.");
            }
            if(password.length() < securityConfiguration.getMinPasswordLength()) {
                errors.add("Provided password is too short. Minimum password length required is " + securityConfiguration.getMinPasswordLength() + ".");
            }

        } else {
            errors.add("Provided passwords are different.");
        }

        return errors;
    }
}
