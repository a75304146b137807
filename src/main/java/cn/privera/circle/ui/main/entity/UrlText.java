/*
 * Holds an int code beside a list of DataBean entries, each a title, type and url string, all set
 * and read through plain accessors with no checks.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class UrlText {

    /**
     * Reads 0 until setCode runs, so an unset reply and one whose code is 0 look the same.
     */
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;
        private String type;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
