// Stand-in data for the AMap search SDK (not served by Maven Central): the small place list that POI search, reverse geocoding and map POI taps answer from.
package com.amap.api.services.core;

import java.util.Arrays;
import java.util.List;

public final class Places {

    public static final class Place {
        public final String id;
        public final String name;
        /** 类别，与附近搜索的关键字对应：街道、大厦、美食、酒店、小区、景点 */
        public final String type;
        public final String province;
        public final String city;
        public final String district;
        public final String street;
        public final String number;
        public final double latitude;
        public final double longitude;

        Place(String id, String name, String type, String province, String city, String district,
              String street, String number, double latitude, double longitude) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.province = province;
            this.city = city;
            this.district = district;
            this.street = street;
            this.number = number;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public PoiItem toPoiItem() {
            return new PoiItem(id, new LatLonPoint(latitude, longitude), name, street + number,
                    province, city, district);
        }
    }

    public static final List<Place> ALL = Arrays.asList(
            new Place("GZ001", "天河城", "大厦", "广东省", "广州市", "天河区", "天河路", "208号", 23.132191, 113.322833),
            new Place("GZ002", "中信广场", "大厦", "广东省", "广州市", "天河区", "天河北路", "233号", 23.144630, 113.323330),
            new Place("GZ003", "天河路", "街道", "广东省", "广州市", "天河区", "天河路", "", 23.133010, 113.327110),
            new Place("GZ004", "点都德(体育西路店)", "美食", "广东省", "广州市", "天河区", "体育西路", "57号", 23.133720, 113.319530),
            new Place("GZ005", "华景新城", "小区", "广东省", "广州市", "天河区", "中山大道西", "89号", 23.132720, 113.357010),
            new Place("GZ006", "广州塔", "景点", "广东省", "广州市", "海珠区", "阅江西路", "222号", 23.106510, 113.324520),
            new Place("GZ007", "白天鹅宾馆", "酒店", "广东省", "广州市", "荔湾区", "沙面南街", "1号", 23.107300, 113.243400),
            new Place("GZ008", "陶陶居(第十甫路店)", "美食", "广东省", "广州市", "荔湾区", "第十甫路", "20号", 23.119400, 113.251700),
            new Place("HZ001", "杭州大厦", "大厦", "浙江省", "杭州市", "拱墅区", "武林广场", "1号", 30.274500, 120.162600),
            new Place("HZ002", "延安路", "街道", "浙江省", "杭州市", "上城区", "延安路", "", 30.258700, 120.164700),
            new Place("HZ003", "楼外楼", "美食", "浙江省", "杭州市", "西湖区", "孤山路", "30号", 30.255900, 120.144300),
            new Place("HZ004", "杭州香格里拉饭店", "酒店", "浙江省", "杭州市", "西湖区", "北山街", "78号", 30.262000, 120.146600),
            new Place("HZ005", "翠苑一区", "小区", "浙江省", "杭州市", "西湖区", "文三路", "398号", 30.281100, 120.123300),
            new Place("HZ006", "西湖", "景点", "浙江省", "杭州市", "西湖区", "龙井路", "1号", 30.246000, 120.150000)
    );

    private Places() {
    }

    /**
     * 离给定坐标最近的地点
     */
    public static Place nearest(double latitude, double longitude) {
        Place nearest = null;
        double best = Double.MAX_VALUE;
        for (Place place : ALL) {
            double d = distance(latitude, longitude, place.latitude, place.longitude);
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        return nearest;
    }

    /**
     * 两点球面距离（米）
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat2 - radLat1;
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
