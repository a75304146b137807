/*
 * Wraps a list of DataBean entries, each a name, a value and an int sort.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class LeiXing {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        private String value;
        /**
         * sort is a primitive int defaulting to 0; the list is never reordered by it here, so any
         * ordering must be done by callers.
         */
        private int sort;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
