/*
 * Holds a list of profile-style records whose fields are all strings: name, avatar, city, an
 * approve value, several counts and a description. Nothing is converted or checked, so a count
 * like fans arrives as text and must be parsed before any arithmetic.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class Center {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String username;
        private String headimg;
        private String city;
        /**
         * A String with no fixed set of values here. Callers compare it with equals().
         */
        private String approve;
        /**
         * fans, attention, collect and integral are all counts kept as Strings. Parsing them can
         * fail on null or non-numeric text, and that failure surfaces in the caller.
         */
        private String fans;
        private String attention;
        private String collect;
        private String integral;
        /**
         * May be null or empty. It is stored without trimming or a length limit.
         */
        private String description;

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

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getApprove() {
            return approve;
        }

        public void setApprove(String approve) {
            this.approve = approve;
        }

        public String getFans() {
            return fans;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }

        public String getAttention() {
            return attention;
        }

        public void setAttention(String attention) {
            this.attention = attention;
        }

        public String getCollect() {
            return collect;
        }

        public void setCollect(String collect) {
            this.collect = collect;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
