/*
 * Models a response as a list of DataBean records, each with a message, an int code and a
 * ResultBean whose list holds ListBean products. Getting product rows means getData(), then
 * getResult(), then getList(), and each of these starts null until its setter runs, so every step
 * needs a null check.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class Lists {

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
         * Primitive int, so a missing code reads 0 and cannot be told from a real 0.
         */
        private int code;
        private ResultBean result;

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

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public static class ResultBean {
            /**
             * Null until set; an empty result is only distinguishable from an unset one if an
             * empty list is actually stored.
             */
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public static class ListBean {
                private String productId;
                private String productName;
                private String subTitle;
                /**
                 * productImageBig is a plain String stored as given, with no checking or loading
                 * here.
                 */
                private String productImageBig;
                /**
                 * Primitive long, so an unset price is 0 rather than null; no unit or scaling is
                 * applied in this class.
                 */
                private long salePrice;

                public String getProductId() {
                    return productId;
                }

                public void setProductId(String productId) {
                    this.productId = productId;
                }

                public String getProductName() {
                    return productName;
                }

                public void setProductName(String productName) {
                    this.productName = productName;
                }

                public String getSubTitle() {
                    return subTitle;
                }

                public void setSubTitle(String subTitle) {
                    this.subTitle = subTitle;
                }

                public String getProductImageBig() {
                    return productImageBig;
                }

                public void setProductImageBig(String productImageBig) {
                    this.productImageBig = productImageBig;
                }

                public long getSalePrice() {
                    return salePrice;
                }

                public void setSalePrice(long salePrice) {
                    this.salePrice = salePrice;
                }
            }
        }
    }
}
