/*
 * Wraps a list of DataBean entries with String code and data fields and plain accessors.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class ExhibitionSave {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * code is a String here, so checks against it need equals rather than ==, and an unset
         * code is null.
         */
        private String code;
        private String data;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
