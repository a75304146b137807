/*
 * Describes a structure nested five levels deep. The top is a list of DataBean, each with an int
 * code, a message and one ResultBean. The ResultBean holds a list of ListBean records, and each
 * ListBean holds order-level String fields plus a list of GoodsListBean entries. A caller reaches
 * an item by walking getData, getResult, getList and then getGoodsList, checking each step for
 * null since nothing here sets defaults. Lists are returned by reference, so changes made through
 * a getter alter the stored object.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class Quanbu {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An int, so an unset code reads 0 rather than null.
         */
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
             * The list of ListBean entries; it is null when unset, and an empty list is kept
             * exactly as given.
             */
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public static class ListBean {

                /**
                 * Every ListBean field is a String, including orderTotal, so totals must be parsed
                 * before any arithmetic.
                 */
                private String orderId;
                /**
                 * orderStatus is text, so compare it with equals, not ==.
                 */
                private String orderStatus;
                private String orderTotal;
                /**
                 * ListBean and GoodsListBean each have their own freight field, set independently.
                 * Nothing here keeps them consistent or sums the per-item values into the
                 * order-level one.
                 */
                private String freight;
                private String shippingCode;
                private String shippingName;
                /**
                 * setGoodsList stores the reference it is given. If one list is passed to two
                 * ListBeans, both share it and see each other's changes.
                 */
                private List<GoodsListBean> goodsList;

                public String getOrderId() {
                    return orderId;
                }

                public void setOrderId(String orderId) {
                    this.orderId = orderId;
                }

                public String getOrderStatus() {
                    return orderStatus;
                }

                public void setOrderStatus(String orderStatus) {
                    this.orderStatus = orderStatus;
                }

                public String getOrderTotal() {
                    return orderTotal;
                }

                public void setOrderTotal(String orderTotal) {
                    this.orderTotal = orderTotal;
                }

                public String getFreight() {
                    return freight;
                }

                public void setFreight(String freight) {
                    this.freight = freight;
                }

                public String getShippingCode() {
                    return shippingCode;
                }

                public void setShippingCode(String shippingCode) {
                    this.shippingCode = shippingCode;
                }

                public String getShippingName() {
                    return shippingName;
                }

                public void setShippingName(String shippingName) {
                    this.shippingName = shippingName;
                }

                public List<GoodsListBean> getGoodsList() {
                    return goodsList;
                }

                public void setGoodsList(List<GoodsListBean> goodsList) {
                    this.goodsList = goodsList;
                }

                /**
                 * GoodsListBean mixes types: salePrice is a long, while height, width and freight
                 * are Strings.
                 */
                public static class GoodsListBean {

                    private String productId;
                    private String productName;
                    private String productImg;
                    /**
                     * A long, so it holds whole numbers only and reads 0 when unset. Combining it
                     * with the String orderTotal means parsing that string first.
                     */
                    private long salePrice;
                    /**
                     * Held as plain text with no checks or conversion.
                     */
                    private String zpleibie;
                    /**
                     * height and width are Strings, so any size comparison needs parsing. This
                     * class has no length field, unlike the goods entry in SellXiangqing.
                     */
                    private String height;
                    private String width;
                    private String freight;
                    /**
                     * userName and userHeadImg belong to each goods entry, not to the order, so
                     * two items in one ListBean can carry different values.
                     */
                    private String userName;
                    private String userHeadImg;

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

                    public String getZpleibie() {
                        return zpleibie;
                    }

                    public void setZpleibie(String zpleibie) {
                        this.zpleibie = zpleibie;
                    }

                    public String getHeight() {
                        return height;
                    }

                    public void setHeight(String height) {
                        this.height = height;
                    }

                    public String getWidth() {
                        return width;
                    }

                    public void setWidth(String width) {
                        this.width = width;
                    }

                    public String getFreight() {
                        return freight;
                    }

                    public void setFreight(String freight) {
                        this.freight = freight;
                    }

                    public String getUserName() {
                        return userName;
                    }

                    public void setUserName(String userName) {
                        this.userName = userName;
                    }

                    public String getUserHeadImg() {
                        return userHeadImg;
                    }

                    public void setUserHeadImg(String userHeadImg) {
                        this.userHeadImg = userHeadImg;
                    }
                }
            }
        }
    }
}
