/*
 * Models a list of pages, each holding its own list of article entries with id, title, author,
 * publication time and file URL. A caller reaches an article through getData(), then a page's
 * getList(), then an entry, so both lists need null and empty checks.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class Artcle {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Holds the article entries for one wrapper. The reference is returned as-is, so edits
         * through getList() change this object's contents.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Carries only strings. Times and URLs stay unparsed, and any ordering of entries is
         * whatever order the list was filled in.
         */
        public static class ListBean {
            private String id;
            private String title;
            private String author;
            private String pubtime;
            /**
             * Stored as given with no validation, so it may be null, empty or relative.
             */
            private String filesurl;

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

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getPubtime() {
                return pubtime;
            }

            public void setPubtime(String pubtime) {
                this.pubtime = pubtime;
            }

            public String getFilesurl() {
                return filesurl;
            }

            public void setFilesurl(String filesurl) {
                this.filesurl = filesurl;
            }
        }
    }
}
