/*
 * Wraps a list of DataBean records, each a flat set of six String fields with plain accessors and
 * no logic.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class Lishi {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String userid;
        /**
         * type is a String with no allowed values defined in this class, so callers compare it
         * with equals.
         */
        private String type;
        /**
         * imgid and phoneimg are plain Strings; nothing here checks, resolves or loads them.
         */
        private String imgid;
        private String title;
        private String phoneimg;
        /**
         * createtime is kept as text, so date comparisons need parsing by the caller, and it stays
         * null until set.
         */
        private String createtime;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getImgid() {
            return imgid;
        }

        public void setImgid(String imgid) {
            this.imgid = imgid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPhoneimg() {
            return phoneimg;
        }

        public void setPhoneimg(String phoneimg) {
            this.phoneimg = phoneimg;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }
    }
}
