/*
 * Holds a parsed bid response: fastjson maps seatbid to a list of seats, each holding bids with a
 * string price and win and loss notice URLs, alongside a token and a no-bid reason.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 竞价响应
 */
public class BidResponse {

    //出价对象集合
    @JSONField(name = "seatbid")
    public List<SeatBid> seatBids;

    /**
     * Token read as-is from the response's token key.
     */
    @JSONField(name = "token")
    public String token;

    //不出价原因
    @JSONField(name = "nbr")
    public String noBidReason;

    public static class SeatBid {

        //出价对象集合
        @JSONField(name = "bid")
        public List<Bid> bids;


        public static class Bid {

            //出价
            @JSONField(name = "price")
            public String price;


            @JSONField(name = "nurl")
            public String winNoticeUrl; // 胜利通知

            @JSONField(name = "lurl")
            public String lossNoticeUrl; // 失败通知
        }
    }
}
