/*
 * Static string helpers that join collections, count or split characters using a CharacterChecker
 * predicate or separators that a backslash can escape, and turn throwables into text. Other
 * helpers shape XML names and Java literals, format microservice ids, status and byte sizes, and
 * test for punctuation and dotted IPv4 text. The methods keep no state. splitBySlash and
 * countCharacters work through the CharacterChecker interface declared at the end of the class.
 */
package com.misaria.console.util;

import com.misaria.tools.server.command.executor.runner.pojo.MicroserviceRuntimeDetails;

import org.apache.commons.text.StringEscapeUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.StringJoiner;

public class StringUtil {
    /**
     * Adds each element's toString() between delimiters, so an empty collection gives "".
     */
    public static String join(CharSequence delimiter, Collection<? extends Object> elements) {
        StringJoiner joiner = new StringJoiner(delimiter);
        for (Object cs : elements) {
            joiner.add(cs.toString());
        }
        return joiner.toString();
    }

    public static String join(char delimiter, Collection<? extends Object> elements) {
        return join(String.valueOf(delimiter), elements);
    }

    /**
     * The array is wrapped as a list view and joined like any collection, e.g. ',' over {1, 2}
     * gives "1,2".
     */
    public static String join(char delimiter, Object[] elements) {
        return join(String.valueOf(delimiter), Arrays.asList(elements));
    }

    /**
     * Counts the positions of input where checker returns true, e.g. isSpecial over "a-b!" gives
     * 2.
     */
    public static int countCharacters(String input, CharacterChecker checker) {
        int counter = 0;
        for (int i = 0; i < input.length(); i++) {
            if (checker.apply(input.charAt(i))) {
                counter++;
            }
        }
        return counter;
    }

    /**
     * Produces the full printStackTrace text, including each cause and its trace.
     */
    public static String throwableToString(Throwable th) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        th.printStackTrace(pw);
        // Closing flushes the PrintWriter, so the StringWriter holds all of the output before it
        // is read.
        pw.close();
        return sw.toString();
    }

    /**
     * Keeps only messages, outermost first, e.g. "open failed" caused by "no such file" gives
     * "open failed Caused by: no such file"; StringBuilder appends a null message as "null".
     */
    public static String throwableToCauseString(Throwable th) {
        StringBuilder sb = new StringBuilder();
        sb.append(th.getMessage());
        while ((th = th.getCause()) != null) {
            sb.append(" Caused by: ");
            sb.append(th.getMessage());
        }
        return sb.toString();
    }

    /**
     * Example: "/a//b/" gives ["", "a", "b", ""] under the rules of splitByCharacterChecker.
     */
    public static List<String> splitBySlash(String input) {
        return splitByCharacterChecker(input, character -> character == '/');
    }

    // Runs of separators collapse into one; a leading or trailing separator yields an empty element.
    private static List<String> splitByCharacterChecker(String input, CharacterChecker checker) {
        List<String> result = new ArrayList<>();
        // An empty string yields one empty element rather than an empty list.
        if (input.equals("")) {
            result.add("");
            return result;
        }
        int head = 0;
        int tail = input.length() - 1;
        // A separator at index 0 adds the leading empty element before any piece is read.
        if (head < input.length() && checker.apply(input.charAt(head)))
            result.add("");
        int start = head;
        int end;
        while (start <= tail) {
            // Skips the whole run of separators, so "a//b" gives no empty piece between a and b.
            while (start < input.length() && checker.apply(input.charAt(start))) {
                start++;
            }
            // Only trailing separators were left, and the check after the loop adds their single
            // empty element.
            if (start >= input.length()) {
                break;
            }
            end = start + 1;
            while (end < input.length() && !checker.apply(input.charAt(end))) {
                end++;
            }
            result.add(input.substring(start, end));
            start = end;
        }
        // Trace for "/": the head check adds "", the loop skips to the end and breaks, and this
        // adds the second "", giving ["", ""].
        if (tail >= 0 && checker.apply(input.charAt(tail)))
            result.add("");
        return result;
    }

    // Splits on c, ignoring occurrences preceded by a backslash.
    public static List<String> splitByUnescapedCharacter(String input, char c) {
        if (input.isEmpty()) {
            return Collections.singletonList("");
        }
        // A one-character input is settled here because the loop below starts at index 1.
        if (input.length() == 1) {
            if (input.charAt(0) == c) {
                return Arrays.asList("", "");
            } else {
                return Collections.singletonList(input);
            }
        }
        List<String> result = new ArrayList<>();
        // l is the index of the last separator taken, with -1 meaning none, so each piece starts
        // at l + 1.
        int l = -1;
        if (input.charAt(0) == c) {
            result.add("");
            l = 0;
        }
        for (int i = 1; i < input.length(); i++) {
            // The backslash stays in the piece: a,b\,c split on ',' gives a and b\,c.
            if (input.charAt(i) == c && input.charAt(i - 1) != '\\') {
                result.add(input.substring(l + 1, i));
                l = i;
            }
        }
        // The text after the last separator is always added, so a trailing separator gives a final
        // empty element.
        result.add(input.substring(l + 1));
        return result;
    }

    // Splits on the pair c1 c2, ignoring a pair whose first character is preceded by a backslash.
    // Each piece is the exact substring between separators: "a&&b" split on '&','&' gives ["a", "b"].
    public static List<String> splitByTwoUnescapedCharacters(String input, char c1, char c2) {
        List<String> result = new ArrayList<>();
        int start = 0;
        for (int i = 0; i + 1 < input.length(); i++) {
            // Index 0 cannot be escaped because no character precedes it; an empty input gives
            // [""] since the loop never runs.
            if (input.charAt(i) == c1 && input.charAt(i + 1) == c2 && (i == 0 || input.charAt(i - 1) != '\\')) {
                result.add(input.substring(start, i));
                start = i + 2;
                // Skipping c2 keeps pairs from overlapping: "a&&&b" gives ["a", "&b"].
                i++;
            }
        }
        result.add(input.substring(start));
        return result;
    }

    /**
     * Makes a valid XML 1.1 element name: characters other than letters, digits, '-', '.' and '_'
     * become '_', and a name that does not start with a letter or '_' gets a leading '_'.
     */
    public static String escapeXml11Name(String name) {
        StringBuilder sb = new StringBuilder();
        for (char ch : name.toCharArray()) {
            sb.append(Character.isLetterOrDigit(ch) || ch == '-' || ch == '.' || ch == '_' ? ch : '_');
        }
        // Example: "1a b" becomes "1a_b" and then "_1a_b", and an empty name becomes "_";
        // isLetterOrDigit also accepts non-ASCII letters and digits.
        if (sb.length() == 0 || !(Character.isLetter(sb.charAt(0)) || sb.charAt(0) == '_')) {
            sb.insert(0, '_');
        }
        return sb.toString();
    }

    public static String escapeJavaString(String input) {
        // Delegates to Apache Commons Text, which backslash-escapes quotes, backslashes and
        // control characters, e.g. a tab becomes \t.
        return StringEscapeUtils.escapeJava(input);
    }

    public static String microserviceHumanReadableId(String nodeName, String microserviceName) {
        // Example: node "n1" and microservice "auth" give "auth@n1".
        return microserviceName + '@' + nodeName;
    }

    public static String microserviceStatusAsStringFromRuntimeDetails(MicroserviceRuntimeDetails microserviceRuntimeDetails) {
        // The status's toString() is lowercased using the default locale.
        return microserviceRuntimeDetails.getStatus().toString().toLowerCase();
    }

    // Bytes in binary units with one decimal, e.g. 1536 gives "1.5 KB" and 512 gives "512 B".
    public static String convertToHumanReadeableMemorySize(Long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        // unit starts at -1 so that the first division selects KB, and the loop never goes past
        // EB.
        String[] units = {"KB", "MB", "GB", "TB", "PB", "EB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Example: 1048576 is divided twice, giving 1.0 with unit 1, so the result is "1.0 MB";
        // Locale.ROOT keeps '.' as the decimal mark.
        return String.format(Locale.ROOT, "%.1f %s", value, units[unit]);
    }

    /**
     * True for the 32 printable ASCII punctuation characters, which fall in four ranges between
     * '!' and '~'; letters, digits and space are excluded.
     */
    public static boolean isSpecial(char character) {
        return ('!' <= character && character <= '/') ||
                (':' <= character && character <= '@') ||
                ('[' <= character && character <= '`') ||
                ('{' <= character && character <= '~');
    }

    public static boolean isIPAddress(String address) {
        // A limit of -1 keeps trailing empty parts, so "1.2.3." has four parts and fails on the
        // empty one.
        String[] splited = address.split("\\.", -1);
        if (splited.length != 4) {
            return false;
        }
        for (String s : splited) {
            try {
                // Each part must parse as an int from 0 to 255, so a part such as "256" or "a"
                // rejects the address.
                int i = Integer.parseInt(s);
                if (i < 0 || i > 255) {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Single-method predicate on one char, written as a lambda as in splitBySlash.
     */
    public interface CharacterChecker {
        boolean apply(char character);
    }
}
