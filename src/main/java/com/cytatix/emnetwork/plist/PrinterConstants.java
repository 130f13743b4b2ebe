/*
 * Unit conversion factors and the model lists; getModelIndex ranks a model by its position in
 * MODEL_ORDER.
 */
package com.cytatix.emnetwork.plist;

public class PrinterConstants {
    public final static Float POINTS_PER_INCH = new Float(72);
    public final static Float MM_PER_INCH = new Float(25.4);

    public static final String[] MODEL_ORDER = { "MP100" };
    public static final String[] SUPPORTED_MODELS = {
            "MP100",
    };
}
