/*
 * Wraps a list of DataBean records whose eight fields are all Strings with matching getters and
 * setters; nothing is validated, converted or defaulted, so an unset field reads null.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class Extras {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String action;
        /**
         * Identifier-like fields such as id, userId, orderno, workid and zuopinid are held as
         * Strings, so comparisons need equals and any numeric use needs explicit parsing.
         */
        private String id;
        private String type;
        private String userId;
        /**
         * token is stored and returned exactly as given; this class does no encoding, trimming or
         * checking of it.
         */
        private String token;
        private String orderno;
        private String workid;
        private String zuopinid;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getOrderno() {
            return orderno;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public String getWorkid() {
            return workid;
        }

        public void setWorkid(String workid) {
            this.workid = workid;
        }

        public String getZuopinid() {
            return zuopinid;
        }

        public void setZuopinid(String zuopinid) {
            this.zuopinid = zuopinid;
        }
    }
}
