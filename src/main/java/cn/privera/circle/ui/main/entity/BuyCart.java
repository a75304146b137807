/*
 * Models a cart payload nested five levels deep. The outer list holds wrappers, and each wrapper
 * holds groups with a name and headImg. Each group holds cart items with a checked flag, a history
 * price, a count and an item. Each item has a name, images and guigeData entries, and each
 * guigeData entry lists dicts with string values. Every accessor passes references through, so an
 * edit at any depth is seen by all holders of the same object.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class BuyCart {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Any level from here down may be null or empty. For example, reaching the first dict
         * value of the first item takes
         * getData().get(0).getResult().get(0).getCartItems().get(0).getItem().getGuigeData().get(0).getDicts().get(0).getValue(),
         * which is seven list lookups, each of which can throw if its list is empty.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * Groups cart items under one name and headImg. Items are grouped only by which list they
         * sit in.
         */
        public static class ResultBean {
            private String name;
            private String headImg;
            /**
             * Null until set. Iterating it without a check throws.
             */
            private List<CartItemsBean> cartItems;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public List<CartItemsBean> getCartItems() {
                return cartItems;
            }

            public void setCartItems(List<CartItemsBean> cartItems) {
                this.cartItems = cartItems;
            }

            public static class CartItemsBean {
                /**
                 * A primitive int, so an unset flag reads as 0. No value is treated as selected or
                 * unselected in this class.
                 */
                private int checked;
                /**
                 * An int, so it holds whole numbers only. Any unit or scaling is applied by the
                 * caller.
                 */
                private int historyPrice;
                /**
                 * A count held as a String. Multiplying it by a price requires parsing first, and
                 * a null or non-numeric value fails at that point, not here.
                 */
                private String itemCount;
                private ItemBean item;

                public int getChecked() {
                    return checked;
                }

                public void setChecked(int checked) {
                    this.checked = checked;
                }

                public int getHistoryPrice() {
                    return historyPrice;
                }

                public void setHistoryPrice(int historyPrice) {
                    this.historyPrice = historyPrice;
                }

                public String getItemCount() {
                    return itemCount;
                }

                public void setItemCount(String itemCount) {
                    this.itemCount = itemCount;
                }

                public ItemBean getItem() {
                    return item;
                }

                public void setItem(ItemBean item) {
                    this.item = item;
                }

                public static class ItemBean {
                    private String name;
                    /**
                     * Image URLs in list order. The list may be empty, so taking the first image
                     * needs a size check.
                     */
                    private List<String> imgs;
                    /**
                     * Each entry contributes a dicts list. Combining their values into a label is
                     * done by the caller.
                     */
                    private List<GuigeDataBean> guigeData;

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public List<String> getImgs() {
                        return imgs;
                    }

                    public void setImgs(List<String> imgs) {
                        this.imgs = imgs;
                    }

                    public List<GuigeDataBean> getGuigeData() {
                        return guigeData;
                    }

                    public void setGuigeData(List<GuigeDataBean> guigeData) {
                        this.guigeData = guigeData;
                    }

                    public static class GuigeDataBean {
                        private List<DictsBean> dicts;

                        public List<DictsBean> getDicts() {
                            return dicts;
                        }

                        public void setDicts(List<DictsBean> dicts) {
                            this.dicts = dicts;
                        }

                        public static class DictsBean {
                            /**
                             * The only field at the deepest level, stored as given.
                             */
                            private String value;

                            public String getValue() {
                                return value;
                            }

                            public void setValue(String value) {
                                this.value = value;
                            }
                        }
                    }
                }
            }
        }
    }
}
