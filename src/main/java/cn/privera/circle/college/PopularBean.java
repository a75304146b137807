/*
 * Holds one course-list response: a code and a list of courses, each with an id, title, image
 * path, teacher and price, all kept as strings. PopularAdapter and ReMenAdapter read the inner
 * DataBean. Those adapters join the image path to a base address, and ReMenAdapter shows a price
 * of "0" or null as free.
 */
package cn.privera.circle.college;

import java.util.List;

public class PopularBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String image;
        private String teacher;
        /**
         * Kept as text, so ReMenAdapter compares it with the string "0" rather than with a number.
         */
        private String price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
