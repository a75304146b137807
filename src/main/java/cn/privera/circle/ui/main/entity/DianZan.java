/*
 * Wraps a list of DataBean entries, each carrying only a headPhotoId String; both the list and
 * each id are null until their setters run.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class DianZan {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String headPhotoId;

        public String getHeadPhotoId() {
            return headPhotoId;
        }

        public void setHeadPhotoId(String headPhotoId) {
            this.headPhotoId = headPhotoId;
        }
    }
}
