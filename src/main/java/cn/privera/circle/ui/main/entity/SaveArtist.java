/*
 * Holds three Strings, name, brief and picUrl, at the top level with no wrapping list, unlike most
 * classes in this package.
 */
package cn.privera.circle.ui.main.entity;

public class SaveArtist {

    private String name;
    private String brief;
    /**
     * Stored as text with no format checks.
     */
    private String picUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
