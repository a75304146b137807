/*
 * Holds a list of entries, each with one picurl string that is stored and returned unchanged.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class Banner {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * May be null or empty. Nothing here checks it before use.
         */
        private String picurl;

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }
    }
}
