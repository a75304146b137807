/*
 * Holds a list of detail records, each a flat set of attributes reached through getter and setter
 * pairs that contain no logic of their own. Unlike the text-only entries in Collection, the
 * commentNum, likeNum and visitsNum counts here are int, so an unset count reads as 0 rather than
 * null. Every other attribute is a String that reads as null until set. The sellstate attribute is
 * reached through accessors named getSell_state and setSell_state, so its accessor name and field
 * name differ.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class Details {

    /**
     * Null until setData runs; getData then returns the caller's own list object, not a copy.
     */
    private List<DataBean> data;

    /**
     * Check for null before iterating, since an unset list is never replaced with an empty one.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested record with only the implicit no-argument constructor; int counts start at 0
     * and every String attribute starts at null.
     */
    public static class DataBean {
        /**
         * Compared with the list-entry record in Collection, this one adds attributes such as
         * certificate, price, freight, shipping and worknum. It lacks some of Collection's, such
         * as lsyz, sfba, sfdk, sfhj, sftb and yzsq.
         */
        private String artistid;
        private String author;
        private String brief;
        private String certificate;
        /**
         * An int count that reads 0 when never set, so a record with no count cannot be told apart
         * from one whose count really is zero; likeNum and visitsNum behave the same way.
         */
        private int commentNum;
        private String creater;
        private String createtime;
        private String czsj;
        private String decoration;
        private String fans;
        private String filesize;
        private String freight;
        private String galleryId;
        private String gao;
        private String gender;
        private String hallindexid;
        private String headimg;
        private String hlcjj;
        private String imgeskydriveids;
        private String instructions;
        private String isattention;
        private String iscollect;
        private String islike;
        private String kuan;
        /**
         * A String attribute; it has no tie to String.length() and is stored as given.
         */
        private String length;
        private int likeNum;
        private String maincolortone;
        private String page;
        private String partimg;
        private String phoneimg;
        private String pmzlcjj;
        /**
         * price, freight and shipping are text, so arithmetic such as adding freight to price
         * requires the caller to parse both and handle null or non-numeric values.
         */
        private String price;
        private String property;
        private String qr_code;
        /**
         * Only getSell_state and setSell_state reach this field. A tool that maps properties by
         * accessor name sees sell_state, while one that maps by field name sees sellstate.
         */
        private String sellstate;
        private String shipping;
        private String showid;
        private String source;
        private String sykj;
        private String thumbnailsimg;
        private String type;
        private String unit;
        private String userType;
        private String userid;
        private String visit;
        private int visitsNum;
        private String worknum;
        private String yzyf;
        private String zbj;
        private String zpbq;
        private String zpcc;
        private String zpcz;
        private String zpfg;
        private String zpjf;
        private String zplx;
        private String zpname;
        private String zptc;
        private String zpxz;
        private String zt;

        /**
         * Returns sellstate although the method name has an underscore; renaming either side
         * changes which name outside code has to use.
         */
        public String getSell_state() {
            return sellstate;
        }

        /**
         * Stores the argument as given, null included; the parameter name differs from the field
         * it writes.
         */
        public void setSell_state(String sell_state) {
            this.sellstate = sell_state;
        }

        /**
         * From here on, each getter returns its field as stored and each setter overwrites it with
         * no check, so a String set to null reads back as null.
         */
        public String getArtistid() {
            return artistid;
        }

        public void setArtistid(String artistid) {
            this.artistid = artistid;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getCertificate() {
            return certificate;
        }

        public void setCertificate(String certificate) {
            this.certificate = certificate;
        }

        /**
         * Returns 0 for an unset count; nothing bounds the value, so a negative number given to
         * setCommentNum comes back unchanged.
         */
        public int getCommentNum() {
            return commentNum;
        }

        /**
         * Takes an int, so text from elsewhere must be parsed before it reaches here.
         */
        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public String getCreater() {
            return creater;
        }

        public void setCreater(String creater) {
            this.creater = creater;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getCzsj() {
            return czsj;
        }

        public void setCzsj(String czsj) {
            this.czsj = czsj;
        }

        public String getDecoration() {
            return decoration;
        }

        public void setDecoration(String decoration) {
            this.decoration = decoration;
        }

        /**
         * fans is text, not an int like the counts, so it may hold any string and reads null when
         * unset.
         */
        public String getFans() {
            return fans;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }

        public String getFilesize() {
            return filesize;
        }

        public void setFilesize(String filesize) {
            this.filesize = filesize;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getGalleryId() {
            return galleryId;
        }

        public void setGalleryId(String galleryId) {
            this.galleryId = galleryId;
        }

        public String getGao() {
            return gao;
        }

        public void setGao(String gao) {
            this.gao = gao;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getHallindexid() {
            return hallindexid;
        }

        public void setHallindexid(String hallindexid) {
            this.hallindexid = hallindexid;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getHlcjj() {
            return hlcjj;
        }

        public void setHlcjj(String hlcjj) {
            this.hlcjj = hlcjj;
        }

        public String getImgeskydriveids() {
            return imgeskydriveids;
        }

        public void setImgeskydriveids(String imgeskydriveids) {
            this.imgeskydriveids = imgeskydriveids;
        }

        public String getInstructions() {
            return instructions;
        }

        public void setInstructions(String instructions) {
            this.instructions = instructions;
        }

        public String getIsattention() {
            return isattention;
        }

        public void setIsattention(String isattention) {
            this.isattention = isattention;
        }

        public String getIscollect() {
            return iscollect;
        }

        public void setIscollect(String iscollect) {
            this.iscollect = iscollect;
        }

        public String getIslike() {
            return islike;
        }

        public void setIslike(String islike) {
            this.islike = islike;
        }

        public String getKuan() {
            return kuan;
        }

        public void setKuan(String kuan) {
            this.kuan = kuan;
        }

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }

        /**
         * Follows the same int rules as commentNum; for example, liking once means reading 4,
         * adding one and calling setLikeNum(5).
         */
        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public String getMaincolortone() {
            return maincolortone;
        }

        public void setMaincolortone(String maincolortone) {
            this.maincolortone = maincolortone;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getPartimg() {
            return partimg;
        }

        public void setPartimg(String partimg) {
            this.partimg = partimg;
        }

        public String getPhoneimg() {
            return phoneimg;
        }

        public void setPhoneimg(String phoneimg) {
            this.phoneimg = phoneimg;
        }

        public String getPmzlcjj() {
            return pmzlcjj;
        }

        public void setPmzlcjj(String pmzlcjj) {
            this.pmzlcjj = pmzlcjj;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getProperty() {
            return property;
        }

        public void setProperty(String property) {
            this.property = property;
        }

        /**
         * The underscore is kept in the accessor names, so a property name derived from getQr_code
         * is qr_code, matching the field.
         */
        public String getQr_code() {
            return qr_code;
        }

        public void setQr_code(String qr_code) {
            this.qr_code = qr_code;
        }

        public String getShipping() {
            return shipping;
        }

        public void setShipping(String shipping) {
            this.shipping = shipping;
        }

        public String getShowid() {
            return showid;
        }

        public void setShowid(String showid) {
            this.showid = showid;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getSykj() {
            return sykj;
        }

        public void setSykj(String sykj) {
            this.sykj = sykj;
        }

        public String getThumbnailsimg() {
            return thumbnailsimg;
        }

        public void setThumbnailsimg(String thumbnailsimg) {
            this.thumbnailsimg = thumbnailsimg;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getVisit() {
            return visit;
        }

        public void setVisit(String visit) {
            this.visit = visit;
        }

        /**
         * visitsNum is the int count, while visit beside it is a separate String attribute;
         * neither setter updates the other.
         */
        public int getVisitsNum() {
            return visitsNum;
        }

        /**
         * Stores any int, including 0 and negative values, with no check.
         */
        public void setVisitsNum(int visitsNum) {
            this.visitsNum = visitsNum;
        }

        /**
         * worknum is kept as text, unlike the int counts, so numeric use needs parsing first.
         */
        public String getWorknum() {
            return worknum;
        }

        public void setWorknum(String worknum) {
            this.worknum = worknum;
        }

        public String getYzyf() {
            return yzyf;
        }

        public void setYzyf(String yzyf) {
            this.yzyf = yzyf;
        }

        public String getZbj() {
            return zbj;
        }

        public void setZbj(String zbj) {
            this.zbj = zbj;
        }

        public String getZpbq() {
            return zpbq;
        }

        public void setZpbq(String zpbq) {
            this.zpbq = zpbq;
        }

        public String getZpcc() {
            return zpcc;
        }

        public void setZpcc(String zpcc) {
            this.zpcc = zpcc;
        }

        public String getZpcz() {
            return zpcz;
        }

        public void setZpcz(String zpcz) {
            this.zpcz = zpcz;
        }

        public String getZpfg() {
            return zpfg;
        }

        public void setZpfg(String zpfg) {
            this.zpfg = zpfg;
        }

        public String getZpjf() {
            return zpjf;
        }

        public void setZpjf(String zpjf) {
            this.zpjf = zpjf;
        }

        public String getZplx() {
            return zplx;
        }

        public void setZplx(String zplx) {
            this.zplx = zplx;
        }

        public String getZpname() {
            return zpname;
        }

        public void setZpname(String zpname) {
            this.zpname = zpname;
        }

        public String getZptc() {
            return zptc;
        }

        public void setZptc(String zptc) {
            this.zptc = zptc;
        }

        public String getZpxz() {
            return zpxz;
        }

        public void setZpxz(String zpxz) {
            this.zpxz = zpxz;
        }

        public String getZt() {
            return zt;
        }

        /**
         * Last accessor pair; as with every String attribute here, null is both the starting value
         * and a value the setter will store.
         */
        public void setZt(String zt) {
            this.zt = zt;
        }
    }
}
