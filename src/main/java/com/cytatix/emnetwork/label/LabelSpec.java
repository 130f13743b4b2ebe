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
    private List<Integer> columns;
    private String code;
    private Integer width;
    private Integer type;
    // Attribute values keyed by name, e.g. "Serial Number".
    private Map<String, String> attributes;
    private String serial;

    /**
     * Lists and maps are taken by reference, so the built spec shares them with the builder.
     */
    private LabelSpec(LabelSpecBuilder builder) {
        this.deviceError = builder.deviceError;
        this.columns = builder.columns;
        this.code = builder.code;
        this.width = builder.width;
        this.type = builder.type;
        this.attributes = builder.attributes;
        this.serial = builder.serial;
    }

    //<editor-fold desc="Properties">

    public Integer getType(){
        return type;
    }

    public void setType(Integer type) { this.type = type; }

    public Integer getTypeName() {
        return SizeTable.lookupTable.get(type);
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
        // attributes stays null unless withAttributes was called, so this lookup throws without
        // it.
        return attributes.get("Serial Number");
    }

    /**
     * With a serial set this returns the code, not the serial. Otherwise it returns the "Serial
     * Number" attribute.
     */
    public String getCodeOrSerial() {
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
        // Applied to whichever of serial or code was chosen; the code may be null.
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

    public static class LabelSpecBuilder{
        private Integer deviceError;
        private List<Integer> columns;
        private String code;
        private Integer width;
        private Integer type;
        private Map<String, String> attributes;
        private String serial;

        public LabelSpecBuilder(){
            // Defaults: deviceError -16, empty columns, width and type 0, and no code, serial or
            // attributes.
            deviceError = -16;
            columns = new ArrayList<>();
            code = null;
            width = type = 0;
            serial = null;
        }

        public LabelSpecBuilder withWidth(Integer width) {
            this.width = width;
            return this;
        }

        public LabelSpecBuilder withCode(String code) {
            this.code = code;
            return this;
        }

        public LabelSpecBuilder withColumns(List<Integer> columns) {
            this.columns = columns;
            return this;
        }

        public LabelSpecBuilder withAttributes(Map<String, String > attributes) {
            this.attributes = attributes;
            return this;
        }

        public LabelSpec build() {
            return new LabelSpec(this);
        }

        public LabelSpecBuilder withType(Integer type) {
            this.type = type;
            return this;
        }

        public LabelSpecBuilder withSerial(String serial) {
            this.serial = serial;
            return this;
        }

        public LabelSpecBuilder withDeviceError(Integer deviceError){
            this.deviceError = deviceError;
            return this;
        }
    }
}
