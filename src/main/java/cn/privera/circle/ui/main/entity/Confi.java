/*
 * Wraps a list of records, each with a message, an int code and a plain String result.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class Confi {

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
         * Unlike the nested result objects in sibling payloads, this result is a single String
         * passed through unchanged.
         */
        private String result;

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

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
