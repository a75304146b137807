/*
 * Nests six levels. A list of DataBean each holds an int code, a message and a ResultBean. The
 * ResultBean holds a String totalPrice and a list of ShListBean. Each ShListBean holds a list of
 * OrderItemsBean, and each of those holds one ItemBean carrying only a name. Reading a name means
 * walking data, result, shList, orderItems and item in turn, with a null check at each step.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class SaleDetals {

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
             * totalPrice is a String and is never computed from the items below it; it holds only
             * what setTotalPrice was given.
             */
            private String totalPrice;
            private List<ShListBean> shList;

            public String getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(String totalPrice) {
                this.totalPrice = totalPrice;
            }

            public List<ShListBean> getShList() {
                return shList;
            }

            public void setShList(List<ShListBean> shList) {
                this.shList = shList;
            }

            public static class ShListBean {

                /**
                 * Null until set; each ShListBean keeps its own list of items.
                 */
                private List<OrderItemsBean> orderItems;

                public List<OrderItemsBean> getOrderItems() {
                    return orderItems;
                }

                public void setOrderItems(List<OrderItemsBean> orderItems) {
                    this.orderItems = orderItems;
                }

                public static class OrderItemsBean {

                    /**
                     * Exactly one ItemBean per OrderItemsBean, and it may be null.
                     */
                    private ItemBean item;

                    public ItemBean getItem() {
                        return item;
                    }

                    public void setItem(ItemBean item) {
                        this.item = item;
                    }

                    public static class ItemBean {

                        private String name;

                        public String getName() {
                            return name;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }
                    }
                }
            }
        }
    }
}
