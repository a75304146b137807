/*
 * Holds a list of records, each with status, imgid and url strings that are stored and returned
 * exactly as given.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class Advertising {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A String rather than a number, so comparisons need equals() rather than ==.
         */
        private String status;
        private String imgid;
        private String url;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getImgid() {
            return imgid;
        }

        public void setImgid(String imgid) {
            this.imgid = imgid;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
