/*
 * Holds a list of DataBean replies, each carrying an int code, a message and one ResultBean made
 * of orderId, vipname and price strings. Every accessor passes values straight through, so result
 * stays null until setResult is called and must be null-checked before reading orderId.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class VIP {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int code;
        private String message;
        /**
         * One object per reply, not a list.
         */
        private ResultBean result;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public static class ResultBean {

            private String orderId;
            private String vipname;
            /**
             * price is text, so a value such as "30" must be parsed before arithmetic; nothing
             * here checks its format.
             */
            private String price;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getVipname() {
                return vipname;
            }

            public void setVipname(String vipname) {
                this.vipname = vipname;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
