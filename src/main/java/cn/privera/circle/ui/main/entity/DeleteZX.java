/*
 * Holds a single String code directly on the object, with no list wrapper.
 */
package cn.privera.circle.ui.main.entity;

public class DeleteZX {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
