/*
 * Models a list of DataBean records, each holding a message, an int code and a ResultBeanX, which
 * wraps a ResultBean, which wraps a list of ListBean entries with a datetime and a remark.
 * Reaching an entry takes getData(), getResult(), getResult() again and getList(), and any of
 * these can be null since nothing here initializes them.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class Logistics {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String message;
        /**
         * Primitive int, so an unset code reads 0.
         */
        private int code;
        private ResultBeanX result;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public ResultBeanX getResult() {
            return result;
        }

        public void setResult(ResultBeanX result) {
            this.result = result;
        }

        /**
         * Adds one more result level; its own result is a ResultBean, so the two chained getResult
         * calls return different classes.
         */
        public static class ResultBeanX {
            private ResultBean result;

            public ResultBean getResult() {
                return result;
            }

            public void setResult(ResultBean result) {
                this.result = result;
            }

            public static class ResultBean {
                private List<ListBean> list;

                public List<ListBean> getList() {
                    return list;
                }

                public void setList(List<ListBean> list) {
                    this.list = list;
                }

                public static class ListBean {
                    /**
                     * datetime is stored as text; no parsing or ordering of entries happens here.
                     */
                    private String datetime;
                    private String remark;

                    public String getDatetime() {
                        return datetime;
                    }

                    public void setDatetime(String datetime) {
                        this.datetime = datetime;
                    }

                    public String getRemark() {
                        return remark;
                    }

                    public void setRemark(String remark) {
                        this.remark = remark;
                    }
                }
            }
        }
    }
}
