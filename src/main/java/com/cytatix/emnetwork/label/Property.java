package com.cytatix.emnetwork.label;

/**
 * Name/value pair. The accessors return null when the stored value is not of the requested type,
 * so a Boolean value reads as null through asString. asBoolean also reads the text "true" or
 * "false", as toProperties writes flags, and asInteger and asFloat read number text.
 */
public final class Property {

    private String name;
    private Object value;

    /**
     * 預設建構子，初始化屬性名稱與值。
     */
    public Property() {
        name = null;
        value = null;
    }

    /**
     * 建構子，根據名稱與任意類型值初始化屬性。
     *
     * @param name 屬性名稱
     * @param value 屬性值
     */
    public Property(String name, Object value) {
        // A null name leaves both fields null and drops the value. Label.applyProperty then
        // rejects the property.
        if (name == null) {
            return;
        }
        this.name = name;
        this.value = value;
    }

    /**
     * 取得 Boolean 屬性值；若值非 Boolean 則回傳 null。
     *
     * @return Boolean 值或 null
     */
    public Boolean asBoolean() {
        Object v = value;
        if (v instanceof Boolean) {
            return (Boolean) value;
        }
        if ("true".equals(v) || "false".equals(v)) {
            return Boolean.valueOf((String) v);
        }
        return null;
    }

    /**
     * 取得整數屬性值；若值非數字字串則回傳 null。
     *
     * @return Integer 值或 null
     */
    public Integer asInteger() {
        try {
            return Integer.valueOf(asString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 取得浮點數屬性值；若值非數字字串則回傳 null。
     *
     * @return Float 值或 null
     */
    public Float asFloat() {
        try {
            return asString() == null ? null : Float.valueOf(asString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 取得屬性名稱。
     *
     * @return 屬性名稱
     */
    public String getName() {
        return name;
    }

    /**
     * 取得 String 屬性值；若值非 String 則回傳 null。
     *
     * @return 字串值或 null
     */
    public String asString() {
        Object v = value;
        if (v instanceof String) {
            return (String) value;
        }
        return null;
    }
}
