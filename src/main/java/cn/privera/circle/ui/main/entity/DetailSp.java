/*
 * Holds a top-level String code and one DataBean with descriptive fields: name, district, start
 * and end times, sponsor, co-organizer, address and content. The DataBean also holds lists of
 * artists and works, and each work has a name and a picture URL. Unlike most sibling payloads,
 * data is a single object rather than a list, so getData() returns the bean directly and may be
 * null.
 */
package cn.privera.circle.ui.main.entity;

import java.util.List;

public class DetailSp {

    /**
     * A String, so it is compared with equals() rather than as a number.
     */
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        private String district;
        /**
         * startTime and endTime are unparsed Strings. No ordering between them is enforced, and
         * date math needs parsing first.
         */
        private String startTime;
        private String endTime;
        private String sponsorUnit;
        private String coOrganizer;
        private String address;
        /**
         * Stored unchanged, with no length limit or escaping applied.
         */
        private String content;
        /**
         * May be null or empty independently of work.
         */
        private List<ArtistBean> artist;
        /**
         * Entries are kept in list order. A work is not linked to any artist entry.
         */
        private List<WorkBean> work;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getSponsorUnit() {
            return sponsorUnit;
        }

        public void setSponsorUnit(String sponsorUnit) {
            this.sponsorUnit = sponsorUnit;
        }

        public String getCoOrganizer() {
            return coOrganizer;
        }

        public void setCoOrganizer(String coOrganizer) {
            this.coOrganizer = coOrganizer;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<ArtistBean> getArtist() {
            return artist;
        }

        public void setArtist(List<ArtistBean> artist) {
            this.artist = artist;
        }

        public List<WorkBean> getWork() {
            return work;
        }

        public void setWork(List<WorkBean> work) {
            this.work = work;
        }

        public static class ArtistBean {
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public static class WorkBean {
            /**
             * Uses snake_case names, so the accessors are getWork_name and getPic_url. Renaming
             * these fields changes those method names too.
             */
            private String work_name;
            private String pic_url;

            public String getWork_name() {
                return work_name;
            }

            public void setWork_name(String work_name) {
                this.work_name = work_name;
            }

            public String getPic_url() {
                return pic_url;
            }

            public void setPic_url(String pic_url) {
                this.pic_url = pic_url;
            }
        }
    }
}
