/*
 * Holds a list of DataBean entries, each carrying only a schoolname String, with plain accessors.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class School {

    /**
     * Null until set; getData returns this list itself.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String schoolname;

        public String getSchoolname() {
            return schoolname;
        }

        public void setSchoolname(String schoolname) {
            this.schoolname = schoolname;
        }
    }
}
