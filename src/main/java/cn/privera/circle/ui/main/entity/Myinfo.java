/*
 * Holds a list of DataBean records, each a flat set of twelve String fields such as code,
 * username, phone, integral and fans. Values go in through setters and come out through getters,
 * with nothing derived, checked or defaulted. Every value is kept as text, including the counts.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class Myinfo {

    /**
     * Starts null until setData is called, so callers must check it before iterating.
     */
    private List<DataBean> data;

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this object.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Kept as a String here, while Order, Quanbu and several others keep code as an int. A
         * comparison has to match the type used by the class in hand.
         */
        private String code;
        private String username;
        private String headimg;
        private String gender;
        private String phone;
        private String qrCode;
        private String approve;
        private String userType;
        /**
         * integral, collect, attention and fans look numeric but are held as Strings. Parse them
         * before any arithmetic, and expect null when they were never set.
         */
        private String integral;
        private String collect;
        private String attention;
        private String fans;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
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

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getQrCode() {
            return qrCode;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        public String getApprove() {
            return approve;
        }

        public void setApprove(String approve) {
            this.approve = approve;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getCollect() {
            return collect;
        }

        public void setCollect(String collect) {
            this.collect = collect;
        }

        public String getAttention() {
            return attention;
        }

        public void setAttention(String attention) {
            this.attention = attention;
        }

        public String getFans() {
            return fans;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }
    }
}
