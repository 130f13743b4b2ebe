/*
 * Stateless static helpers for label text: they fill localized string resources with values, test
 * text for blank or newline-only content, and map internal field names to display captions. Every
 * method except getFieldLabel and the two Context-based formatters works on plain strings, and
 * none keeps state between calls.
 */
package com.cytatix.emnetwork.plist;

import android.content.Context;

import com.cytatix.emnetwork.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds convenient methods for label text processing
 */
public class LabelTextUtils {
    /**
     * Formats string to be followed by 'mm'
     */
    public static String formatUnitMm(Context context, String text) {
        // The text becomes the single argument of the pattern stored in R.string.unit_mm, so that
        // resource must hold a placeholder that accepts a String.
        return String.format(context.getString(R.string.unit_mm), text);
    }

    /**
     * Checks if string is only consisted of whitespace characters
     */
    public static Boolean isBlank(String text) {
        // Only ordinary spaces, full-width spaces (U+3000) and line feeds are stripped, so "\t" or
        // "\r" makes the text non-blank, while an empty string counts as blank. A null text throws
        // NullPointerException.
        text = text.replaceAll(" ", "");
        text = text.replaceAll("　", "");
        text = text.replaceAll("\n", "");
        return text.length() == 0;
    }

    /**
     * Replaces all newline character with whitespace
     */
    public static String replaceNewlines(String text) {
        return text.replaceAll("\n", " ");
    }

    /**
     * Checks if string has only 1 or more breakline character
     */
    public static Boolean isNewlineOnly(String text) {
        // find with both anchors needs the whole input to be line feeds: "\n\n" gives true, an
        // empty string gives false because + needs at least one, and "\n x" gives false.
        Pattern pattern = Pattern.compile("^\n+$");
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }

    /**
     * Formats number adding string after it
     */
    public static String formatPortCount(Context context, String text) {
        // Works like formatUnitMm, but with the R.string.numPorts pattern.
        return String.format(context.getString(R.string.numPorts), text);
    }

    /**
     * Field names are matched case-sensitively. The far and near variants share the caption of
     * their base field, and cableDiameter returns the labelLength caption.
     */
    public static String getFieldLabel(Context context, String fieldName) {
        switch (fieldName) {
            case "floorNumber":
                return context.getString(R.string.floorNumber);
            case "spaceNumber":
                return context.getString(R.string.spaceNumber);
            case "portNumber":
            case "farPortNumber":
            case "nearPortNumber":
                return context.getString(R.string.portNumber);
            case "portWidth":
                return context.getString(R.string.portWidth);
            case "rackLocation":
            case "farRackLocation":
            case "nearRackLocation":
                return context.getString(R.string.rackLocation);
            case "gridLocation":
            case "farGridLocation":
            case "nearGridLocation":
                return context.getString(R.string.gridLocation);
            case "rackNumber":
            case "farRackNumber":
            case "nearRackNumber":
                return context.getString(R.string.rackNumber);
            case "labelWidth":
                return context.getString(R.string.labelWidth);
            case "numberOfPorts":
                return context.getString(R.string.numberOfPorts);
            case "tapeLength":
                return context.getString(R.string.tapeLength);
            case "copies":
                return context.getString(R.string.copies);
            case "fontSize":
                return context.getString(R.string.fontSize);
            case "floorAndGridLocation":
                return context.getString(R.string.floorAndGridLocation);
            case "cableDiameter":
                return context.getString(R.string.labelLength);
            case "moduleNumber":
                return context.getString(R.string.numberOfModules);
            case "moduleWidth":
                return context.getString(R.string.moduleWidth);
            case "includeLinesBetweenLabels":
                return context.getString(R.string.includeLinesBetweenLabels);
            case "includeLinesBetweenModules":
                return context.getString(R.string.includeLinesBetweenModules);
            case "flukeProjectStatus":
                return context.getString(R.string.ProjectStatus);

            // Fields for CableWrap
            case "sequence":
                return context.getString(R.string.sequence);
            case "increment":
                return context.getString(R.string.increment);

            // Fields for GeneralLabel
            case "Module":
               return context.getString(R.string.Module);

            // Categories list table names
            case "HorizontalCableFlag":
                return context.getString(R.string.HorizontalCableFlag);
            case "CWUserDefined" :
                return context.getString(R.string.CWUserDefined);
            case "UniversalPatchPanel":
                return context.getString(R.string.UniversalPatchPanel);
            case "UniversalCableWrap":
                return context.getString(R.string.UniversalCableWrap);
            case "GeneralLabel":
                return context.getString(R.string.GeneralLabel);
            case "FPUserDefined":
                return context.getString(R.string.FPUserDefined);
            case "HorizontalFaceplate":
                return context.getString(R.string.HorizontalFaceplate);
            case "UniversalCableHST":
                return context.getString(R.string.UniversalCableHST);
            case "CHSTUserDefined":
                return context.getString(R.string.CHSTUserDefined);

            default:
                // Unmatched names fall back to substring checks in a fixed order: "line2fontSize"
                // gets the font size caption, "textfontSize" also gets the font size caption
                // because fontSize is checked first, and "Text1" gets no match because indexOf is
                // case-sensitive.
                if (fieldName.indexOf("fontSize") >=0 ) {
                    return context.getString(R.string.fontSize);
                }
                if (fieldName.indexOf("moduleMultiplier") >=0 ) {
                    return context.getString(R.string.moduleMultiplier);
                }
                if (fieldName.indexOf("text") >=0 ) {
                    return context.getString(R.string.TEXT);
                }
                // Any other name is returned unchanged, so the caller shows the raw field name.
                return fieldName;
        }
    }
}
