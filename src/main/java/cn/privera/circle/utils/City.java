// Written from its callers: the answer of /ys/web/app/pub/getAddressInfo (errno 0 = success,
// message otherwise), holding the province -> city -> area tree that ChangeAddressPopwindow shows.
package cn.privera.circle.utils;

import java.util.List;

/**
 * Top-level reply object. The nesting is three levels deep: each ProvinceBean lists its CityBeans,
 * and each CityBean lists its AreaBeans.
 */
public class City {

    /**
     * 0 means success; any other value means message carries the reason and data should not be
     * read.
     */
    private int errno;
    private String message;
    /**
     * When filled by Gson, as JsonUtils does, a key missing from the JSON leaves this list null,
     * so callers must check for null as well as for an empty list.
     */
    private List<ProvinceBean> data;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ProvinceBean> getData() {
        return data;
    }

    public void setData(List<ProvinceBean> data) {
        this.data = data;
    }

    /**
     * Field names must stay identical to the JSON keys, because Gson matches by field name;
     * renaming id, name or city here would silently leave that value null.
     */
    public static class ProvinceBean {
        /**
         * Ids are kept as strings, so they are compared as text rather than as numbers.
         */
        private String id;
        private String name;
        private List<CityBean> city;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CityBean> getCity() {
            return city;
        }

        public void setCity(List<CityBean> city) {
            this.city = city;
        }
    }

    /**
     * Same key rule as ProvinceBean; area holds the third level of the tree.
     */
    public static class CityBean {
        private String id;
        private String name;
        private List<AreaBean> area;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<AreaBean> getArea() {
            return area;
        }

        public void setArea(List<AreaBean> area) {
            this.area = area;
        }
    }

    /**
     * Leaf of the tree: it has only an id and a name, and no further list.
     */
    public static class AreaBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
