/*
 * Nests four levels: a list of DataBean, each holding one ResultBean with a name, an image list
 * and a list of GuigeDataBean. Each GuigeDataBean holds an id, a long price and a list of
 * DictsBean values. Reaching a value means walking data, result, guigeData and then dicts, and any
 * level may be null because nothing here fills in defaults.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class OrderDetail {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public static class ResultBean {

            private String name;
            /**
             * A list of image strings that stays null until set; getImgs returns this same list by
             * reference.
             */
            private List<String> imgs;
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

                private String id;
                /**
                 * A long, so it holds whole numbers only and reads 0 when unset.
                 */
                private long price;
                private List<DictsBean> dicts;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public long getPrice() {
                    return price;
                }

                public void setPrice(long price) {
                    this.price = price;
                }

                public List<DictsBean> getDicts() {
                    return dicts;
                }

                public void setDicts(List<DictsBean> dicts) {
                    this.dicts = dicts;
                }

                /**
                 * Each DictsBean holds a single value string, and the list keeps whatever order
                 * the setter was given.
                 */
                public static class DictsBean {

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
