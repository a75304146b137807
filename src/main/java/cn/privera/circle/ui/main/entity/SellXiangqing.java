/*
 * Holds a list of DataBean, each with an int code, a message and one ResultBean. That ResultBean
 * describes a single record rather than a list. It has String fields for ids, status, totals and
 * several time points, plus one AddressInfoBean and a list of GoodsListBean. Data flows one way,
 * into setters and out of getters, with no derived values, checks or defaults. Every object
 * reference and String is null until set, and every numeric field is 0. Callers walk getData,
 * getResult, then getAddressInfo or getGoodsList, testing each for null.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class SellXiangqing {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An int, so a missing code reads 0.
         */
        private int code;
        private String message;
        /**
         * Unlike Quanbu, whose result holds a list of ListBean records, this result holds the
         * fields of one record directly.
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
            private String orderStatus;
            /**
             * orderTotal and freight are Strings. Parse them before adding or comparing, for
             * example to check a total against the sum of item salePrice values.
             */
            private String orderTotal;
            private String freight;
            /**
             * createDate, payDate, consignTime and finishDate are all raw strings that are never
             * parsed. A null or empty value passes through unchanged, so callers decide how to
             * show a step with no time.
             */
            private String createDate;
            private String payDate;
            private String consignTime;
            private String finishDate;
            private String shippingCode;
            private String shippingName;
            /**
             * One address per result, null unless setAddressInfo was called.
             */
            private AddressInfoBean addressInfo;
            /**
             * Stored by reference, so a list shared between two results would change in both.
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

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public String getPayDate() {
                return payDate;
            }

            public void setPayDate(String payDate) {
                this.payDate = payDate;
            }

            public String getConsignTime() {
                return consignTime;
            }

            public void setConsignTime(String consignTime) {
                this.consignTime = consignTime;
            }

            public String getFinishDate() {
                return finishDate;
            }

            public void setFinishDate(String finishDate) {
                this.finishDate = finishDate;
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

            public AddressInfoBean getAddressInfo() {
                return addressInfo;
            }

            public void setAddressInfo(AddressInfoBean addressInfo) {
                this.addressInfo = addressInfo;
            }

            public List<GoodsListBean> getGoodsList() {
                return goodsList;
            }

            public void setGoodsList(List<GoodsListBean> goodsList) {
                this.goodsList = goodsList;
            }

            /**
             * AddressInfoBean keeps userName, tel and streetName as Strings with no format checks.
             */
            public static class AddressInfoBean {

                /**
                 * This userName is separate from the one in GoodsListBean; the two are set
                 * independently.
                 */
                private String userName;
                private String tel;
                private String streetName;

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public String getTel() {
                    return tel;
                }

                public void setTel(String tel) {
                    this.tel = tel;
                }

                public String getStreetName() {
                    return streetName;
                }

                public void setStreetName(String streetName) {
                    this.streetName = streetName;
                }
            }

            /**
             * This GoodsListBean is a separate type from Quanbu's, though the two share most
             * fields. It adds length and drops freight, so values move between them only by
             * copying field by field.
             */
            public static class GoodsListBean {

                private String productId;
                private String productName;
                private String productImg;
                /**
                 * A long holding whole numbers only; when unset it reads 0, the same as a real
                 * zero.
                 */
                private long salePrice;
                private String zpleibie;
                /**
                 * length, width and height are Strings, so parse them before any size arithmetic.
                 */
                private String length;
                private String width;
                private String height;
                /**
                 * userName and userHeadImg are stored per item, so items in one result can carry
                 * different values.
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

                public String getLength() {
                    return length;
                }

                public void setLength(String length) {
                    this.length = length;
                }

                public String getWidth() {
                    return width;
                }

                public void setWidth(String width) {
                    this.width = width;
                }

                public String getHeight() {
                    return height;
                }

                public void setHeight(String height) {
                    this.height = height;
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
