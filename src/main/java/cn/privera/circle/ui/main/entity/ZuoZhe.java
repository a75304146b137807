/*
 * Plain data holder with three nesting levels: an outer list of entries, each pairing a code
 * string with an inner object that carries only a user name. Every accessor reads or replaces its
 * field directly, with no copying or checks.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class ZuoZhe {

    /**
     * Null until setData is called; getData returns the stored list itself, so callers share it.
     */
    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    public void setData(List<DataBeanX> data) {
        this.data = data;
    }

    public static class DataBeanX {

        private String code;
        private DataBean data;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {

            private String userName;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }
        }
    }
}
