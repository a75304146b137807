/*
 * Holds one float clamp helper: constrain(0f, 1f, 1.5f) returns 1f, and constrain(0f, 1f, -2f)
 * returns 0f.
 */
package cn.privera.circle.utils;

/**
 * 数学工具
 */
public class MathUtil {

    /**
     * 把 value 限制在 [min, max] 之间
     */
    public static float constrain(float min, float max, float value) {
        return Math.max(min, Math.min(max, value));
    }
}
