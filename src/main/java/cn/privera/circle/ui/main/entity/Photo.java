/*
 * Holds a list of DataBean entries, each with String code, message and uid fields and no logic
 * beyond accessors.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class Photo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * code is a String here, so checks against numbers need a string comparison or parsing
         * first.
         */
        private String code;
        private String message;
        private String uid;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
