/*
 * Holds an int code next to a list of DataBean places, each with String ids, names, image and
 * address fields, String start and end times, an int flag and four double coordinates. All fields
 * are plain with getters and setters; nothing computes, validates or converts. Primitive fields
 * default to 0 or 0.0 and reference fields to null.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class MapList {

    /**
     * One code for the whole response rather than per entry; an unset code reads 0.
     */
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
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
        /**
         * Primitive int defaulting to 0; no allowed values are defined or checked in this class.
         */
        private int flag;
        private String title;
        private String name;
        private String gallery;
        /**
         * picUrl, logourl and gallery are plain Strings stored as given, with no checking or
         * loading here.
         */
        private String picUrl;
        private String logourl;
        private String detailedaddress;
        private String userid;
        /**
         * moble is a String, so any leading zeros or symbols are kept exactly as given; no format
         * check happens here.
         */
        private String moble;
        /**
         * startTime and endTime are raw Strings; nothing parses them or checks that one precedes
         * the other.
         */
        private String startTime;
        private String endTime;
        /**
         * Coordinates are doubles defaulting to 0.0, so an unset position reads as 0.0, 0.0 and
         * cannot be told from a real point there.
         */
        private double lat;
        private double lng;
        /**
         * starlat and starlng are separate fields from lat and lng; setting one pair leaves the
         * other at 0.0.
         */
        private double starlat;
        private double starlng;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getLogourl() {
            return logourl;
        }

        public void setLogourl(String logourl) {
            this.logourl = logourl;
        }

        public String getDetailedaddress() {
            return detailedaddress;
        }

        public void setDetailedaddress(String detailedaddress) {
            this.detailedaddress = detailedaddress;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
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

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public double getStarlat() {
            return starlat;
        }

        public void setStarlat(double starlat) {
            this.starlat = starlat;
        }

        public double getStarlng() {
            return starlng;
        }

        public void setStarlng(double starlng) {
            this.starlng = starlng;
        }
    }
}
