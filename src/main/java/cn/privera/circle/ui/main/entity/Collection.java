/*
 * Holds a list of flat records whose attributes are all text, reached only through getter and
 * setter pairs. Every field starts as null and changes only when its setter runs. No method
 * checks, converts or copies a value, so whatever the caller or a mapper supplies is returned
 * exactly. The records are the nested static DataBean type, and the outer object only holds their
 * list.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class Collection {

    /**
     * Null until setData is called; after that, getData hands back the same list object that was
     * passed in, so a change made through either reference shows through the other.
     */
    private List<DataBean> data;

    /**
     * Callers must check for null before iterating, because nothing here replaces an unset list
     * with an empty one.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Accepts null or an empty list; a second call simply replaces the first reference.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static, so a record needs no enclosing Collection to exist; with no declared constructor it
     * has only the implicit public no-argument one, and every field begins as null.
     */
    public static class DataBean {
        /**
         * Every attribute is a String, even counts such as commentNum, likeNum and visitsNum and
         * size-like values such as filesize, gao and kuan; code that does arithmetic with them
         * must parse first and handle null or non-numeric text itself.
         */
        private String artistid;
        private String author;
        private String brief;
        private String commentNum;
        private String createtime;
        private String czsj;
        private String filesize;
        private String galleryId;
        private String gao;
        private String hallindexid;
        private String headimg;
        private String hlcjj;
        private String imgeskydriveids;
        /**
         * isattention, iscollect and islike are text as well, not booleans, and no method here
         * decides which text means yes or no.
         */
        private String isattention;
        private String iscollect;
        private String islike;
        private String kuan;
        private String likeNum;
        private String lsyz;
        private String maincolortone;
        private String page;
        private String phoneimg;
        private String pmzlcjj;
        /**
         * The underscore carries into the accessors, getQr_code and setQr_code, so a property name
         * derived from them keeps the underscore and matches this field name exactly.
         */
        private String qr_code;
        private String sfba;
        private String sfdk;
        private String sfhj;
        private String sftb;
        private String showid;
        private String source;
        private String sykj;
        private String thumbnailsimg;
        private String type;
        private String unit;
        private String userType;
        private String userid;
        private String visitsNum;
        private String yzsq;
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
         * Each getter below returns its field exactly as stored, or null if it was never set. Each
         * setter overwrites its field with no check, so passing null clears a value that was set
         * before.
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

        /**
         * Returns the count as text; for example, a stored "12" must go through Integer.parseInt
         * before one can be added, and that call throws on null or on text like "12a".
         */
        public String getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(String commentNum) {
            this.commentNum = commentNum;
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

        public String getFilesize() {
            return filesize;
        }

        public void setFilesize(String filesize) {
            this.filesize = filesize;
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

        public String getHallindexid() {
            return hallindexid;
        }

        public void setHallindexid(String hallindexid) {
            this.hallindexid = hallindexid;
        }

        /**
         * headimg, phoneimg and thumbnailsimg are plain text; this class neither loads nor checks
         * anything they refer to.
         */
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

        public String getIsattention() {
            return isattention;
        }

        public void setIsattention(String isattention) {
            this.isattention = isattention;
        }

        /**
         * Returns raw text; comparing it with another value must use equals, since two equal
         * strings can be different objects.
         */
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

        /**
         * Text like commentNum; to increment it, a caller must parse it, add one and store the new
         * text through setLikeNum.
         */
        public String getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(String likeNum) {
            this.likeNum = likeNum;
        }

        public String getLsyz() {
            return lsyz;
        }

        public void setLsyz(String lsyz) {
            this.lsyz = lsyz;
        }

        public String getMaincolortone() {
            return maincolortone;
        }

        public void setMaincolortone(String maincolortone) {
            this.maincolortone = maincolortone;
        }

        /**
         * page is kept as text like every other field; no paging logic lives in this class.
         */
        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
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

        /**
         * Returns whatever text setQr_code last stored, with no format check.
         */
        public String getQr_code() {
            return qr_code;
        }

        public void setQr_code(String qr_code) {
            this.qr_code = qr_code;
        }

        public String getSfba() {
            return sfba;
        }

        public void setSfba(String sfba) {
            this.sfba = sfba;
        }

        public String getSfdk() {
            return sfdk;
        }

        public void setSfdk(String sfdk) {
            this.sfdk = sfdk;
        }

        public String getSfhj() {
            return sfhj;
        }

        public void setSfhj(String sfhj) {
            this.sfhj = sfhj;
        }

        public String getSftb() {
            return sftb;
        }

        public void setSftb(String sftb) {
            this.sftb = sftb;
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

        /**
         * Returns the raw type text; nothing in this class limits it to a fixed set of values, so
         * callers that branch on it need a default case.
         */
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

        /**
         * Also text; an empty string stored here comes back unchanged, not turned into null or
         * "0".
         */
        public String getVisitsNum() {
            return visitsNum;
        }

        public void setVisitsNum(String visitsNum) {
            this.visitsNum = visitsNum;
        }

        public String getYzsq() {
            return yzsq;
        }

        public void setYzsq(String yzsq) {
            this.yzsq = yzsq;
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

        /**
         * Last accessor pair; like every attribute above, zt has no default other than null and no
         * validation on the way in.
         */
        public String getZt() {
            return zt;
        }

        public void setZt(String zt) {
            this.zt = zt;
        }
    }
}
