/*
 * Describes a bid request as plain public fields that fastjson binds to and from JSON. Each
 * @JSONField gives the wire key where it differs from the Java name, such as imp, cur, ua or osv.
 * The request holds a list of impressions, the app, the device and an ext block, and the device
 * nests its own ext and geo objects. No method checks or links these values. Primitive int fields
 * read 0 when their key is absent, while boxed Integer and Boolean fields stay null.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 竞价请求
 */
public class BidRequest {

    // 每次请求唯一标识
    @JSONField(name = "id")
    public String id;
    //曝光对象
    @JSONField(name = "imp")
    public List<Impression> impressions;
    //应用对象
    @JSONField(name = "app")
    public App app;
    //客户端设备对象
    @JSONField(name = "device")
    public Device device;
    //应用支持的货币类型
    @JSONField(name = "cur")
    public List<String> currencies;
    //额外参数
    @JSONField(name = "ext")
    public RequestExt ext;

    // 曝光对象
    public static class Impression {
        // 曝光的唯一标识
        @JSONField(name = "id")
        public String id;

        //价格的货币类型
        @JSONField(name = "bidfloorcur")
        public String bidFloorCurrency;

        //视频对象
        @JSONField(name = "video")
        public Video video;

        //广告位 id
        @JSONField(name = "tagid")
        public String tagId;

        /**
         * Video slot of an impression. Width and height are primitive ints while both durations
         * are boxed, so only the durations can show that the request left them out.
         */
        public static class Video {
            /*
             * 播放宽度
             */
            @JSONField(name = "w")
            public int width;
            /**
             * Playback height under key h; like width, a missing key leaves it at 0.
             */
            @JSONField(name = "h")
            public int height;

            /**
             * Lower duration bound; null when the request omits minduration, which keeps a missing
             * value apart from an explicit 0.
             */
            @JSONField(name = "minduration")
            public Integer minDuration;
            /**
             * Upper duration bound from maxduration, null when absent just like the minimum.
             */
            @JSONField(name = "maxduration")
            public Integer maxDuration;
        }
    }

    //应用对象
    public static class App {
        //应用id
        @JSONField(name = "id")
        public String appId;
        //应用的平台包名
        @JSONField(name = "bundle")
        public String bundle;
        //应用的名称
        @JSONField(name = "name")
        public String name;
    }

    //客户端设备对象
    public static class Device {
        //浏览器用户代理
        @JSONField(name = "ua")
        public String userAgent;

        //Ip地址v4
        @JSONField(name = "ip")
        public String ip;

        //Ip地址v6
        @JSONField(name = "ipv6")
        public String ipv6;

        // 屏幕宽度
        @JSONField(name = "w")
        public int width;
        // 屏幕高度
        @JSONField(name = "h")
        public int height;

        //网络连接类型
        @JSONField(name = "connectiontype")
        public int connectionType;

        //设备 id
        @JSONField(name = "ifa")
        public String ifa;

        //设备地理位置
        @JSONField(name = "geo")
        public Geo geo;

        //设备厂商字符串
        @JSONField(name = "make")
        public String make;

        //设备型号字符串
        @JSONField(name = "model")
        public String model;

        //操作系统版本字符串
        @JSONField(name = "osv")
        public String osVersion;

        //操作系统类型字符串
        @JSONField(name = "os")
        public String os = com.xmiles.vipgift.StringDecoder.decode("");

        //设备类型
        @JSONField(name = "devicetype")
        public String deviceType;

        //设备语言
        @JSONField(name = "language")
        public String language;

        // device.ext
        @JSONField(name = "ext")
        public DeviceExt ext;

        // device.ext
        public static class DeviceExt {

            //时区
            @JSONField(name = "time_zone")
            public String timeZone;

            // 设备 oaid
            @JSONField(name = "oaid")
            public String oaid;

            /**
             * Android id sent under android_id next to the oaid in device.ext.
             */
            @JSONField(name = "android_id")
            public String androidId;
        }

        // 地理位置
        public static class Geo {
            //纬度
            @JSONField(name = "lat")
            public String lat;
            //经度
            @JSONField(name = "long")
            public String lon;

            //国家
            @JSONField(name = "country")
            public String country;
        }
    }

    //额外参数
    public static class RequestExt {

        /**
         * Buyer identifier under ext key buyer_id, kept as a free-form string.
         */
        @JSONField(name = "buyer_id")
        public String buyerId;

        /**
         * Boxed Boolean, so wx_installed has three states: true, false, or null when the key is
         * absent.
         */
        @JSONField(name = "wx_installed")
        public Boolean wxInstalled;

        //Sdk 的版本信息
        @JSONField(name = "opensdk_ver")
        public String opensdkVersion;

        //是否支持 h265
        @JSONField(name = "support_h265")
        public Boolean supportH265;

        /**
         * Same three-state Boolean for support_splash_zoomout; null means the request gave no
         * answer.
         */
        @JSONField(name = "support_splash_zoomout")
        public Boolean supportSplashZoomout;
    }
}
