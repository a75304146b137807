/*
 * Nested holders for a cart reply: ShopCart keeps a list of DataBeanX, each carrying a numeric
 * code, a message and one ResultBean, which in turn holds a total, an all-checked flag and the
 * list of line-item DataBean objects. No method computes anything; every getter returns exactly
 * the value or list reference last passed to its setter, so a list handed in is shared with the
 * caller rather than copied. Fields not yet set stay at Java defaults: null for objects and lists,
 * 0 for code, salePrice and limitNum, and false for the flag.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class ShopCart {

    /**
     * Null until setData runs, so callers iterating it must check for null first.
     */
    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    public void setData(List<DataBeanX> data) {
        this.data = data;
    }

    public static class DataBeanX {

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

        /**
         * One cart summary; total is kept as text and is not derived here from the items'
         * salePrice values, so the two can disagree unless the caller keeps them in step.
         */
        public static class ResultBean {

            private String total;
            private boolean isAllChecked;
            private List<DataBean> data;

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            /**
             * Returns false until setIsAllChecked stores a value; nothing here updates it when an
             * item's checked string changes.
             */
            public boolean getisAllChecked() {
                return isAllChecked;
            }

            public void setIsAllChecked(boolean isAllChecked) {
                this.isAllChecked = isAllChecked;
            }

            public List<DataBean> getData() {
                return data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            /**
             * A single cart line; productNum and checked are strings, so a caller must parse
             * productNum before comparing it with the int limitNum, e.g. "3" against a limit of 5.
             */
            public static class DataBean {

                private String productId;
                private String productName;
                private String productImg;
                private long salePrice;
                private String productNum;
                private int limitNum;
                private String checked;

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

                public String getProductImg() {
                    return productImg;
                }

                public void setProductImg(String productImg) {
                    this.productImg = productImg;
                }

                public long getSalePrice() {
                    return salePrice;
                }

                public void setSalePrice(long salePrice) {
                    this.salePrice = salePrice;
                }

                public String getProductNum() {
                    return productNum;
                }

                public void setProductNum(String productNum) {
                    this.productNum = productNum;
                }

                public int getLimitNum() {
                    return limitNum;
                }

                public void setLimitNum(int limitNum) {
                    this.limitNum = limitNum;
                }

                public String getChecked() {
                    return checked;
                }

                public void setChecked(String checked) {
                    this.checked = checked;
                }
            }
        }
    }
}
