/*
 * Wraps a list of records, each with a message, an int code and a ResultBeanX, which in turn holds
 * a list of ResultBean entries with com and no strings. To reach one entry, call getData(), pick a
 * record, then getResult().getResult(), and pick an entry.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class Delivery {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String message;
        private int code;
        /**
         * Named ResultBeanX so it does not clash with the inner ResultBean that it contains.
         */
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

        public static class ResultBeanX {
            /**
             * This second result is the list itself. It may be null or empty even when the outer
             * result is set.
             */
            private List<ResultBean> result;

            public List<ResultBean> getResult() {
                return result;
            }

            public void setResult(List<ResultBean> result) {
                this.result = result;
            }

            public static class ResultBean {
                /**
                 * com and no are plain strings, stored and returned as given.
                 */
                private String com;
                private String no;

                public String getCom() {
                    return com;
                }

                public void setCom(String com) {
                    this.com = com;
                }

                public String getNo() {
                    return no;
                }

                public void setNo(String no) {
                    this.no = no;
                }
            }
        }
    }
}
