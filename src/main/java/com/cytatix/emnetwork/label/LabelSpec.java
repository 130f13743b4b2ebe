/*
 * Label description built with LabelSpecBuilder: the builder collects tape, code, serial,
 * attribute and device error values, and build copies its field references into a new LabelSpec.
 * Getters then pick what to print, preferring a non-empty serial over the code or the Serial
 * Number attribute, and map the tape width code to millimetres through SizeTable. The built spec
 * shares the list and map objects handed to the builder, so later changes to them show through.
 */
package com.cytatix.emnetwork.label;

import com.cytatix.emnetwork.plist.AppUtils;
import com.cytatix.emnetwork.plist.SizeTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Label specification.
 */
public class LabelSpec {

    private Integer deviceError;
    private List<Integer> tapeKinds;
    private String code;
    private Integer tapeKind;
    private Integer tapeWidth;
    // Attribute values keyed by name, e.g. "Serial Number".
    private Map<String, String> attributes;
    private String serial;

    private LabelSpec(LabelSpecBuilder builder) {
        this.deviceError = builder.deviceError;
        this.tapeKinds = builder.tapeKinds;
        this.code = builder.code;
        this.tapeKind = builder.tapeKind;
        this.tapeWidth = builder.tapeWidth;
        this.attributes = builder.attributes;
        this.serial = builder.serial;
    }

    //<editor-fold desc="Properties">

    public Integer getTapeWidth(){
        return tapeWidth;
    }

    public void setTapeWidth(Integer tapeWidth) { this.tapeWidth = tapeWidth; }

    public Integer getTapeWidthMm() {
        // tapeWidth is a key into SizeTable.lookupTable, not a width in millimetres; setTapeWidth
        // changes what this returns.
        return SizeTable.lookupTable.get(tapeWidth);
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public String getCode() {
        return code;
    }

    /**
     * Get serial number if not null/empty, otherwise get it from attributes.
     * @return serial number
     */
    public String getSerialNumber() {
        if (serial != null && !serial.isEmpty()) {
            return serial;
        }
        // Needs attributes set through withAttributes whenever serial is null or empty.
        return attributes.get("Serial Number");
    }

    public String getCodeOrSerial() {
        // A non-empty serial makes this return code, not the serial; otherwise the Serial Number
        // attribute is used.
        if (serial != null && !serial.isEmpty()) {
            return code;
        } else {
            return attributes.get("Serial Number");
        }
    }

    public String getDisplayText(){
        // Return the serial number if it is not null or empty, otherwise return the code.
        String label;
        if (serial != null && ! serial.isEmpty()) {
            label = serial;
        } else {
            label = code;
        }
        // normalizeModelName is applied whichever source was chosen.
        label = AppUtils.normalizeModelName(label);
        return label;
    }
    //</editor-fold>

    public void setDeviceError(int deviceError) {
        this.deviceError = deviceError;
    }

    public int getDeviceError() {
        // Unboxes deviceError, so a null given to withDeviceError throws here.
        return deviceError;
    }

    public String getSerial() {
        return serial;
    }

    /**
     * Fluent builder; each with method replaces one field and returns the same builder, so calls
     * can be chained in any order before build.
     */
    public static class LabelSpecBuilder{
        private Integer deviceError;
        private List<Integer> tapeKinds;
        private String code;
        private Integer tapeKind;
        private Integer tapeWidth;
        private Map<String, String> attributes;
        private String serial;

        public LabelSpecBuilder(){
            // Defaults: deviceError -16, empty tapeKinds, tapeKind and tapeWidth 0, and no code,
            // serial or attributes.
            deviceError = -16;
            tapeKinds = new ArrayList<>();
            code = null;
            // Chained assignment: both Integer fields get 0.
            tapeKind = tapeWidth = 0;
            serial = null;
        }

        public LabelSpecBuilder withTapeKind(Integer tapeKind) {
            this.tapeKind = tapeKind;
            return this;
        }

        public LabelSpecBuilder withCode(String code) {
            this.code = code;
            return this;
        }

        public LabelSpecBuilder withTapeKinds(List<Integer> tapeKinds) {
            this.tapeKinds = tapeKinds;
            return this;
        }

        public LabelSpecBuilder withAttributes(Map<String, String > attributes) {
            this.attributes = attributes;
            return this;
        }

        public LabelSpec build() {
            // Each call makes a new LabelSpec from the builder's current fields, so one builder
            // can produce several specs.
            return new LabelSpec(this);
        }

        public LabelSpecBuilder withTapeWidth(Integer tapeWidth) {
            this.tapeWidth = tapeWidth;
            return this;
        }

        public LabelSpecBuilder withSerial(String serial) {
            this.serial = serial;
            return this;
        }

        /**
         * Accepts null, unlike setDeviceError, which takes an int.
         */
        public LabelSpecBuilder withDeviceError(Integer deviceError){
            this.deviceError = deviceError;
            return this;
        }
    }
}
