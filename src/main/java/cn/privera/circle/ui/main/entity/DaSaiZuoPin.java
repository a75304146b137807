/*
 * Holds a list of DataBeanX wrappers, and each wrapper holds one DataBean with an originalImage
 * string. The wrapper and the outer object both expose getData(), with different return types.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class DaSaiZuoPin {

    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    public void setData(List<DataBeanX> data) {
        this.data = data;
    }

    public static class DataBeanX {
        /**
         * A single object rather than a list, and null until set.
         */
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {
            private String originalImage;

            public String getOriginalImage() {
                return originalImage;
            }

            public void setOriginalImage(String originalImage) {
                this.originalImage = originalImage;
            }
        }
    }
}
