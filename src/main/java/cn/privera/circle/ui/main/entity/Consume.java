/*
 * Holds a list of wrappers, each with a list of entries that carry a remark, a display-ready money
 * string, a long creation time and an int type. All values are passed through without formatting,
 * so dates and amounts are shaped for display by the caller.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class Consume {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        public static class ResultBean {
            private String remark;
            /**
             * Already a String, so it is shown as given. Totals would need parsing, and parsing
             * fails on null.
             */
            private String displayMoney;
            /**
             * Primitive long, 0 when unset. No unit or conversion is applied here.
             */
            private long createTime;
            /**
             * Defaults to 0 if absent. No type value is given special meaning in this class.
             */
            private int type;

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getDisplayMoney() {
                return displayMoney;
            }

            public void setDisplayMoney(String displayMoney) {
                this.displayMoney = displayMoney;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
