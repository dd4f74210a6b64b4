/*
 * Builds ad-event statistics as JSON objects from the SDK's statistics beans and uploads them
 * through StatisticsController. Each public report method fills a fresh JSONObject, usually
 * through putCommonFields or putDetailFields (which starts with putCommonFields). It then hands
 * the object to the lazily created singleton's sendAndUpload or sendReport. Both of those call
 * buildReportJson, which copies the device and app parameters gathered once in the constructor,
 * then adds network type, city and a timestamp and merges in the event fields. sendAndUpload also
 * forwards two particular event names to ThirdPartyStatistics, and reportSourceRequest drops
 * events that fail its strategy-type and code filter, logging them only in debug builds.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.blankj.utilcode.util.JsonUtils;
import com.xmiles.sceneadsdk.adcore.ad.loader.config.AdConfigCenter;
import com.xmiles.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.xmiles.sceneadsdk.adcore.ad.statistics.bean.StatisticsEventBean;
import com.xmiles.sceneadsdk.adcore.ad.statistics.bean.StatisticsSummaryBean;
import com.xmiles.sceneadsdk.adcore.core.AdSdkCore;
import com.xmiles.sceneadsdk.base.beans.wx.WxUserLoginResult;
import com.xmiles.sceneadsdk.base.services.ISdkConfigService;
import com.xmiles.sceneadsdk.base.services.IUserService;
import com.xmiles.sceneadsdk.base.utils.AdSdkInfoUtils;
import com.xmiles.sceneadsdk.base.utils.device.Machine;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.vipgift.d;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据打点上报工具
 */
public class ReportManager {

    /**
     * Tag for every LogUtils.logd call in this class; the logs are written only when
     * AdSdkCore.isDebug() is true.
     */
    public static String logTag = d.b("");

    // 上报错误码的额外描述
    private static final Map<Integer, String> codeMessages = new HashMap<>();

    static {
        // Fills the lookup table used by isCodeMatched: a code absent from the table never
        // matches, an empty message matches any reported message, and a message containing the
        // separator lists several accepted messages.
        codeMessages.put(310001, d.b(""));
        codeMessages.put(40021, d.b(""));
        codeMessages.put(40006, d.b(""));
        codeMessages.put(40004, d.b(""));
        codeMessages.put(40003, d.b(""));
        codeMessages.put(20001, d.b(""));
        codeMessages.put(6000, d.b(""));
        codeMessages.put(5004,  d.b(""));
        // Code 200 maps to a literal empty string, which isCodeMatched treats as matching whatever
        // message is reported with it.
        codeMessages.put(200, "");
    }

    /**
     * Runs once, on the first getInstance call, so the device and app parameters are read at that
     * moment and never refreshed for the life of the process.
     */
    private ReportManager() {
        commonParams = buildCommonParams();
    }

    /**
     * Holder idiom: the JVM initialises InstanceHolder on first access, once, even under
     * concurrent calls. The first call reaches AdSdkCore.getApplication() through
     * buildCommonParams, so the SDK must already have its application set.
     */
    private static ReportManager getInstance() {
        return InstanceHolder.instance;
    }

    public static String getAdSdkInfo() {
        return AdSdkInfoUtils.getAdSdkInfo();
    }

    /**
     * 上报实体类
     *
     * @param bean 实体类
     */
    public static void reportBean(StatisticsEventBean bean) {
        // Serialises through fastjson with an AnnotatedFieldFilter bound to the bean's runtime
        // class, then reparses the text into an org.json JSONObject because sendAndUpload takes
        // that type. A null bean fails at bean.getClass() before anything is sent. A parse error
        // is printed and nothing is uploaded.
        String json = JSON.toJSONString(bean, new AnnotatedFieldFilter(bean.getClass()), new SerializerFeature[0]);
        try {
            JSONObject jsonObject = new JSONObject(json);
            ReportManager.getInstance().sendAndUpload(d.b(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only request timing, the config result code, the config-centre state and the
     * group-package flag, without the common ad-position fields. The send sits after the catch, so
     * a JSONException mid-way still uploads the fields put so far.
     */
    public static void reportRequestStats(StatisticsAdBean bean) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(d.b(""), bean.getStartRequestTime());
            jsonObject.put(d.b(""), bean.getFinishRequestTime());
            jsonObject.put(d.b(""), bean.getAdRequestTake());
            jsonObject.put(d.b(""), bean.getConfigResultCode());
            jsonObject.put(d.b(""), AdConfigCenter.getInstance().getConfigState());
            jsonObject.put(d.b(""), AdSdkCore.getParams().isSupportGroupPackages());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ReportManager.getInstance().sendAndUpload(d.b(""), jsonObject);
    }

    /**
     * Minimal payload of position id, session id, config state and group-package flag; as in
     * reportRequestStats, a partial object is still sent if a put fails.
     */
    public static void reportAdIdStats(StatisticsAdBean bean) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(d.b(""), bean.getAdPosId());
            jsonObject.put(d.b(""), bean.getSessionId());
            jsonObject.put(d.b(""), AdConfigCenter.getInstance().getConfigState());
            jsonObject.put(d.b(""), AdSdkCore.getParams().isSupportGroupPackages());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ReportManager.getInstance().sendAndUpload(d.b(""), jsonObject);
    }

    /**
     * Common fields plus strategy, crowd, module, config result and timing fields. The send is
     * outside the try, so a failed put leaves a partial object that is still uploaded.
     */
    public static void reportStgStats(StatisticsAdBean bean) {
        JSONObject jsonObject = new JSONObject();
        try {
            putCommonFields(bean, jsonObject);
            jsonObject.put(d.b(""), bean.getStgType());
            jsonObject.put(d.b(""), bean.getStgId());
            jsonObject.put(d.b(""), bean.getStgName());
            jsonObject.put(d.b(""), bean.getCrowdId());
            jsonObject.put(d.b(""), bean.getAdModule());
            jsonObject.put(d.b(""), bean.getAdModuleName());
            jsonObject.put(d.b(""), bean.getConfigResultCode());
            jsonObject.put(d.b(""), bean.getConfigResultMessage());
            jsonObject.put(d.b(""), bean.getStartRequestTime());
            jsonObject.put(d.b(""), bean.getFinishRequestTime());
            jsonObject.put(d.b(""), bean.getAdRequestTake());
            jsonObject.put(d.b(""), bean.getSessionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ReportManager.getInstance().sendAndUpload(d.b(""), jsonObject);
    }

    /**
     * The elapsed time comes from the take argument rather than the bean's own request duration.
     * Unlike the stats methods above, the send is inside the try, so any JSONException means
     * nothing is uploaded for this call.
     */
    public static void reportPlacementStats(StatisticsAdBean bean, long take) {
        JSONObject jsonObject = new JSONObject();

        try {
            putCommonFields(bean, jsonObject);
            jsonObject.put(d.b(""), bean.getSourceId());
            jsonObject.put(d.b(""), bean.getPlacementId());
            jsonObject.put(d.b(""), bean.getStgId());
            jsonObject.put(d.b(""), bean.getStgName());
            jsonObject.put(d.b(""), bean.getCrowdId());
            jsonObject.put(d.b(""), bean.getAdModule());
            jsonObject.put(d.b(""), bean.getAdModuleName());
            jsonObject.put(d.b(""), bean.getStgType());
            jsonObject.put(d.b(""), bean.getAdEcpm());
            jsonObject.put(d.b(""), bean.getAdEcpmReveal());
            jsonObject.put(d.b(""), bean.getFillCount());
            jsonObject.put(d.b(""), bean.getUnitRequestNum());
            jsonObject.put(d.b(""), bean.getUnitRequestType());
            jsonObject.put(d.b(""), bean.getPriority());
            jsonObject.put(d.b(""), bean.getWeight());
            jsonObject.put(d.b(""), bean.getStratifyBestWaiting());
            jsonObject.put(d.b(""), bean.getStartRequestTime());
            jsonObject.put(d.b(""), bean.getFinishRequestTime());
            jsonObject.put(d.b(""), take);
            jsonObject.put(d.b(""), bean.getSessionId());
            jsonObject.put(d.b(""), bean.getCachePlacementId());
            jsonObject.put(d.b(""), bean.getCacheSourceId());
            // -1 marks that there is no cached placement eCPM; the key is left out rather than
            // sent as -1.
            if (bean.getCachePlacementEcpm() != -1) {
                jsonObject.put(d.b(""), bean.getCachePlacementEcpm());
            }
            jsonObject.put(d.b(""), bean.getCachePlacementPriority());

            //当前请求信息
            jsonObject.put(d.b(""), bean.getCurrentPlacementId());
            jsonObject.put(d.b(""), bean.getCurrentSourceId());
            if (bean.getCurrentPlacementEcpm() != -1) {
                jsonObject.put(d.b(""), bean.getCurrentPlacementEcpm());
            }
            jsonObject.put(d.b(""), bean.getCurrentPlacementPriority());

            // Only a positive cache duration is sent, so 0 and negative values leave the key
            // absent.
            if (bean.getCacheTake() > 0) {
                jsonObject.put(d.b(""), bean.getCacheTake());
            }

            ReportManager.getInstance().sendAndUpload(d.b(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for a code present in codeMessages whose table message is empty, equals
     * messageReport, or, when it contains the separator, has a split piece equal to messageReport.
     * For example, a table message of the form "A<sep>B" accepts "B" and rejects "C". A null
     * messageReport only matches an empty table message. String.split treats the separator as a
     * regular expression.
     */
    private static boolean isCodeMatched(int code, String messageReport) {
        if (codeMessages.containsKey(code)) {
            String msg = codeMessages.get(code);
            if (TextUtils.isEmpty(msg)) {
                return true;
            }

            if (msg != null) {
                if (msg.contains(d.b(""))) {
                    String[] multiMsg = msg.split(d.b(""));
                    for (String s : multiMsg) {
                        if (s.equals(messageReport)) {
                            return true;
                        }
                    }
                    return false;
                }
                return msg.equals(messageReport);
            }
        }
        return false;
    }

    /**
     * A null bean is ignored. A bean not flagged for source-request upload is never uploaded; in
     * debug builds its would-be payload is only logged. Flagged beans go through the strategy-type
     * and code filter below.
     */
    public static void reportSourceRequest(StatisticsAdBean bean, int code, String messageReport) {
        if (bean == null) {
            return;
        }
        if (!bean.isSourceRequestUpload()) {
            if(AdSdkCore.isDebug()) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    putDetailFields(bean, jsonObject);
                    jsonObject.put(d.b(""), code);
                    jsonObject.put(d.b(""), messageReport);
                    jsonObject.put(d.b(""), bean.getStartRequestTime());
                    jsonObject.put(d.b(""), bean.getFinishRequestTime());
                    jsonObject.put(d.b(""), bean.getAdRequestTake());

                    // The debug entry nests the payload under a second key and is pretty-printed
                    // by JsonUtils for the log only; it is never uploaded.
                    JSONObject logEntry = new JSONObject();
                    logEntry.put(d.b(""), d.b(""));
                    logEntry.put(d.b(""), jsonObject);

                    LogUtils.logd(logTag, JsonUtils.formatJson(logEntry.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        // Uploads whenever the strategy type differs from the compared value. For that one type,
        // it uploads only when isCodeMatched accepts the pair. For example, code 200 passes with
        // any message, while a code missing from codeMessages is only logged in debug builds. A
        // null strategy type throws here, because equals is called on it.
        if (!bean.getStgType().equals(d.b("")) || isCodeMatched(code, messageReport)) {
            JSONObject jsonObject = new JSONObject();
            try {
                putDetailFields(bean, jsonObject);
                jsonObject.put(d.b(""), code);
                jsonObject.put(d.b(""), messageReport);
                jsonObject.put(d.b(""), bean.getStartRequestTime());
                jsonObject.put(d.b(""), bean.getFinishRequestTime());
                jsonObject.put(d.b(""), bean.getAdRequestTake());
                ReportManager.getInstance().sendAndUpload(d.b(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if(AdSdkCore.isDebug()) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    putDetailFields(bean, jsonObject);
                    jsonObject.put(d.b(""), code);
                    jsonObject.put(d.b(""), messageReport);
                    jsonObject.put(d.b(""), bean.getStartRequestTime());
                    jsonObject.put(d.b(""), bean.getFinishRequestTime());
                    jsonObject.put(d.b(""), bean.getAdRequestTake());

                    JSONObject logEntry = new JSONObject();
                    logEntry.put(d.b(""), d.b(""));
                    logEntry.put(d.b(""), jsonObject);

                    LogUtils.logd(logTag, JsonUtils.formatJson(logEntry.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 上报请求广告的请求结果
     */
    public static void reportRequestResult(StatisticsAdBean bean, int messageReport) {
        // A null bean is ignored. The int result is stored after the timing fields; a failed put
        // skips the upload because the send is inside the try.
        if (bean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            putDetailFields(bean, jsonObject);
            jsonObject.put(d.b(""), bean.getStartRequestTime());
            jsonObject.put(d.b(""), bean.getFinishRequestTime());
            jsonObject.put(d.b(""), bean.getAdRequestTake());
            jsonObject.put(d.b(""), messageReport);
            ReportManager.getInstance().sendAndUpload(d.b(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Impression payload with detail fields, impression type and order, timing, pool data and
     * today's and total impression counts. The send goes to one of two event names depending on
     * the result code.
     */
    public static void reportImpression(StatisticsAdBean bean, int impressionResult, String message) {
        if (bean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            putDetailFields(bean, jsonObject);
            jsonObject.put(d.b(""), impressionResult);
            jsonObject.put(d.b(""), message);
            jsonObject.put(d.b(""), bean.getImpressionType());
            jsonObject.put(d.b(""), bean.getImpressionOrder());
            jsonObject.put(d.b(""), bean.getStartRequestTime());
            jsonObject.put(d.b(""), bean.getFinishRequestTime());
            //广告池id
            if (bean.getAdpoolAdposId() != null) {
                jsonObject.put(d.b(""), bean.getAdpoolAdposId());
            }
            jsonObject.put(d.b(""), bean.getAdImpressionTake());
            // -1 means no pool cache eCPM, and the key is then omitted.
            if (bean.getAdPoolCachePlacementEcpm() != -1) {
                jsonObject.put(d.b(""), bean.getAdPoolCachePlacementEcpm());
            }
            //当日展示次数
            jsonObject.put(d.b(""), bean.getTodayImpTimes());
            //累计展示次数
            jsonObject.put(d.b(""), bean.getTotalImpTimes());

            // Only exactly 200 selects the first event name; every other value, including other
            // codes, goes to the second with the same payload.
            if (impressionResult == 200) {
                ReportManager.getInstance().sendAndUpload(d.b(""), jsonObject);
            } else {
                ReportManager.getInstance().sendAndUpload(d.b(""), jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 上报胜者展示ecpm
     */
    public static void reportWinEcpm(StatisticsAdBean bean) {
        // Same layout as an impression, but it carries the winner's pool cache eCPM (again omitted
        // at -1) and has no result code or message.
        if (bean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            putDetailFields(bean, jsonObject);
            jsonObject.put(d.b(""), bean.getImpressionType());
            jsonObject.put(d.b(""), bean.getImpressionOrder());
            jsonObject.put(d.b(""), bean.getStartRequestTime());
            jsonObject.put(d.b(""), bean.getFinishRequestTime());
            //广告池id
            if (bean.getAdpoolAdposId() != null) {
                jsonObject.put(d.b(""), bean.getAdpoolAdposId());
            }
            jsonObject.put(d.b(""), bean.getAdImpressionTake());
            if (bean.getWinAdPoolCachePlacementEcpm() != -1) {
                jsonObject.put(d.b(""), bean.getWinAdPoolCachePlacementEcpm());
            }
            ReportManager.getInstance().sendAndUpload(d.b(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报点击统计
     */
    public static void reportClickStats(StatisticsAdBean bean) {
        // Click payload; the pool position id is added only when non-null, and the click duration
        // comes from the bean's click timer.
        if (bean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            putDetailFields(bean, jsonObject);
            jsonObject.put(d.b(""), bean.getUnitRequestNum());
            jsonObject.put(d.b(""), bean.getUnitRequestType());
            jsonObject.put(d.b(""), bean.getStartRequestTime());
            jsonObject.put(d.b(""), bean.getFinishRequestTime());

            //广告池id
            if (bean.getAdpoolAdposId() != null) {
                jsonObject.put(d.b(""), bean.getAdpoolAdposId());
            }
            jsonObject.put(d.b(""), bean.getAdClickTake());
            ReportManager.getInstance().sendAndUpload(d.b(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportCacheEvent(StatisticsAdBean bean) {
        if (bean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // No try is needed here because putDetailFields catches its own JSONException; if a put
        // fails, the remaining fields are skipped and the event is still sent.
        putDetailFields(bean, jsonObject);
        ReportManager.getInstance().sendAndUpload(d.b(""), jsonObject);
    }

    public static void reportStartEvent(StatisticsAdBean bean) {
        if (bean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // Same pattern as reportCacheEvent: detail fields only, under the start event name.
        putDetailFields(bean, jsonObject);
        ReportManager.getInstance().sendAndUpload(d.b(""), jsonObject);
    }

    public static void reportFinishEvent(StatisticsAdBean bean) {
        if (bean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // Same pattern as reportCacheEvent: detail fields only, under the finish event name.
        putDetailFields(bean, jsonObject);
        ReportManager.getInstance().sendAndUpload(d.b(""), jsonObject);
    }

    public static void reportExposeEvent(StatisticsAdBean bean) {
        if (bean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // Same pattern as reportCacheEvent: detail fields only, under the expose event name.
        putDetailFields(bean, jsonObject);
        ReportManager.getInstance().sendAndUpload(d.b(""), jsonObject);
    }

    /**
     * 上报激励视频奖励
     */
    public static void reportRewardStats(StatisticsAdBean bean) {
        // Reward payload; the elapsed time is the bean's reward-specific duration rather than the
        // request duration.
        if (bean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            putDetailFields(bean, jsonObject);
            jsonObject.put(d.b(""), bean.getUnitRequestNum());
            jsonObject.put(d.b(""), bean.getUnitRequestType());
            jsonObject.put(d.b(""), bean.getStartRequestTime());
            jsonObject.put(d.b(""), bean.getFinishRequestTime());
            jsonObject.put(d.b(""), bean.getAdRewardTake());
            ReportManager.getInstance().sendAndUpload(d.b(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报激励视频关闭
     */
    public static void reportRewardCloseStats(StatisticsAdBean bean) {
        // Same layout as reportRewardStats, but it takes the reward-close duration and uses its
        // own event name.
        if (bean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            putDetailFields(bean, jsonObject);
            jsonObject.put(d.b(""), bean.getUnitRequestNum());
            jsonObject.put(d.b(""), bean.getUnitRequestType());
            jsonObject.put(d.b(""), bean.getStartRequestTime());
            jsonObject.put(d.b(""), bean.getFinishRequestTime());
            jsonObject.put(d.b(""), bean.getAdRewardCloseTake());
            ReportManager.getInstance().sendAndUpload(d.b(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报广告关闭
     */
    public static void reportCloseStats(StatisticsAdBean bean) {
        // Same layout again, with the general ad-close duration.
        if (bean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            putDetailFields(bean, jsonObject);
            jsonObject.put(d.b(""), bean.getUnitRequestNum());
            jsonObject.put(d.b(""), bean.getUnitRequestType());
            jsonObject.put(d.b(""), bean.getStartRequestTime());
            jsonObject.put(d.b(""), bean.getFinishRequestTime());
            jsonObject.put(d.b(""), bean.getAdCloseTake());
            ReportManager.getInstance().sendAndUpload(d.b(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报数据包含的统一字段
     */
    private static void putCommonFields(StatisticsAdBean bean, JSONObject jsonObject) {
        // When vAdPosId is non-empty, one key pair carries the virtual position id and name
        // instead of the real ones; the real name is still written under its own key either way.
        // For example, a null or empty vAdPosId sends the real id and name in that pair. A
        // JSONException is caught here, so the remaining common fields are skipped but the caller
        // still carries on.
        try {
            jsonObject.put(d.b(""), bean.getPositionId());
            jsonObject.put(d.b(""), bean.getAdPosId());
            jsonObject.put(d.b(""), bean.getAdPosDbId());
            String vAdPodId = bean.getvAdPosId();
            if (TextUtils.isEmpty(vAdPodId)) {
                jsonObject.put(d.b(""), bean.getAdPosId());
                jsonObject.put(d.b(""), bean.getAdPosName());
            } else {
                jsonObject.put(d.b(""), vAdPodId);
                jsonObject.put(d.b(""), bean.getvAdPosName());
            }
            jsonObject.put(d.b(""), bean.getAdPosName());
            jsonObject.put(d.b(""), bean.getAdPositionType());
            jsonObject.put(d.b(""), bean.getAdPositionTypeName());
            jsonObject.put(d.b(""), bean.getShowLimit());
            jsonObject.put(d.b(""), bean.getEcpmLimit());
            jsonObject.put(d.b(""), AdConfigCenter.getInstance().getConfigState());
            jsonObject.put(d.b(""), AdSdkCore.getParams().isSupportGroupPackages());
            jsonObject.put(d.b(""), bean.getLoadMode());
            // Both request ids are optional; an empty or null id leaves its key out of the
            // payload.
            if (!TextUtils.isEmpty(bean.getCsjRequestId())) {
                jsonObject.put(d.b(""), bean.getCsjRequestId());
            }
            if (!TextUtils.isEmpty(bean.getPlacementRequestId())) {
                jsonObject.put(d.b(""), bean.getPlacementRequestId());
            }
            // IP and city come from the WeChat login result, and only when the user service is
            // registered and has a result; otherwise both keys are absent.
            IUserService serviceUser = com.xmiles.sceneadsdk.base.services.ServiceManager.getService(IUserService.class);
            if(serviceUser != null) {
                WxUserLoginResult wxUserLoginResult = serviceUser.getWxUserInfo();
                if(wxUserLoginResult != null) {
                    String currentIp = wxUserLoginResult.getCurrentIp();
                    String currentCity = wxUserLoginResult.getCurrentCity();
                    jsonObject.put(d.b(""), currentIp);
                    jsonObject.put(d.b(""), currentCity);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报数据包含的统一字段和明细字段
     */
    private static void putDetailFields(StatisticsAdBean bean, JSONObject jsonObject) {
        // Runs putCommonFields first, so any key this method writes again replaces the common
        // value, because JSONObject.put overwrites.
        putCommonFields(bean, jsonObject);

        try {
            jsonObject.put(d.b(""), bean.getSourceId());
            jsonObject.put(d.b(""), bean.getPlacementId());
            jsonObject.put(d.b(""), bean.getMediation());
            jsonObject.put(d.b(""), bean.getMediationId());
            jsonObject.put(d.b(""), bean.getStgId());
            jsonObject.put(d.b(""), bean.getStgName());
            jsonObject.put(d.b(""), bean.getCrowdId());
            jsonObject.put(d.b(""), bean.getAdModule());
            jsonObject.put(d.b(""), bean.getAdModuleName());
            jsonObject.put(d.b(""), bean.getStgType());
            // -1 means no tiered best-waiting time, and the key is then left out.
            long stratifyBestWaiting = bean.getStratifyBestWaiting();
            if (stratifyBestWaiting != -1) {
                jsonObject.put(d.b(""), stratifyBestWaiting);
            }
            if (!TextUtils.isEmpty(bean.getAderIds())) {
                jsonObject.put(d.b(""), bean.getAderIds());
            }
            if (!TextUtils.isEmpty(bean.getAdAppName())) {
                jsonObject.put(d.b(""), bean.getAdAppName());
            }
            if (!TextUtils.isEmpty(bean.getAdAppPackageName())) {
                jsonObject.put(d.b(""), bean.getAdAppPackageName());
            }
            if (!TextUtils.isEmpty(bean.getAdAppDeveloperName())) {
                jsonObject.put(d.b(""), bean.getAdAppDeveloperName());
            }
            if (!TextUtils.isEmpty(bean.getAdReflectionAbnormalClassName())) {
                jsonObject.put(d.b(""), bean.getAdReflectionAbnormalClassName());
            }
            if (!TextUtils.isEmpty(bean.getAdvertiser())) {
                jsonObject.put(d.b(""), bean.getAdvertiser());
            }
            if (!TextUtils.isEmpty(bean.getAdTitle())) {
                jsonObject.put(d.b(""), bean.getAdTitle());
            }
            if (!TextUtils.isEmpty(bean.getAdDesc())) {
                jsonObject.put(d.b(""), bean.getAdDesc());
            }
            if (!TextUtils.isEmpty(bean.getAdIcon())) {
                jsonObject.put(d.b(""), bean.getAdIcon());
            }
            if (!TextUtils.isEmpty(bean.getAdImage())) {
                jsonObject.put(d.b(""), bean.getAdImage());
            }
            // The promotion eCPM is an object value, so null, rather than empty, is what skips it.
            if (bean.getPromotionPrdEcpm() != null) {
                jsonObject.put(d.b(""), bean.getPromotionPrdEcpm());
            }
            jsonObject.put(d.b(""), bean.getAdEcpm());
            jsonObject.put(d.b(""), bean.getAdEcpmReveal());
            jsonObject.put(d.b(""), bean.getAdType());
            String adStyleName = bean.getAdStyleName();
            if (!TextUtils.isEmpty(adStyleName)) {
                jsonObject.put(d.b(""), adStyleName);
            }
            jsonObject.put(d.b(""), bean.getAdStyle());
            jsonObject.put(d.b(""), bean.getAdMode());
            jsonObject.put(d.b(""), bean.getPriority());
            jsonObject.put(d.b(""), bean.getWeight());
            jsonObject.put(d.b(""), bean.getSessionId());
            // Version code and name are both guarded by the name alone; an empty name drops the
            // code too.
            if (!TextUtils.isEmpty(bean.getAdSdkVersionName())) {
                jsonObject.put(d.b(""), bean.getAdSdkVersionCode());
                jsonObject.put(d.b(""), bean.getAdSdkVersionName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry for callers that build their own payload. It goes through sendReport, so it is
     * never forwarded to ThirdPartyStatistics.
     */
    public static void report(String event, JSONObject jsonObject) {
        ReportManager.getInstance().sendReport(event, jsonObject);
    }

    /**
     * Starts from a copy of commonParams, so the shared unmodifiable map is never touched. It adds
     * network type, city and the current time, then merges the template with
     * SensorsDataUtils.mergeJSONObject. The three puts after the merge set their keys last, so
     * those values hold in the returned object whatever the template contained.
     */
    private JSONObject buildReportJson(String event, JSONObject template) throws JSONException {
        JSONObject json = new JSONObject(commonParams);
        // Put network info
        final String networkType = NetworkTypeHelper.getNetworkTypeName(AdSdkCore.getApplication());
        json.put(d.b(""), networkType);
        // The service returned by getService is dereferenced directly. A NullPointerException here
        // is not a JSONException, so it escapes sendReport and sendAndUpload.
        final String cityName = com.xmiles.sceneadsdk.base.services.ServiceManager.getService(ISdkConfigService.class).getCity();
        json.put(d.b(""), cityName);
        // Timestamp.toString yields the JDK's yyyy-mm-dd hh:mm:ss.fffffffff form in the default
        // time zone.
        final String currTime = new Timestamp(System.currentTimeMillis()).toString();
        json.put(d.b(""), currTime);
        com.xmiles.sceneadsdk.sensorsdata.SensorsDataUtils.mergeJSONObject(template, json);
        // Boolean flag set by comparing the network type name with one fixed name.
        json.put(d.b(""), networkType.equals(d.b("")));
        json.put(d.b(""), networkType);
        json.put(d.b(""), true);

        // Events whose name starts with a particular prefix log only the caller's raw template;
        // all others log the fully merged object.
        if (AdSdkCore.isDebug()) {
            JSONObject data = new JSONObject();
            if(event.startsWith(d.b(""))) {
                data.put(event, template);
            } else {
                data.put(event, json);
            }
            LogUtils.logd(logTag, JsonUtils.formatJson(data.toString()));
        }
        return json;
    }

    /**
     * 上报广告请求汇总数据
     */
    public static void reportAdSummary(StatisticsSummaryBean summary) {
        // Summary payload of the three position identifiers only; it goes through sendReport, so
        // there is no third-party forwarding.
        JSONObject data = new JSONObject();
        try {
            data.put(d.b(""), summary.getAdPosId());
            data.put(d.b(""), summary.getPositionId());
            data.put(d.b(""), summary.getAdPosDbId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ReportManager.getInstance().sendReport(d.b(""), data);
    }

    /**
     * 上报广告请求明细
     */
    public static void reportAdDetail(StatisticsSummaryBean summary) {
        JSONObject data = new JSONObject();
        try {
            // putAdFields throws on failure, so a JSONException stops the remaining puts, while
            // the partly filled object is still sent after the catch.
            putAdFields(summary, data);
            data.put(d.b(""), summary.getSourceId());
            data.put(d.b(""), summary.getPlacementId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ReportManager.getInstance().sendReport(d.b(""), data);
    }

    /**
     * 上报广告请求结果
     */
    public static void reportAdResult(StatisticsSummaryBean summary) {
        JSONObject data = new JSONObject();
        try {
            // Same shared fields as reportAdDetail, plus the result code, result message and
            // request duration.
            putAdFields(summary, data);
            data.put(d.b(""), summary.getResultCode());
            data.put(d.b(""), summary.getResultMessage());
            data.put(d.b(""), summary.getRequestTake());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ReportManager.getInstance().sendReport(d.b(""), data);
    }

    /**
     * Unlike putCommonFields, this helper lets JSONException reach its caller, and it reads IP and
     * city straight from the summary bean instead of the user service. An empty virtual id makes
     * the virtual pair repeat the real position id and name.
     */
    private static void putAdFields(StatisticsSummaryBean summary, JSONObject data) throws JSONException {
        data.put(d.b(""), summary.getAdPosId());
        data.put(d.b(""), summary.getPositionId());
        data.put(d.b(""), summary.getAdPosDbId());

        data.put(d.b(""), summary.getAdPosName());
        data.put(d.b(""), summary.getAdPositionType());
        data.put(d.b(""), summary.getAdPositionTypeName());

        if (TextUtils.isEmpty(summary.getVAdPosId())) {
            data.put(d.b(""), summary.getAdPosId());
            data.put(d.b(""), summary.getAdPosName());
        } else {
            data.put(d.b(""), summary.getVAdPosId());
            data.put(d.b(""), summary.getVAdPosName());
        }
        data.put(d.b(""), summary.getStgId());
        data.put(d.b(""), summary.getStgName());
        data.put(d.b(""), summary.getAdModule());
        data.put(d.b(""), summary.getAdModuleName());

        data.put(d.b(""), summary.getCurrentIp());
        data.put(d.b(""), summary.getCurrentCity());
    }

    /**
     * Builds the merged object and uploads it under the given event name. A JSONException is
     * dropped silently and nothing is uploaded.
     */
    public void sendReport(String event, JSONObject jsonObject) {
        try {
            final JSONObject json = buildReportJson(event, jsonObject);
            com.xmiles.sceneadsdk.adcore.ad.controller.StatisticsController.getInstance(AdSdkCore.getApplication()).upload(event, json);
        } catch (JSONException e) {
        }
    }

    /**
     * Same as sendReport, except that two specific event names also send the same merged object to
     * ThirdPartyStatistics after the normal upload.
     */
    public void sendAndUpload(String event, JSONObject jsonObject) {
        try {
            final JSONObject json = buildReportJson(event, jsonObject);
            com.xmiles.sceneadsdk.adcore.ad.controller.StatisticsController.getInstance(AdSdkCore.getApplication()).upload(event, json);
            if (event.equals(d.b("")) || event.equals(d.b(""))) {
                com.xmiles.sceneadsdk.statistics.third_party.ThirdPartyStatistics.getInstance().execUpload(AdSdkCore.getApplication(), event, json);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Immutable device and app parameters, built once per process and copied into every outgoing
     * report.
     */
    private final Map<String, Object> commonParams;

    /**
     * Many values are stored twice under two different keys. A null Build.VERSION.RELEASE or empty
     * Build.MODEL is replaced by a fixed fallback, and the model is trimmed before storing.
     */
    private Map<String, Object> buildCommonParams() {
        Map<String, Object> params = new HashMap<>();
        params.put(d.b(""), d.b(""));
        params.put(d.b(""), d.b(""));
        params.put(d.b(""), Build.VERSION.RELEASE == null ? d.b("") : Build.VERSION.RELEASE);
        params.put(d.b(""), Build.VERSION.RELEASE == null ? d.b("") : Build.VERSION.RELEASE);
        params.put(d.b(""), com.xmiles.sceneadsdk.sensorsdata.SensorsDataUtils.getManufacturer());
        params.put(d.b(""), com.xmiles.sceneadsdk.sensorsdata.SensorsDataUtils.getManufacturer());
        params.put(d.b(""), Build.BRAND);
        if (TextUtils.isEmpty(Build.MODEL)) {
            params.put(d.b(""), d.b(""));
            params.put(d.b(""), d.b(""));
        } else {
            params.put(d.b(""), Build.MODEL.trim());
            params.put(d.b(""), Build.MODEL.trim());
        }
        try {
            // A failed package lookup is swallowed, so the version keys are simply missing from
            // every report.
            PackageInfo pInfo = AdSdkCore.getApplication().getPackageManager().getPackageInfo(AdSdkCore.getApplication().getPackageName(), 0);
            params.put(d.b(""), pInfo.versionName);
            params.put(d.b(""), pInfo.versionCode);
            params.put(d.b(""), pInfo.versionName);
        } catch (Exception e) {
        }

        // DisplayMetrics may omit system decoration areas; these values are kept only as a
        // fallback for the real size read below.
        DisplayMetrics dm = AdSdkCore.getApplication().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        try {
            WindowManager wm = (WindowManager) AdSdkCore.getApplication().getSystemService(d.b(""));
            int phoneRotation = wm.getDefaultDisplay().getRotation();
            // getRealSize exists from API 17 (JELLY_BEAN_MR1); older devices keep the
            // DisplayMetrics size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point point = new Point();
                wm.getDefaultDisplay().getRealSize(point);
                width = point.x;
                height = point.y;
            }
            // The rotation is passed with the measured size so SensorsDataUtils can report the
            // natural width and height, independent of the current orientation.
            params.put(d.b(""), com.xmiles.sceneadsdk.sensorsdata.SensorsDataUtils.getNaturalWidth(phoneRotation, width, height));
            params.put(d.b(""), com.xmiles.sceneadsdk.sensorsdata.SensorsDataUtils.getNaturalHeight(phoneRotation, width, height));
            params.put(d.b(""), com.xmiles.sceneadsdk.sensorsdata.SensorsDataUtils.getNaturalWidth(phoneRotation, width, height));
            params.put(d.b(""), com.xmiles.sceneadsdk.sensorsdata.SensorsDataUtils.getNaturalHeight(phoneRotation, width, height));

        } catch (Exception e) {
            // If anything in the window-manager path throws, the unrotated measured size is stored
            // under the same four keys, so the keys are always present.
            params.put(d.b(""), width);
            params.put(d.b(""), height);
            params.put(d.b(""), width);
            params.put(d.b(""), height);
        }

        String androidId;
        androidId = Machine.getDeviceAndroidId(AdSdkCore.getApplication());

        // Both android-id keys are set only for a non-empty id, so otherwise they are absent.
        if (!TextUtils.isEmpty(androidId)) {
            params.put(d.b(""), androidId);
            params.put(d.b(""), androidId);
        }

        params.put(d.b(""), AdSdkCore.getProductId());

        params.put(d.b(""), 21313);
        params.put(d.b(""), d.b(""));
        params.put(d.b(""), d.b(""));
        params.put(d.b(""), d.b(""));

        // Wrapped as unmodifiable so the per-report copies in buildReportJson cannot change the
        // shared singleton state.
        return Collections.unmodifiableMap(params);
    }

    /**
     * Holds the single instance so it is created only when getInstance is first called.
     */
    private static class InstanceHolder {
        private static final ReportManager instance = new ReportManager();
    }
}
