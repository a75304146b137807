/*
 * Declares HongBao and a static nested DataBean, both with no fields or methods.
 */
package cn.privera.circle.ui.main.entity;

public class HongBao {

    public static class DataBean {
    }
}
