/*
 * Names the supported printer models and links each name to its dimension spec. The one name is
 * listed in supportedModels and mapped in ModelRegistry to PrinterModels.ModelSpec.instance.
 * Looking up any other name returns null.
 */
package com.cytatix.emnetwork.plist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maintains list of all supported printer models
 */
public class SupportedModels {
    public static final List<String> supportedModels;

    static {
        supportedModels = new ArrayList<>();
        supportedModels.add("MP100");
    }

    public static final class ModelRegistry {
        public static final Map<String, PrinterModels.BaseModelSpec> modelSpecs = new HashMap<>();

        static {
            modelSpecs.put("MP100", PrinterModels.ModelSpec.instance);

        }
    }
}
