/*
 * Models a list of records with state, falg, mark and url strings. The class holds them without
 * interpreting any of them, so every decision based on these values is made elsewhere.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class BanBenHao {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String state;
        /**
         * Kept with this spelling. Renaming it also changes the getFalg/setFalg accessor names
         * that callers use.
         */
        private String falg;
        private String mark;
        private String url;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getFalg() {
            return falg;
        }

        public void setFalg(String falg) {
            this.falg = falg;
        }

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
