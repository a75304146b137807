/*
 * Wraps a list of DataBean entries holding one upper-case NAME field.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class Lei {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Under JavaBeans naming, getNAME and setNAME map to the property NAME, because a name
         * starting with two capitals is not decapitalized.
         */
        private String NAME;

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }
    }
}
