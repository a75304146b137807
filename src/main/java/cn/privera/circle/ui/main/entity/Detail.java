/*
 * Models a list of response records, each with a message, an int code and one result object. The
 * result holds a name, shName, image URLs, a nested shInfo with a headImg, and a list of guigeData
 * entries. Each guigeData entry has an id, a strPrice string and dicts values. Accessors pass
 * references through unchanged, so lists obtained from getters are the live lists of this object.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class Detail {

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
         * A single object, null until set. Check it before reading name or images.
         */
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
            private String name;
            /**
             * Stored alongside shInfo. The two are independent fields and are never kept in step
             * here.
             */
            private String shName;
            /**
             * Image URLs in list order. An empty list is allowed, so indexing needs a size check.
             */
            private List<String> imgs;
            /**
             * May be null even when shName is set. Read headImg only after a null check.
             */
            private ShInfoBean shInfo;
            /**
             * One entry per id. Duplicate ids are not rejected, and choosing among entries is left
             * to the caller.
             */
            private List<GuigeDataBean> guigeData;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getShName() {
                return shName;
            }

            public void setShName(String shName) {
                this.shName = shName;
            }

            public List<String> getImgs() {
                return imgs;
            }

            public void setImgs(List<String> imgs) {
                this.imgs = imgs;
            }

            public ShInfoBean getShInfo() {
                return shInfo;
            }

            public void setShInfo(ShInfoBean shInfo) {
                this.shInfo = shInfo;
            }

            public List<GuigeDataBean> getGuigeData() {
                return guigeData;
            }

            public void setGuigeData(List<GuigeDataBean> guigeData) {
                this.guigeData = guigeData;
            }

            public static class ShInfoBean {
                private String headImg;

                public String getHeadImg() {
                    return headImg;
                }

                public void setHeadImg(String headImg) {
                    this.headImg = headImg;
                }
            }

            public static class GuigeDataBean {
                private String id;
                /**
                 * The price as a String. Comparing or adding prices requires parsing, and that
                 * fails on null or non-numeric text.
                 */
                private String strPrice;
                /**
                 * The value strings describing this entry. Joining them into a label is done by
                 * the caller.
                 */
                private List<DictsBean> dicts;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getStrPrice() {
                    return strPrice;
                }

                public void setStrPrice(String strPrice) {
                    this.strPrice = strPrice;
                }

                public List<DictsBean> getDicts() {
                    return dicts;
                }

                public void setDicts(List<DictsBean> dicts) {
                    this.dicts = dicts;
                }

                public static class DictsBean {
                    /**
                     * Stored exactly as given, with no trimming.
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
