/*
 * Static lookup tables for label layout, filled once by the static initializer when the class is
 * first used. templatesByName maps a template name to a LabelTemplate holding size values. Some
 * names share a template class; CWUserDefined and UniversalCableWrap, for example, each get their
 * own CableWrapTemplate with the same values. countToColumns and minimumWidthByDpi are plain
 * number tables. Every map is public, non-final and mutable, so any caller can replace or edit it.
 */
package com.cytatix.emnetwork.plist;

import java.util.HashMap;
import java.util.Map;

public class LabelTemplates
{
    /**
     * Keys are case-sensitive; get on an unlisted name returns null.
     */
    public static HashMap<String, LabelTemplate> templatesByName;

    /**
     * Only 180 and 360 have entries, and the higher dpi maps to the smaller value, 19 against 22.
     */
    public static Map<Integer, Integer> minimumWidthByDpi;
    /**
     * Only counts 4, 6, 9, 12, 18, 24 and 36 have an entry; any other count gives null, which
     * throws NullPointerException if unboxed to int.
     */
    public static HashMap<Integer, Integer> countToColumns;

    static {
        templatesByName = new HashMap<String, LabelTemplate>();
        templatesByName.put("UniversalPatchPanel", new PatchPanelTemplate());
        templatesByName.put("UniversalCableWrap", new CableWrapTemplate());
        // A separate instance from UniversalCableWrap's, so changing one name's fields leaves the
        // other unchanged.
        templatesByName.put("CWUserDefined", new CableWrapTemplate());
        templatesByName.put("GeneralLabel", new GeneralLabelTemplate());
        templatesByName.put("Module", new ModuleTemplate());
        templatesByName.put("HorizontalFaceplate", new FaceplateTemplate());
        templatesByName.put("FPUserDefined", new FaceplateTemplate());
        templatesByName.put("HorizontalCableFlag", new HorizontalCableFlagTemplate());
        templatesByName.put("UniversalCableHST", new UniversalCableHstTemplate());
        templatesByName.put("CHSTUserDefined", new UniversalCableHstTemplate());

        countToColumns = new HashMap<Integer, Integer>();
        countToColumns.put(4, 1);
        countToColumns.put(6, 1);
        countToColumns.put(9, 2);
        countToColumns.put(12, 3);
        countToColumns.put(18, 5);
        countToColumns.put(24, 6);
        countToColumns.put(36, 6);

        minimumWidthByDpi = new HashMap<Integer, Integer>();
        minimumWidthByDpi.put(180, 22);
        minimumWidthByDpi.put(360, 19);
    }

    /**
     * Fields that a subclass does not set stay null. Only ModuleTemplate sets minLabelWidth and
     * defaultFontSize.
     */
    public abstract static class LabelTemplate
    {
        /**
         * Several subclasses set maxWidth or height to Float.MAX_VALUE, so any real measurement
         * compares below it.
         */
        public Float maxWidth;
        public Float padding;
        public Float height;
        public Integer minLabelWidth;
        public Integer labelWidth;
        public Integer defaultFontSize;
    }

    public static class PatchPanelTemplate extends LabelTemplate
    {
        public PatchPanelTemplate()
        {
            labelWidth = 6;
            maxWidth = Float.MAX_VALUE;
            height = 561.6f;
            padding = 62.0f;
        }
    }

    public static class CableWrapTemplate extends LabelTemplate
    {
        public CableWrapTemplate()
        {
            //CW = 24
            labelWidth = 24;
            maxWidth = 4.1f;
            height = 78.0f;
            padding = 20.0f;
        }
    }

    public static class GeneralLabelTemplate extends LabelTemplate
    {
        public GeneralLabelTemplate()
        {
            labelWidth = 18;
            maxWidth = Float.MAX_VALUE;
            height = Float.MAX_VALUE;
            padding = 20.0f;
        }
    }

    public static class ModuleTemplate extends LabelTemplate
    {
        public ModuleTemplate()
        {
            // minLabelWidth 9 is half of labelWidth 18.
            minLabelWidth = 9;
            labelWidth = 18;
            maxWidth = Float.MAX_VALUE;
            height = Float.MAX_VALUE;
            padding = 20.0f;
            defaultFontSize = 6;
        }
    }

    public static class FaceplateTemplate extends LabelTemplate
    {
        public FaceplateTemplate()
        {
            labelWidth = 9;
            maxWidth = Float.MAX_VALUE;
            // The chained assignment gives both height and padding 26.0f.
            height = padding = 26.0f;
        }
    }

    public static class HorizontalCableFlagTemplate extends LabelTemplate
    {
        public HorizontalCableFlagTemplate()
        {
            labelWidth = 9;
            maxWidth = Float.MAX_VALUE;
            height = 51.241592f;
            padding = 44.241592f;
        }
    }

    public static class UniversalCableHstTemplate extends LabelTemplate
    {
        public UniversalCableHstTemplate()
        {
            labelWidth = 12;
            // The chained assignment gives both maxWidth and height Float.MAX_VALUE.
            maxWidth = height = Float.MAX_VALUE;
            padding = 20.0f;
        }
    }
}
