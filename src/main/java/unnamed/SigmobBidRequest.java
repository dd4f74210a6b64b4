/*
 * Describes a bid request body written by fastjson, with @JSONField giving each field its name on
 * the wire. The nested Imp, App, Device and Geo classes mirror the nested JSON objects. By
 * fastjson's default, fields left null are left out, while int fields are always written and
 * default to 0. Callers fill the public fields directly, since the class has no methods.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SigmobBidRequest {

    @JSONField(name = "id")
    public String id;

    @JSONField(name = "imp")
    public List<Imp> imp;

    @JSONField(name = "app")
    public App app;

    /**
     * The Java name differs from the key, and the key "device" is what gets written.
     */
    @JSONField(name = "device")
    public Device deviceInfo;

    /**
     * Being an int, this field is sent as 0 unless it is set.
     */
    @JSONField(name = "at")
    public int at;

    /**
     * One entry per placement in the imp list, each identified by its own id and placement id.
     */
    public static class Imp {

        @JSONField(name = "id")
        public String id;

        /**
         * The Java names use camel case, while the wire names are lower case without separators.
         */
        @JSONField(name = "placementid")
        public String placementId;

        @JSONField(name = "displaymanager")
        public String displayManager;

        @JSONField(name = "displaymanagerver")
        public String displayManagerVersion;

        @JSONField(name = "bidfloorcur")
        public String bidFloorCurrency;

    }

    /**
     * orientation is an int, so it is written as 0 when no one sets it.
     */
    public static class App {

        @JSONField(name = "id")
        public String id;

        @JSONField(name = "ver")
        public String version;

        @JSONField(name = "bundle")
        public String bundle;

        @JSONField(name = "orientation")
        public int orientation;

        @JSONField(name = "name")
        public String name;
    }

    public static class Device {

        @JSONField(name = "ua")
        public String userAgent;

        @JSONField(name = "ip")
        public String ip;

        @JSONField(name = "ipv6")
        public String ipv6;

        /**
         * deviceType, width, height and connectionType are ints, sent as 0 when unset.
         */
        @JSONField(name = "devicetype")
        public int deviceType;

        @JSONField(name = "brand")
        public String brand;

        @JSONField(name = "make")
        public String make;

        @JSONField(name = "model")
        public String model;

        /**
         * os is the only field with an initial value, taken from d.b when a Device is created.
         */
        @JSONField(name = "os")
        public String os = com.xmiles.vipgift.d.b("");

        @JSONField(name = "osv")
        public String osVersion;

        @JSONField(name = "w")
        public int width;

        @JSONField(name = "h")
        public int height;

        @JSONField(name = "language")
        public String language;

        @JSONField(name = "mccmnc")
        public String mccmnc;

        @JSONField(name = "connectiontype")
        public int connectionType;

        @JSONField(name = "ifa")
        public String ifa;

        @JSONField(name = "imei")
        public String imei;

        /**
         * Each raw identifier has a separate hashed field beside it, and the two are set
         * independently.
         */
        @JSONField(name = "imeimd5")
        public String imeiMd5;

        @JSONField(name = "oaid")
        public String oaid;

        @JSONField(name = "oaidmd5")
        public String oaidMd5;

        @JSONField(name = "dpid")
        public String dpid;

        @JSONField(name = "dpidmd5")
        public String dpidMd5;

        @JSONField(name = "geo")
        public Geo geo;

        @JSONField(name = "timezone")
        public String timezone;

        /**
         * Latitude, longitude and accuracy are strings, so they are written as quoted JSON values.
         */
        public static class Geo {

            @JSONField(name = "lat")
            public String lat;

            @JSONField(name = "lon")
            public String lon;

            @JSONField(name = "accuracy")
            public String accuracy;

        }

        /**
         * These screen sizes are separate int keys from h and w above, each written on its own and
         * 0 when unset.
         */
        @JSONField(name = "screenheight")
        public int screenHeight;

        @JSONField(name = "scrennwidth")
        public int screenWidth;
    }

}
