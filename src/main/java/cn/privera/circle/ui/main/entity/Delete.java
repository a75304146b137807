/*
 * Wraps a list of records that each carry only a code string.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class Delete {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A String, unlike the int code fields in sibling payloads, so checks must use equals().
         */
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
