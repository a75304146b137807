/*
 * Holds a list of DataBean rows, each made of five strings: artistid, username, headimg, worknum
 * and attention. getData returns the same list object last given to setData, or null before any
 * call.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class TuiJian {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String artistid;
        private String username;
        private String headimg;
        /**
         * worknum is text, so a count like "12" must be parsed by the caller before any
         * arithmetic.
         */
        private String worknum;
        /**
         * attention is stored as given, with no set of allowed values enforced here.
         */
        private String attention;

        public String getArtistid() {
            return artistid;
        }

        public void setArtistid(String artistid) {
            this.artistid = artistid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getWorknum() {
            return worknum;
        }

        public void setWorknum(String worknum) {
            this.worknum = worknum;
        }

        public String getAttention() {
            return attention;
        }

        public void setAttention(String attention) {
            this.attention = attention;
        }
    }
}
