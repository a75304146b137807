/*
 * Holds a code, a msg and one DataBean of identifier and signing fields, all moved through plain
 * getters and setters with no logic. Because code and msg are typed Object, a stored value comes
 * back with its own runtime type, and callers must check it with instanceof before casting.
 * DataBean has several fields whose names differ only by case or underscore, such as MCH_ID, mchId
 * and mch_ID, and each is a separate field with its own accessor pair, so writing one never
 * updates the others.
 */
package cn.privera.circle.ui.main.entity;

public class WxPay {

    /**
     * Declared Object, so a number and a string with the same digits are different values:
     * Integer.valueOf(1).equals("1") is false.
     */
    private Object code;
    /**
     * A single DataBean rather than a list as in Like and Num, and it is null until setData is
     * called.
     */
    private DataBean data;
    private Object msg;

    public Object getCode() {
        return code;
    }

    public void setCode(Object code) {
        this.code = code;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * appId, timeStamp, nonceStr, prepayId, paySign and signType are Strings kept exactly as
         * set; nothing here builds or checks paySign from the other fields.
         */
        private String appId;
        private Object BODY;
        private Object PARTNER_key;
        private Object PARTNER_ID;
        private Object GRANT_TYPE;
        private Object GATEURL;
        /**
         * MCH_ID, mchId and mch_ID are three independent String fields, so getMchId returns null
         * if only setMCH_ID was called.
         */
        private String MCH_ID;
        private String mchId;
        /**
         * Object-typed fields such as APP_KEY accept any value and return it uncast, and each
         * upper-case one has a lower-case twin declared further down that is stored separately.
         */
        private Object APP_KEY;
        private String timeStamp;
        private String prepayId;
        private String nonceStr;
        private String paySign;
        private String signType;
        /**
         * partner_ID differs from PARTNER_ID only in case, and Java treats them as distinct names,
         * so getPartner_ID and getPARTNER_ID read different fields.
         */
        private Object partner_ID;
        private Object grant_TYPE;
        private Object gateurl;
        private Object ORDER_QUERY;
        private Object order_QUERY;
        private Object app_KEY;
        private String mch_ID;
        private Object body;
        private Object partner_key;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getMchId() {
            return mchId;
        }

        public void setMchId(String mchId) {
            this.mchId = mchId;
        }

        public Object getAPP_KEY() {
            return APP_KEY;
        }

        public void setAPP_KEY(Object APP_KEY) {
            this.APP_KEY = APP_KEY;
        }

        public String getMCH_ID() {
            return MCH_ID;
        }

        public void setMCH_ID(String MCH_ID) {
            this.MCH_ID = MCH_ID;
        }

        public Object getBODY() {
            return BODY;
        }

        public void setBODY(Object BODY) {
            this.BODY = BODY;
        }

        /**
         * Reads PARTNER_key, while getPartner_key near the end reads partner_key; the two accessor
         * names differ only in the case of their first part.
         */
        public Object getPARTNER_key() {
            return PARTNER_key;
        }

        public void setPARTNER_key(Object PARTNER_key) {
            this.PARTNER_key = PARTNER_key;
        }

        public Object getPARTNER_ID() {
            return PARTNER_ID;
        }

        public void setPARTNER_ID(Object PARTNER_ID) {
            this.PARTNER_ID = PARTNER_ID;
        }

        public Object getGRANT_TYPE() {
            return GRANT_TYPE;
        }

        public void setGRANT_TYPE(Object GRANT_TYPE) {
            this.GRANT_TYPE = GRANT_TYPE;
        }

        public Object getGATEURL() {
            return GATEURL;
        }

        public void setGATEURL(Object GATEURL) {
            this.GATEURL = GATEURL;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public Object getORDER_QUERY() {
            return ORDER_QUERY;
        }

        public void setORDER_QUERY(Object ORDER_QUERY) {
            this.ORDER_QUERY = ORDER_QUERY;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        /**
         * Returns paySign untouched, and no hashing happens in this class, so any value worked out
         * elsewhere must be stored with setPaySign before it can be read here.
         */
        public String getPaySign() {
            return paySign;
        }

        public void setPaySign(String paySign) {
            this.paySign = paySign;
        }

        public String getSignType() {
            return signType;
        }

        public void setSignType(String signType) {
            this.signType = signType;
        }

        public Object getPartner_ID() {
            return partner_ID;
        }

        public void setPartner_ID(Object partner_ID) {
            this.partner_ID = partner_ID;
        }

        public Object getGrant_TYPE() {
            return grant_TYPE;
        }

        public void setGrant_TYPE(Object grant_TYPE) {
            this.grant_TYPE = grant_TYPE;
        }

        public Object getGateurl() {
            return gateurl;
        }

        public void setGateurl(Object gateurl) {
            this.gateurl = gateurl;
        }

        public Object getOrder_QUERY() {
            return order_QUERY;
        }

        public void setOrder_QUERY(Object order_QUERY) {
            this.order_QUERY = order_QUERY;
        }

        public Object getApp_KEY() {
            return app_KEY;
        }

        public void setApp_KEY(Object app_KEY) {
            this.app_KEY = app_KEY;
        }

        public String getMch_ID() {
            return mch_ID;
        }

        public void setMch_ID(String mch_ID) {
            this.mch_ID = mch_ID;
        }

        public Object getBody() {
            return body;
        }

        public void setBody(Object body) {
            this.body = body;
        }

        public Object getPartner_key() {
            return partner_key;
        }

        public void setPartner_key(Object partner_key) {
            this.partner_key = partner_key;
        }
    }
}
