/*
 * Single-method callback that an implementer supplies so it can be told to load further items.
 */
package cn.privera.circle.utils;

public interface ReadBaseRefreshListener {
    void loadMore();
}
