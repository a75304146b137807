/*
 * Declares only an empty nested DataBean, so neither class carries any state.
 */
package cn.privera.circle.ui.main.entity;

public class Token {

    public static class DataBean {
    }
}
