/*
 * Pairs each alignment with an int code; fromValue scans values() and returns the constant that
 * has that code.
 */
package com.quarevel.lib.widget;

/**
 * How {@link CropImageView} aligns its scaled drawable; the values match the crop attribute.
 */
public enum CropType {
    NONE(-1),
    LEFT_TOP(0),
    LEFT_CENTER(1),
    LEFT_BOTTOM(2),
    RIGHT_TOP(3),
    RIGHT_CENTER(4),
    RIGHT_BOTTOM(5),
    CENTER_TOP(6),
    CENTER_BOTTOM(7);

    public final int value;

    CropType(int value) {
        this.value = value;
    }

    public static CropType fromValue(int value) {
        for (CropType type : values()) {
            if (type.value == value)
                return type;
        }
        // Any code not listed, such as 8, gives NONE, the same as -1.
        return NONE;
    }
}
