/*
 * Holds a list of DataBean entries, each a title and a filesurl string, with getters returning
 * exactly what the setters stored and null before that.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class Wenlv {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;
        /**
         * filesurl is stored as given; nothing here checks that it is a well-formed address.
         */
        private String filesurl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFilesurl() {
            return filesurl;
        }

        public void setFilesurl(String filesurl) {
            this.filesurl = filesurl;
        }
    }
}
