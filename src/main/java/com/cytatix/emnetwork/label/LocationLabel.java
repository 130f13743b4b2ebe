/*
 * Adds location fields to a label and joins them into text of the form grid-rackLocation:port,
 * where grid is either the rack number or the floor, space and grid location. applyProperty first
 * passes the name to Label and handles the location names only when Label rejects it. toProperties
 * appends these fields after Label's settings, under the same names.
 */
package com.cytatix.emnetwork.label;

import java.util.List;

public abstract class LocationLabel extends Label {
    protected Boolean floorAndGridLocation;
    protected String gridLocation;
    protected Integer floorNumber;
    protected Integer portNumber;
    protected Integer rackLocation;
    protected Integer rackNumber;
    protected String spaceNumber;

    LocationLabel() {
        floorAndGridLocation = false;
        rackNumber = 1;
        floorNumber = 1;
        spaceNumber = "A";
        gridLocation = "AA00";
        rackLocation = 1;
        portNumber = 1;
    }

    /**
     * 將屬性套用至位置標籤。
     *
     * @param property 要套用的屬性
     * @return 成功時回傳 true，失敗回傳 false
     */
    @Override
    public Boolean applyProperty(Property property) {
        // Label's names are tried first, so a failed labelWidth parse still counts as applied
        // there. A failed fontSize or copies parse falls through to this switch and returns false
        // from its default.
        if (super.applyProperty(property)) {
            return true;
        } else {
            String name = property.getName();
            switch (name) {
                case "floorAndGridLocation":
                    floorAndGridLocation = property.asBoolean();
                    return floorAndGridLocation != null;
                case "rackNumber":
                    // Numeric fields refuse non-numeric text.
                    rackNumber = property.asInteger();
                    return rackNumber != null;
                case "floorNumber":
                    floorNumber = property.asInteger();
                    return floorNumber != null;
                case "spaceNumber":
                    // Text fields accept any String, including an empty one; only a Boolean value
                    // is refused.
                    spaceNumber = property.asString();
                    return spaceNumber != null;
                case "gridLocation":
                    gridLocation = property.asString();
                    return gridLocation != null;
                case "rackLocation":
                    rackLocation = property.asInteger();
                    return rackLocation != null;
                case "portNumber":
                    portNumber = property.asInteger();
                    return portNumber != null;
                default:
                    return false;
            }
        }
    }

    /**
     * 組合位置標籤文字，含樓層、格位及機架資訊。
     *
     * @return 標籤文字字串
     */
    @Override
    protected String buildLabelText() {
        StringBuilder builder = new StringBuilder();
        String gridLabel;
        // floorAndGridLocation must be non-null here; it is unboxed. A value that is neither a
        // Boolean nor its text in applyProperty sets it to null.
        if (floorAndGridLocation) {
            // With the floor flag on, floor 2, space "B" and grid "AA00" give the prefix
            // "2B.AA00".
            builder.append(floorNumber.toString());
            builder.append(spaceNumber);
            builder.append(".");
            gridLabel = gridLocation;
        } else {
            gridLabel = rackNumber.toString();
        }
        // The port is zero-padded to at least two digits, so 7 gives "07" and 123 stays "123";
        // with the defaults and the flag off the result is "1-1:01".
        builder.append(gridLabel).append("-").append(rackLocation.toString()).append(":").append(String.format("%02d", portNumber));
        return builder.toString();
    }

    @Override
    public List<Property> toProperties() {
        List<Property> properties = super.toProperties();
        // Each field is written as text only when it is non-null, under the same name
        // applyProperty matches.
        if (floorAndGridLocation != null) {
            properties.add(new Property("floorAndGridLocation", floorAndGridLocation.toString()));
        }

        if (rackNumber != null) {
            properties.add(new Property("rackNumber", rackNumber.toString()));
        }

        if (floorNumber != null) {
            properties.add(new Property("floorNumber", floorNumber.toString()));
        }

        if (spaceNumber != null) {
            properties.add(new Property("spaceNumber", spaceNumber));
        }

        if (gridLocation != null) {
            properties.add(new Property("gridLocation", gridLocation));
        }

        if (rackLocation != null) {
            properties.add(new Property("rackLocation", rackLocation.toString()));
        }

        if (portNumber != null) {
            properties.add(new Property("portNumber", portNumber.toString()));
        }

        return properties;
    }
}
