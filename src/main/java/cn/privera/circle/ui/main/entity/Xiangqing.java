/*
 * Holds a list of DataBean replies, each with an int code, a message and one ResultBean, which
 * pairs an orderTotal string with a list of GoodsListBean items that each carry only a
 * productName. The chain from data to DataBean to result to goodsList can be null at every link,
 * since nothing sets defaults, so readers need a check at each step.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class Xiangqing {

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

            /**
             * orderTotal is text and is not computed from goodsList here; the two are set
             * independently.
             */
            private String orderTotal;
            private List<GoodsListBean> goodsList;

            public String getOrderTotal() {
                return orderTotal;
            }

            public void setOrderTotal(String orderTotal) {
                this.orderTotal = orderTotal;
            }

            public List<GoodsListBean> getGoodsList() {
                return goodsList;
            }

            public void setGoodsList(List<GoodsListBean> goodsList) {
                this.goodsList = goodsList;
            }

            /**
             * Holds only productName; an unset item returns null for it.
             */
            public static class GoodsListBean {

                private String productName;

                public String getProductName() {
                    return productName;
                }

                public void setProductName(String productName) {
                    this.productName = productName;
                }
            }
        }
    }
}
