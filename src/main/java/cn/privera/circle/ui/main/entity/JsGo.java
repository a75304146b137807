/*
 * Wraps a list of DataBean entries, each pairing an int index with a list of Strings.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class JsGo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Primitive int defaulting to 0; nothing checks it against the size of list, which may
         * itself be null.
         */
        private int index;
        private List<String> list;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }
    }
}
