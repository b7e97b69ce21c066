// Stand-in data for the AMap stand-in (com.amap.api.*): the AMap SDK is not served here (the served
// versions lack the old API the app calls and need native libraries). This file holds the one fixed
// device position that the location stand-ins report and the small list of places that the
// PoiSearch/GeocodeSearch stand-ins search.
package com.amap.api;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.Arrays;
import java.util.List;

public final class StandInPlaces {

    /** The stand-in device position (Tian'anmen, Beijing), reported by every location source. */
    public static final double FIXED_LATITUDE = 39.9060;
    public static final double FIXED_LONGITUDE = 116.3975;

    public static final class Place {
        public final String id, name, nameEn, type, province, city, cityEn, district, address;
        public final double latitude, longitude;

        Place(String id, String name, String nameEn, String type, String province, String city, String cityEn,
              String district, String address, double latitude, double longitude) {
            this.id = id; this.name = name; this.nameEn = nameEn; this.type = type; this.province = province;
            this.city = city; this.cityEn = cityEn; this.district = district; this.address = address;
            this.latitude = latitude; this.longitude = longitude;
        }

        /** An empty area means the whole country; "北京" matches "北京市", a district or the English name. */
        public boolean inArea(String area) {
            if (area == null || area.trim().length() == 0) return true;
            String a = area.trim();
            String bare = a.endsWith("市") || a.endsWith("省") || a.endsWith("区") ? a.substring(0, a.length() - 1) : a;
            return city.contains(bare) || province.contains(bare) || district.contains(bare)
                    || cityEn.equalsIgnoreCase(a) || city.equals(a);
        }

        public PoiItem toPoiItem() {
            PoiItem item = new PoiItem(id, new LatLonPoint(latitude, longitude), name, address);
            item.setCityName(city);
            return item;
        }

        /**
         * This is a plain substring test over the name, the English name, the address and the type
         * of the few places listed here, while AMap's PoiSearch sends the keyword to the AMap
         * online place search.
         */
        public boolean matches(String keyword) {
            if (keyword == null || keyword.trim().length() == 0) return false;
            String k = keyword.trim().toLowerCase();
            return name.toLowerCase().contains(k) || nameEn.toLowerCase().contains(k)
                    || address.toLowerCase().contains(k) || type.contains(k);
        }
    }

    public static final List<Place> PLACES = Arrays.asList(
            new Place("B000A0001", "北京首都国际机场", "Beijing Capital International Airport", "机场", "北京市", "北京市", "Beijing", "顺义区", "首都机场路", 40.0799, 116.6031),
            new Place("B000A0002", "北京大兴国际机场", "Beijing Daxing International Airport", "机场", "北京市", "北京市", "Beijing", "大兴区", "大兴机场高速", 39.5098, 116.4105),
            new Place("B000A0003", "天安门广场", "Tian'anmen Square", "风景名胜", "北京市", "北京市", "Beijing", "东城区", "东长安街", 39.9055, 116.3976),
            new Place("B000A0004", "北京站", "Beijing Railway Station", "火车站", "北京市", "北京市", "Beijing", "东城区", "毛家湾胡同甲13号", 39.9029, 116.4272),
            new Place("B000A0005", "国家体育场(鸟巢)", "National Stadium (Bird's Nest)", "风景名胜", "北京市", "北京市", "Beijing", "朝阳区", "国家体育场南路1号", 39.9929, 116.3965),
            new Place("B000A0006", "国贸大厦", "China World Trade Center", "商务写字楼", "北京市", "北京市", "Beijing", "朝阳区", "建国门外大街1号", 39.9087, 116.4597),
            new Place("B001A0001", "上海浦东国际机场", "Shanghai Pudong International Airport", "机场", "上海市", "上海市", "Shanghai", "浦东新区", "启航路900号", 31.1443, 121.8083),
            new Place("B001A0002", "上海虹桥国际机场", "Shanghai Hongqiao International Airport", "机场", "上海市", "上海市", "Shanghai", "长宁区", "虹桥路2550号", 31.1979, 121.3363),
            new Place("B001A0003", "外滩", "The Bund", "风景名胜", "上海市", "上海市", "Shanghai", "黄浦区", "中山东一路", 31.2400, 121.4900),
            new Place("B001A0004", "东方明珠广播电视塔", "Oriental Pearl Tower", "风景名胜", "上海市", "上海市", "Shanghai", "浦东新区", "世纪大道1号", 31.2397, 121.4998),
            new Place("B001A0005", "上海虹桥站", "Shanghai Hongqiao Railway Station", "火车站", "上海市", "上海市", "Shanghai", "闵行区", "申贵路1500号", 31.1942, 121.3203),
            new Place("B002A0001", "广州白云国际机场", "Guangzhou Baiyun International Airport", "机场", "广东省", "广州市", "Guangzhou", "白云区", "机场路", 23.3924, 113.2988),
            new Place("B002A0002", "广州塔", "Canton Tower", "风景名胜", "广东省", "广州市", "Guangzhou", "海珠区", "阅江西路222号", 23.1064, 113.3245));

    private StandInPlaces() {
    }
}
