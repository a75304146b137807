/*
 * Shared integer constants for grid types plus a sentinel value.
 */
package com.telrirex.autogrid;

public class GridDefine {
    /**
     * Negative, so it differs from both grid type codes.
     */
    public static final int INVALID_VAL = -1;
    /**
     * 常规格子
     */
    public static final int GRID_NORMAL = 1;
    /**
     * 九宫格
     */
    public static final int GRID_NINE = 0;
}
