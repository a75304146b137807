/*
 * Holds a list of DataBean replies, each with an int code, a message and a list of ResultBean
 * entries made of an id, a name and an int color. Getters return the stored references as set,
 * with no copying or checks, so code and color default to 0 and the lists to null.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class Sort {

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
         * Unlike the single ResultBean in the other replies, this reply holds a list of them.
         */
        private List<ResultBean> result;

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

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        public static class ResultBean {

            private String id;
            private String name;
            /**
             * Kept as a plain int with no range check; an unset entry reads 0.
             */
            private int color;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getColor() {
                return color;
            }

            public void setColor(int color) {
                this.color = color;
            }
        }
    }
}
