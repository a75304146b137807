/*
 * Holds a two-level list: each DataBeanX in data carries its own list of DataBean records, and
 * each record holds two user id Strings, an updateTime String and one UibBean with a name and
 * headPhotoId. Reaching a name means getData(), then the getData() of each DataBeanX, then
 * getUib(), and any of these may return null because nothing here initializes them.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class HuiHuaLieBiao {

    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    public void setData(List<DataBeanX> data) {
        this.data = data;
    }

    /**
     * Only wraps the inner list; its nested type is referenced as
     * HuiHuaLieBiao.DataBeanX.DataBean, which is a different class from every other DataBean in
     * this package.
     */
    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            private String primaryUserId;
            private String secondaryUserId;
            /**
             * updateTime is kept as a String; no parsing, ordering or format check happens in this
             * class.
             */
            private String updateTime;
            /**
             * Null until setUib runs, so reading name or headPhotoId through getUib needs a null
             * check.
             */
            private UibBean uib;

            public String getPrimaryUserId() {
                return primaryUserId;
            }

            public void setPrimaryUserId(String primaryUserId) {
                this.primaryUserId = primaryUserId;
            }

            public String getSecondaryUserId() {
                return secondaryUserId;
            }

            public void setSecondaryUserId(String secondaryUserId) {
                this.secondaryUserId = secondaryUserId;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public UibBean getUib() {
                return uib;
            }

            public void setUib(UibBean uib) {
                this.uib = uib;
            }

            public static class UibBean {
                private String name;
                private String headPhotoId;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getHeadPhotoId() {
                    return headPhotoId;
                }

                public void setHeadPhotoId(String headPhotoId) {
                    this.headPhotoId = headPhotoId;
                }
            }
        }
    }
}
