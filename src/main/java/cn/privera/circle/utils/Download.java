/*
 * Declares an empty public class with no fields, methods or state.
 */
package cn.privera.circle.utils;

public class Download {
}
