/*
 * Wraps a list of DataBean records whose ten fields are all Strings, including a code, two message
 * fields and several ids, with plain accessors and no logic.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class Login {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * code is a String here, unlike the int code in MallLogin and Lists, so status checks need
         * equals on text and an unset code is null.
         */
        private String code;
        /**
         * message and msg are separate fields; setting one leaves the other null, so a reader that
         * may get either must check both.
         */
        private String message;
        private String msg;
        private String type;
        private String userid;
        /**
         * num and result are Strings too, so any numeric or flag use needs explicit parsing by the
         * caller.
         */
        private String num;
        private String result;
        private String itemId;
        private String hallindexid;
        private String matchid;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getHallindexid() {
            return hallindexid;
        }

        public void setHallindexid(String hallindexid) {
            this.hallindexid = hallindexid;
        }

        public String getMatchid() {
            return matchid;
        }

        public void setMatchid(String matchid) {
            this.matchid = matchid;
        }
    }
}
