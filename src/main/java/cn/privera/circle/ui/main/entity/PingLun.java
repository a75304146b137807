/*
 * Holds a list of DataBean entries, each a flat record of commentId, userId, nickName,
 * headPhotoId, commentContent and createTime, all Strings. The class does no checks or conversion.
 * The list and each field are null until set.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class PingLun {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String commentId;
        private String userId;
        private String nickName;
        private String headPhotoId;
        private String commentContent;
        /**
         * createTime stays raw text, so any date handling has to parse it. Sorting by the string
         * only matches time order if its format puts larger units first.
         */
        private String createTime;

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadPhotoId() {
            return headPhotoId;
        }

        public void setHeadPhotoId(String headPhotoId) {
            this.headPhotoId = headPhotoId;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
