/*
 * Declares an empty class that carries no fields or behavior.
 */
package cn.privera.circle.bean;

public class GetHomeArtsWork {
}
