/*
 * Adds a row-of-ports layout to location labels: a port count, a per-port width in mm, and
 * separator and numbering settings. The label's width is the ports laid end to end plus a fixed 2.
 * Its properties are handled after LocationLabel's and Label's, under the names listed in
 * applyProperty.
 */
package com.cytatix.emnetwork.label;

import com.cytatix.emnetwork.plist.AppUtils;

import java.util.List;
import java.util.Locale;

public abstract class PortLabel extends LocationLabel {
    protected Boolean includeLinesBetweenLabels;
    protected Integer increment;
    protected Integer portCount;
    protected Float portWidth;
    protected String portWidthText;
    protected Boolean sequence;

    /**
     * 建構子，初始化連接埠數量與間距預設值。
     */
    PortLabel() {
        portCount = 4;
        portWidth = 15.5F;
        // Only this default and the portWidth case in applyProperty assign it; getPortWidthText
        // formats portWidth instead of returning this field.
        portWidthText = "15.5f";
        includeLinesBetweenLabels = false;
        sequence = true;
        increment = 1;
    }

    /**
     * 將屬性套用至連接埠標籤。
     *
     * @param property 要套用的屬性
     * @return 成功時回傳 true，失敗回傳 false
     */
    @Override
    public Boolean applyProperty(Property property) {
        // LocationLabel and Label names are tried first; the port names are handled only when both
        // reject the property.
        if (super.applyProperty(property)) {
            return true;
        } else {
            String name = property.getName();
            switch (name) {
                case "numberOfPorts":
                    // Non-numeric text is refused.
                    portCount = property.asInteger();
                    return portCount != null;
                case "portWidth":
                    // The raw text is stored first; a non-String value makes it null and returns
                    // false before portWidth is touched, so the old width stays.
                    portWidthText = property.asString();
                    if (portWidthText == null) {
                        return false;
                    } else {
                        // Text that is not a number stores null in portWidth and returns false.
                        portWidth = property.asFloat();
                        return portWidth != null;
                    }
                case "includeLinesBetweenLabels":
                    includeLinesBetweenLabels = property.asBoolean();
                    return includeLinesBetweenLabels != null;
                case "sequence":
                    sequence = property.asBoolean();
                    return sequence != null;
                case "increment":
                    increment = property.asInteger();
                    return increment != null;
                default:
                    return false;
            }
        }
    }

    /**
     * 格式化連接埠標籤的總寬度。
     *
     * @param locale 用於格式化的地區設定
     * @return 格式化後的寬度字串
     */
    @Override
    public String formatWidth(Locale locale) {
        // Ignores useMinimumWidth and compactMode; the defaults, 4 ports of 15.5 mm, give 2 + 62 =
        // 64.00.
        float totalWidth = 2.0F + this.portWidth * (float) this.portCount;
        return AppUtils.formatTwoDecimals(locale, totalWidth);
    }

    @Override
    public List<Property> toProperties() {
        List<Property> properties = super.toProperties();
        if (this.portCount != null) {
            properties.add(new Property("numberOfPorts", this.portCount.toString()));
        }

        if (this.portWidth != null) {
            // The written width comes from formatOneDecimalInvariant applied to portWidth, not
            // from portWidthText.
            properties.add(new Property("portWidth", AppUtils.formatOneDecimalInvariant(this.portWidth)));
        }

        if (this.includeLinesBetweenLabels != null) {
            properties.add(new Property("includeLinesBetweenLabels", this.includeLinesBetweenLabels.toString()));
        }

        if (this.sequence != null) {
            properties.add(new Property("sequence", this.sequence.toString()));
        }

        if (this.increment != null) {
            properties.add(new Property("increment", this.increment.toString()));
        }

        return properties;
    }

    public String getPortWidthText() {
        return AppUtils.formatOneDecimal(this.portWidth);
    }
}
