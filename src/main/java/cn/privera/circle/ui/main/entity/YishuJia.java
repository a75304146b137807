/*
 * Holds a list of DataBean entries, each five strings: userid, name, headimg, userType and
 * isattent. Getters return exactly what the setters stored, with null for anything never set, and
 * getData returns the shared list rather than a copy.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class YishuJia {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String userid;
        private String name;
        private String headimg;
        private String userType;
        /**
         * isattent is text, not a boolean, so callers compare its string value; setIsattent stores
         * whatever it is given.
         */
        private String isattent;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getIsattent() {
            return isattent;
        }

        public void setIsattent(String isattent) {
            this.isattent = isattent;
        }
    }
}
