/*
 * Wraps a list of entries, each holding targetId and targetType strings alongside int counters and
 * String flags, all reached through plain accessors with no logic. The int counters default to 0
 * when never set while the String fields default to null, so a count of zero cannot be told apart
 * from one that was never filled in.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class Num {

    /**
     * Null until setData runs, and getData returns this same list rather than a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String targetId;
        private String targetType;
        /**
         * Primitive int, so an unset value reads as 0, and since no check is made, adding one to
         * 2147483647 wraps to -2147483648.
         */
        private int likeNum;
        private int visitsNum;
        private String brief;
        private int commentNum;
        private String createdate;
        private int collectionnum;
        private String userId;
        /**
         * The flags stay Strings even though the counters are ints, so the two kinds need
         * different handling when read or compared.
         */
        private String isattention;
        private String extendId;
        private int attentionNum;
        private String iscollect;
        private String islike;

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public int getAttentionNum() {
            return attentionNum;
        }

        public void setAttentionNum(int attentionNum) {
            this.attentionNum = attentionNum;
        }

        public int getCollectionnum() {
            return collectionnum;
        }

        public void setCollectionnum(int collectionnum) {
            this.collectionnum = collectionnum;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public String getCreatedate() {
            return createdate;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public String getExtendId() {
            return extendId;
        }

        public void setExtendId(String extendId) {
            this.extendId = extendId;
        }

        public String getIsattention() {
            return isattention;
        }

        public void setIsattention(String isattention) {
            this.isattention = isattention;
        }

        public String getIscollect() {
            return iscollect;
        }

        public void setIscollect(String iscollect) {
            this.iscollect = iscollect;
        }

        public String getIslike() {
            return islike;
        }

        public void setIslike(String islike) {
            this.islike = islike;
        }

        public int getLikeNum() {
            return likeNum;
        }

        /**
         * Accepts any int, negatives included; nothing keeps likeNum at or above zero.
         */
        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public String getTargetId() {
            return targetId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public String getTargetType() {
            return targetType;
        }

        public void setTargetType(String targetType) {
            this.targetType = targetType;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getVisitsNum() {
            return visitsNum;
        }

        public void setVisitsNum(int visitsNum) {
            this.visitsNum = visitsNum;
        }
    }
}
