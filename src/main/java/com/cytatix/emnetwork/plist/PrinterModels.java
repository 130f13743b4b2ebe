/*
 * Holds the dimension tables of the printer models. BaseModelSpec declares public maps keyed by an
 * integer size plus scalar settings. ModelSpec fills them all in its constructor and exposes one
 * shared instance, which SupportedModels registers by model name. The map keys 4, 6, 9, 12, 18 and
 * 24 are the same numbers that SizeTable gives for indices 1 through 6.
 */
package com.cytatix.emnetwork.plist;

import java.util.HashMap;
import java.util.Map;

public class PrinterModels  {

    public static final Float unitScale = 1.0f;

    public static class ModelSpec extends BaseModelSpec {
        /**
         * This object is created once, when ModelSpec is initialised, and ModelRegistry stores the
         * same reference, so a change to its public fields is seen through both.
         */
        public static ModelSpec instance = new ModelSpec();

        public ModelSpec() {
            // All five maps use the same six keys. get returns null for any other key, and
            // unboxing that null into an int throws NullPointerException.
            frameHeights = new HashMap<>();
            frameHeights.put(4, 28);
            frameHeights.put(6, 42);
            frameHeights.put(9, 63);
            frameHeights.put(12, 85);
            frameHeights.put(18, 127);
            frameHeights.put(24, 170);

            stripHeights = new HashMap<>();
            stripHeights.put(4, 18);
            stripHeights.put(6, 32);
            stripHeights.put(9, 50);
            stripHeights.put(12, 66);
            stripHeights.put(18, 100);
            stripHeights.put(24, 118);

            gaps = new HashMap<>();
            gaps.put(4,2);
            gaps.put(6,2);
            gaps.put(9,2);
            gaps.put(12,3);
            gaps.put(18,4);
            gaps.put(24,5);

            verticalMargins = new HashMap<>();
            verticalMargins.put(4,10);
            verticalMargins.put(6,10);
            verticalMargins.put(9,13);
            verticalMargins.put(12,19);
            verticalMargins.put(18,27);
            verticalMargins.put(24,52);

            defaultOffset = new HashMap<>();
            defaultOffset.put(4, 29);
            defaultOffset.put(6, 29);
            defaultOffset.put(9, 29);
            defaultOffset.put(12, 29);
            defaultOffset.put(18, 29);
            defaultOffset.put(24, 29);

            // baseWidthDots below is computed from dpi only once, in this constructor;
            // reassigning dpi later leaves baseWidthDots unchanged.
            dpi = 180;
            borderWidth = 7;
            defaultLabelHeight = 156;
            moduleMinWidth = 142;

            maxWidth = 553;
            pageLength = 567;
            flagLength = 135;
            minWidth = 198;
            // Scales dpi by 1200 / MM_PER_INCH
            baseWidthDots = (int)Math.ceil(dpi * (1.f / PrinterConstants.MM_PER_INCH) * 1200.0);
        }
    }

    /**
     * Every field is a boxed Integer and stays null until a subclass constructor assigns it, so a
     * subclass that skips a field leaves reads of it able to throw when unboxed.
     */
    public static abstract class BaseModelSpec {
        //Frame heights
        public Map<Integer, Integer> frameHeights;

        //Strip heights
        public Map<Integer, Integer> stripHeights;

        //Gaps
        public Map<Integer, Integer> gaps;

        //Vertical margins
        public Map<Integer, Integer> verticalMargins;

        //Offsets
        public Map<Integer, Integer> defaultOffset;

        public Integer minWidth;
        public Integer flagLength;
        public Integer baseWidthDots;
        public Integer dpi;
        public Integer borderWidth;
        public Integer defaultLabelHeight;
        public Integer moduleMinWidth;
        public Integer maxWidth;
        public Integer pageLength;

    }
}
