/*
 * Holds a list of DataBean posts, each a flat set of string fields covering the poster (userid,
 * username, userType, headimg), the item itself (imgid, type, imgname, content, phoneimg, videoid,
 * location, createdate), work details (style, kuan, gao, material, shape, year, price) and social
 * counters (islike, likenum, commentnum, visitsnum). All fields are strings with plain accessors
 * and no validation or conversion, so any numeric or flag reading is left to the caller. getData
 * returns the list reference last stored, or null before setData.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class YiShuQuan {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Every one of the twenty-three fields starts null, and an unset field reads null.
     */
    public static class DataBean {

        private String imgid;
        /**
         * type is free text; this class does not restrict it to any set of values, so any
         * branching on it must compare strings.
         */
        private String type;
        private String userid;
        private String username;
        private String userType;
        private String headimg;
        private String imgname;
        private String content;
        private String phoneimg;
        /**
         * videoid and phoneimg are independent fields; nothing here enforces that only one is set.
         */
        private String videoid;
        private String location;
        private String createdate;
        private String style;
        /**
         * kuan and gao are kept as text, so a value like "60" must be parsed before use as a
         * number; no unit is attached here.
         */
        private String kuan;
        private String gao;
        private String material;
        private String shape;
        private String year;
        /**
         * price is text as well, so a value such as "1200" needs parsing before it can be compared
         * or summed.
         */
        private String price;
        /**
         * islike is a string rather than a boolean, so checking it means comparing text; nothing
         * here maps it to true or false.
         */
        private String islike;
        /**
         * likenum, commentnum and visitsnum are all strings; incrementing one locally means
         * parsing it, e.g. "7" to 7, adding 1 and storing "8" back through the setter.
         */
        private String likenum;
        private String commentnum;
        private String visitsnum;

        public String getImgid() {
            return imgid;
        }

        public void setImgid(String imgid) {
            this.imgid = imgid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getImgname() {
            return imgname;
        }

        public void setImgname(String imgname) {
            this.imgname = imgname;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPhoneimg() {
            return phoneimg;
        }

        public void setPhoneimg(String phoneimg) {
            this.phoneimg = phoneimg;
        }

        public String getVideoid() {
            return videoid;
        }

        public void setVideoid(String videoid) {
            this.videoid = videoid;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getCreatedate() {
            return createdate;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getKuan() {
            return kuan;
        }

        public void setKuan(String kuan) {
            this.kuan = kuan;
        }

        public String getGao() {
            return gao;
        }

        public void setGao(String gao) {
            this.gao = gao;
        }

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public String getShape() {
            return shape;
        }

        public void setShape(String shape) {
            this.shape = shape;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getIslike() {
            return islike;
        }

        public void setIslike(String islike) {
            this.islike = islike;
        }

        public String getLikenum() {
            return likenum;
        }

        public void setLikenum(String likenum) {
            this.likenum = likenum;
        }

        public String getCommentnum() {
            return commentnum;
        }

        public void setCommentnum(String commentnum) {
            this.commentnum = commentnum;
        }

        public String getVisitsnum() {
            return visitsnum;
        }

        public void setVisitsnum(String visitsnum) {
            this.visitsnum = visitsnum;
        }
    }
}
