/*
 * Holds a list of DataBean posts, each a flat set of thirteen strings: poster fields (userid,
 * username, userType, headimg), post fields (imgid, content, phoneimg, videoid, addtime) and
 * interaction fields (islike, likenum, commentnum, visitsnum). The accessors only store and return
 * references, with no parsing, so the list and every field are null until set. Compared with
 * YiShuQuan.DataBean, these records carry addtime instead of createdate and none of the
 * work-detail fields.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class ZoneDongTai {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String imgid;
        private String userid;
        private String username;
        private String userType;
        private String headimg;
        private String content;
        private String phoneimg;
        /**
         * videoid and phoneimg are separate strings; this class lets both, either or neither be
         * set.
         */
        private String videoid;
        /**
         * addtime is kept as raw text; any date ordering or formatting must parse it first.
         */
        private String addtime;
        /**
         * islike is a string, so a like check compares text instead of testing a boolean.
         */
        private String islike;
        /**
         * These three counters are strings; updating one after a like means parsing, e.g. "4" plus
         * 1, and calling setLikenum with "5".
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

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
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
