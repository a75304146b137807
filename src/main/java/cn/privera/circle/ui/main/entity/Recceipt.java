/*
 * Holds a list of DataBean entries, each just an int code and a message, with no other logic.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class Recceipt {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An int, so 0 appears both for a real 0 and for a code that was never set.
         */
        private int code;
        private String message;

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
    }
}
