package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * description 竞价返回结果
 */

public class AdBidResponse {

    /**
     * 描述
     */
    @JSONField(name = "desc")
    public String desc;


    /**
     * 状态代码
     */
    @JSONField(name = "status_code")
    public String statusCode;


    /**
     * 原因
     */
    @JSONField(name = "reason")
    public String reason;


    /**
     * ADM
     */
    @JSONField(name = "adm")
    public String adm;


    /**
     * 价钱
     */
    @JSONField(name = "price")
    public String price;


    /**
     * 竞价成功通知地址
     */
    @JSONField(name = "win_notice_url")
    public List<String> winNoticeUrls;

}
