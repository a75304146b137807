/*
 * Holds a list of DataBean records, each a set of four strings (hallindexid, name, author,
 * phoneimg) with plain accessors; data is null until setData stores a list, and getData hands back
 * that same list object.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class SoZuoPin {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * All four fields start null and are never checked or converted, so each stays null if never
     * set.
     */
    public static class DataBean {

        private String hallindexid;
        private String name;
        private String author;
        private String phoneimg;

        public String getHallindexid() {
            return hallindexid;
        }

        public void setHallindexid(String hallindexid) {
            this.hallindexid = hallindexid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getPhoneimg() {
            return phoneimg;
        }

        public void setPhoneimg(String phoneimg) {
            this.phoneimg = phoneimg;
        }
    }
}
