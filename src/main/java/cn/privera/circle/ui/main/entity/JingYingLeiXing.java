/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package cn.privera.circle.ui.main.entity;

public class JingYingLeiXing {
}
