/*
 * Models a list of DataBeanX wrappers, each carrying a count string and an inner list of DataBean
 * entries with remark, num and a long createdate. The inner list is also named data, so getData()
 * on the outer object and on a wrapper return different types.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class Coin {

    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    public void setData(List<DataBeanX> data) {
        this.data = data;
    }

    public static class DataBeanX {
        /**
         * A count held as a String. It is not checked against the size of the inner data list.
         */
        private String count;
        private List<DataBean> data;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            private String remark;
            /**
             * Held as a String. Summing entries requires parsing each one.
             */
            private String num;
            /**
             * A primitive long that defaults to 0 when unset. No unit or conversion is applied
             * here.
             */
            private long createdate;

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public long getCreatedate() {
                return createdate;
            }

            public void setCreatedate(long createdate) {
                this.createdate = createdate;
            }
        }
    }
}
