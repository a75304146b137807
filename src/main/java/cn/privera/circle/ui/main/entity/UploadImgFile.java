/*
 * Holds two strings, code and uid, each null until its setter runs; unlike most replies here, code
 * is a String, not an int.
 */
package cn.privera.circle.ui.main.entity;

public class UploadImgFile {

    private String code;
    private String uid;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
