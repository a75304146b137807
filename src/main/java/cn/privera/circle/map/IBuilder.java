/*
 * Contract for objects that build and return a value of type T.
 */
package cn.privera.circle.map;

public interface IBuilder<T> {
    T build();
}
