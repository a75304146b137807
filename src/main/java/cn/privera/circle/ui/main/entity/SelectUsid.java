/*
 * Holds a String code beside a list of DataBean, each a flat record of eight Strings: id, title,
 * gallery, picUrl, moble, startTime, endTime and status. Unlike most classes here, the code sits
 * on the outer object rather than inside each entry, so one code covers the whole list.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class SelectUsid {

    /**
     * Read this code before using data. The class does not tie the two together or clear data when
     * code changes.
     */
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String title;
        private String gallery;
        private String picUrl;
        private String moble;
        /**
         * startTime and endTime are raw strings, and nothing checks that the start comes before
         * the end.
         */
        private String startTime;
        private String endTime;
        /**
         * status is text, so compare it with equals.
         */
        private String status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getGallery() {
            return gallery;
        }

        public void setGallery(String gallery) {
            this.gallery = gallery;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getMoble() {
            return moble;
        }

        public void setMoble(String moble) {
            this.moble = moble;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
