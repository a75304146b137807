/*
 * Holds an address payload with the int code and the entry list directly on the top-level object,
 * one level flatter than a list-of-wrappers shape. Getters return the stored references and
 * setters assign them unchanged, so unset lists and strings stay null.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class AddressList {

    /**
     * Primitive, so an absent code reads as 0.
     */
    private int code;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Each entry keeps receiver, phone, province, city, county and address as separate strings.
     * Joining them for display is left to callers.
     */
    public static class ResultBean {
        private String id;
        private String receiver;
        private String phone;
        private String province;
        private String city;
        private String county;
        private String address;
        /**
         * Defaults to 0 when never set. No value is given special meaning here.
         */
        private int isDefault;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getReceiver() {
            return receiver;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public String getAddress() {
            return address;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }
    }
}
