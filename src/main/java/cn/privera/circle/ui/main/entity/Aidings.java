/*
 * Models a list of content records, each carrying identity, title, author, publication time, visit
 * count, a file URL, two cover images and a style number. Every field is a plain property without
 * conversion, so formatting or parsing happens in the caller.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class Aidings {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String author;
        /**
         * Kept as an unparsed String. Sorting or date math needs the caller to parse it first.
         */
        private String pubtime;
        /**
         * A count held as a String, so arithmetic or numeric comparison needs parsing, and
         * non-numeric content would fail there, not here.
         */
        private String visitsnum;
        private String filesurl;
        /**
         * coverImg1 and coverImg2 are independent. Either may be null while the other is set.
         */
        private String coverImg1;
        private String coverImg2;
        /**
         * A primitive int that defaults to 0 when never set. No value is mapped to a layout or
         * behaviour in this class.
         */
        private int styletype;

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

        public String getVisitsnum() {
            return visitsnum;
        }

        public void setVisitsnum(String visitsnum) {
            this.visitsnum = visitsnum;
        }

        public String getFilesurl() {
            return filesurl;
        }

        public void setFilesurl(String filesurl) {
            this.filesurl = filesurl;
        }

        public String getCoverImg1() {
            return coverImg1;
        }

        public void setCoverImg1(String coverImg1) {
            this.coverImg1 = coverImg1;
        }

        public String getCoverImg2() {
            return coverImg2;
        }

        public void setCoverImg2(String coverImg2) {
            this.coverImg2 = coverImg2;
        }

        public int getStyletype() {
            return styletype;
        }

        public void setStyletype(int styletype) {
            this.styletype = styletype;
        }
    }
}
