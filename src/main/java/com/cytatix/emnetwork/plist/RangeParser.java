/*
 * Expands strings of the form RANGE(a-b) into every value from a to b inclusive, counting up or
 * down. parse tries the numeric pattern first, then the letter pattern, and throws
 * IllegalArgumentException for anything else. Both helpers derive the length and direction from
 * the two limits in the same way.
 */
package com.cytatix.emnetwork.plist;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parse ranges strings like RANGE(A-Z) into integer or letter sequences
 */
public class RangeParser {
    /**
     * matches() needs the whole string to fit, so spaces, signs and multi-letter limits are
     * rejected. Numeric limits may go downward, as in "RANGE(3-1)", which gives 3, 2, 1.
     */
    public static final Pattern numericRangePattern = Pattern.compile("^RANGE\\((\\d+)-(\\d+)\\)$");
    public static final Pattern letterRangePattern = Pattern.compile("^RANGE\\(([a-zA-Z])-([a-zA-Z])\\)$");

    public static List<Object> parse(String rangeString) {

        Matcher numberRangeMatcher = numericRangePattern.matcher(rangeString);
        if (numberRangeMatcher.matches()) {
            return parseNumberRange(numberRangeMatcher);
        }

        Matcher letterRangeMatcher = letterRangePattern.matcher(rangeString);
        if (letterRangeMatcher.matches()) {
            return parseLetterRange(letterRangeMatcher);
        }

        throw new IllegalArgumentException(String.format("The serialized range %s cannot be parsed", rangeString));
    }

    private static List<Object> parseLetterRange(Matcher rangeMatcher) {
        char start = rangeMatcher.group(1).charAt(0);
        char stop = rangeMatcher.group(2).charAt(0);

        // Mixed-case limits such as "RANGE(a-Z)" are rejected, because the code-point walk between
        // them would cross the punctuation that lies between the upper-case and lower-case
        // letters.
        if ((Character.isUpperCase(start) && Character.isLowerCase(stop)) ||
                (Character.isUpperCase(stop) && Character.isLowerCase(start))) {
            throw new IllegalArgumentException("For letter ranges BOTH limits should be LOWER or UPPER case");
        }
        // For "RANGE(C-A)" the length is 3 and the step is -1, giving "C", "B", "A". Equal limits
        // give a step of 0 and a single element.
        int length = Math.abs(start - stop) + 1;
        float step = Math.signum(stop - start);
        List<Object> result = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            result.add(Character.toString((char)((float)start + (step * i))));
        }
        return result;
    }

    private static List<Object> parseNumberRange(Matcher rangeMatcher)  {
        // Digits too large for an int make parseInt throw NumberFormatException.
        int start = Integer.parseInt(rangeMatcher.group(1));
        int stop = Integer.parseInt(rangeMatcher.group(2));
        int length = Math.abs(start - stop) + 1;
        float step = Math.signum(stop - start);
        List<Object> result = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            result.add((int)((float)start + (step * i)));
        }
        return result;
    }
}
