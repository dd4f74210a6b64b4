/*
 * Carries one ad plan as fastjson reads and writes it, with each field bound to a JSON key through
 * its annotation, and gives the plan value equality and a matching hash over every field.
 * effectiveDownload reports whether the plan has both a download link and a package name.
 * makeDownLoadLaunch builds a launch string from the plan's JSON, first creating the nested
 * download info from the plan's own fields if it is null. That step changes the object, so equals,
 * hashCode and later JSON output can differ before and after the first call. Each method times its
 * own body and prints only past a fixed threshold; the returned value never depends on this.
 */
package com.telmeno.core.adcore.ad.adsources.zhike_ad.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.vipgift.StringDecryptor;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;
import com.telmeno.core.common.CommonAdDownloadInfo;

import java.io.Serializable;

import unnamed.SceneAdLauncher;

public class AdPlanDto implements Serializable {
    /**
     * Bound to the "planId" key. It is one of the string fields that equals and hashCode compare
     * null-safely, so two plans that both lack a planId still count as equal on this field.
     */
    @JSONField(name = "planId")
    private String planId;

    @JSONField(name = "prdId")
    private String prdId;
    /**
     * A primitive int, so a plan built without this value holds 0, and equals compares it with !=
     * instead of a null-safe check.
     */
    @JSONField(name = "adType")
    private int adType;

    @JSONField(name = "materialId")
    private String materialId;

    @JSONField(name = "creativeId")
    private String creativeId;
    @JSONField(name = "appName")
    private String appName;

    /**
     * Read directly by effectiveDownload and copied into the download info that makeDownLoadLaunch
     * builds when none is present. Changing it later does not update an info object that already
     * exists.
     */
    @JSONField(name = "downloadLink")
    private String downloadLink;

    /**
     * Paired with downloadLink. effectiveDownload needs both to be non-empty, and
     * makeDownLoadLaunch copies this value into a newly built download info.
     */
    @JSONField(name = "packageName")
    private String packageName;

    /**
     * A primitive like adType, so it is 0 when unset and is compared with != in equals and added
     * directly into hashCode.
     */
    @JSONField(name = "adStyle")
    private int adStyle;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "icon")
    private String icon;
    @JSONField(name = "imageUrl")
    private String imageUrl;
    @JSONField(name = "remark")
    private String remark;
    @JSONField(name = "adTag")
    private String adTag;
    /**
     * equals compares this with Double.compare, so NaN equals NaN, but 0.0 and -0.0 are different
     * values. hashCode uses doubleToLongBits, which draws the same distinctions, so the two
     * methods stay consistent.
     */
    @JSONField(name = "")
    private double promotionPrdEcpm;
    /**
     * May be null until makeDownLoadLaunch fills it from appName, packageName and downloadLink.
     * Once it is set, that method keeps it as it is, even if those fields change afterwards.
     */
    @JSONField(name = "commonAdDownloadInfo")
    private CommonAdDownloadInfo commonAdDownloadInfo;

    /**
     * Compared and hashed through its own equals and hashCode, so the plan's equality depends on
     * how that type defines them.
     */
    @JSONField(name = "statisticsAdBean")
    private StatisticsAdBean statisticsAdBean;



    /**
     * Lets equals refuse a match when the other object's class does not accept this one. equals
     * calls it on the other object with this as the argument, so a subclass that overrides it can
     * keep equality symmetric.
     */
    protected boolean canEqual(final Object other) {
        // Every method here follows the same pattern: record the start time, do the work, then
        // print the elapsed milliseconds with a message only when the elapsed time exceeds the
        // constant. The result is computed before the check and returned unchanged.
        long startTime = System.currentTimeMillis();
        boolean data = other instanceof AdPlanDto;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return data;
    }



    /**
     * Checks run in a fixed order: identity first, then type and canEqual, then the three
     * primitives, then the twelve strings, then the two nested objects. The first mismatch returns
     * false, so a plan that differs in adType returns without reading any string.
     */
    @Override
    public boolean equals(final Object o) {
        long startTime = System.currentTimeMillis();
        // The same reference is equal at once, which also covers an object whose fields hold
        // values such as NaN.
        if (o == this) {
            long time = System.currentTimeMillis() - startTime;
            if (time > 1671781159694L){
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }

            return true;
        }
        // A null argument fails instanceof, so equals(null) returns false here and never reaches a
        // getter on the other object.
        if (!(o instanceof AdPlanDto)) {
            long time = System.currentTimeMillis() - startTime;
            if (time > 1671781159694L){
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }

            return false;
        }
        final AdPlanDto other = (AdPlanDto) o;
        // Asks the other object rather than this one, so a subclass that narrows canEqual can
        // reject a plain AdPlanDto even when every field matches.
        if (!other.canEqual(this)) {
            long time = System.currentTimeMillis() - startTime;
            if (time > 1671781159694L){
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }

            return false;
        }
        if (this.getAdType() != other.getAdType()) {
            long time = System.currentTimeMillis() - startTime;
            if (time > 1671781159694L){
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            return false;
        }
        if (this.getAdStyle() != other.getAdStyle()) {
            long time = System.currentTimeMillis() - startTime;
            if (time > 1671781159694L){
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }

            return false;
        }
        // Double.compare is used here, not ==. For example, two plans whose ecpm is NaN pass this
        // step, while 0.0 against -0.0 returns false.
        if (Double.compare(this.getPromotionPrdEcpm(), other.getPromotionPrdEcpm()) != 0) {
            long time = System.currentTimeMillis() - startTime;
            if (time > 1671781159694L){
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }

            return false;
        }
        final String this$planId = this.getPlanId();
        final String other$planId = other.getPlanId();
        // This is the null-safe rule for every reference field below. If both are null the field
        // matches, if only one is null it fails, and otherwise String.equals decides. For example,
        // a null planId against "" returns false.
        if (this$planId == null ? other$planId != null : !this$planId.equals(other$planId)) {
            long time = System.currentTimeMillis() - startTime;
            if (time > 1671781159694L){
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            return false;
        }
        final String this$prdId = this.getPrdId();
        final String other$prdId = other.getPrdId();
        if (this$prdId == null ? other$prdId != null : !this$prdId.equals(other$prdId)) {
            long time = System.currentTimeMillis() - startTime;
            if (time > 1671781159694L){
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            return false;
        }
        final String this$materialId = this.getMaterialId();
        final String other$materialId = other.getMaterialId();
        if (this$materialId == null ? other$materialId != null : !this$materialId.equals(other$materialId)) {
            long time = System.currentTimeMillis() - startTime;
            if (time > 1671781159694L){
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            return false;
        }
        final String this$creativeId = this.getCreativeId();
        final String other$creativeId = other.getCreativeId();
        if (this$creativeId == null ? other$creativeId != null : !this$creativeId.equals(other$creativeId)) {
            long time = System.currentTimeMillis() - startTime;
            if (time > 1671781159694L){
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            return false;
        }
        final String this$appName = this.getAppName();
        final String other$appName = other.getAppName();
        if (this$appName == null ? other$appName != null : !this$appName.equals(other$appName)) {
            long time = System.currentTimeMillis() - startTime;
            if (time > 1671781159694L){
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            return false;
        }
        final String this$downloadLink = this.getDownloadLink();
        final String other$downloadLink = other.getDownloadLink();
        if (this$downloadLink == null ? other$downloadLink != null : !this$downloadLink.equals(other$downloadLink)) {
            long time = System.currentTimeMillis() - startTime;
            if (time > 1671781159694L){
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            return false;
        }
        final String this$packageName = this.getPackageName();
        final String other$packageName = other.getPackageName();
        if (this$packageName == null ? other$packageName != null : !this$packageName.equals(other$packageName)) {
            long time = System.currentTimeMillis() - startTime;
            if (time > 1671781159694L){
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            return false;
        }
        final String this$title = this.getTitle();
        final String other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) {
            long time = System.currentTimeMillis() - startTime;
            if (time > 1671781159694L){
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            return false;
        }
        final String this$icon = this.getIcon();
        final String other$icon = other.getIcon();
        if (this$icon == null ? other$icon != null : !this$icon.equals(other$icon)) {
            long time = System.currentTimeMillis() - startTime;
            if (time > 1671781159694L){
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            return false;
        }
        final String this$imageUrl = this.getImageUrl();
        final String other$imageUrl = other.getImageUrl();
        if (this$imageUrl == null ? other$imageUrl != null : !this$imageUrl.equals(other$imageUrl)) {
            long time = System.currentTimeMillis() - startTime;
            if (time > 1671781159694L){
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            return false;
        }
        final String this$remark = this.getRemark();
        final String other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) {
            long time = System.currentTimeMillis() - startTime;
            if (time > 1671781159694L){
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            return false;
        }
        final String this$adTag = this.getAdTag();
        final String other$adTag = other.getAdTag();
        if (this$adTag == null ? other$adTag != null : !this$adTag.equals(other$adTag)) {
            long time = System.currentTimeMillis() - startTime;
            if (time > 1671781159694L){
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            return false;
        }
        final CommonAdDownloadInfo this$commonAdDownloadInfo = this.getCommonAdDownloadInfo();
        final CommonAdDownloadInfo other$commonAdDownloadInfo = other.getCommonAdDownloadInfo();
        // The nested download info is compared through its own equals. A plan whose info was
        // filled by makeDownLoadLaunch no longer equals an otherwise identical plan whose info is
        // still null.
        if (this$commonAdDownloadInfo == null ? other$commonAdDownloadInfo != null
                : !this$commonAdDownloadInfo.equals(other$commonAdDownloadInfo)) {
            long time = System.currentTimeMillis() - startTime;
            if (time > 1671781159694L){
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            return false;
        }
        final StatisticsAdBean this$statisticsAdBean = this.getStatisticsAdBean();
        final StatisticsAdBean other$statisticsAdBean = other.getStatisticsAdBean();
        if (this$statisticsAdBean == null ? other$statisticsAdBean != null
                : !this$statisticsAdBean.equals(other$statisticsAdBean)) {
            long time = System.currentTimeMillis() - startTime;
            if (time > 1671781159694L){
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            return false;
        }
        // Reaching here means every field matched under the rules above.
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return true;
    }

    /**
     * Combines the same fields that equals compares, in the same order, so equal plans give equal
     * hashes. Start from 1, then for each field multiply by 59 and add that field's hash. The int
     * arithmetic wraps on overflow, which keeps the result well defined.
     */
    @Override
    public int hashCode() {
        long startTime = System.currentTimeMillis();
        int result = 1;
        // Worked example: with adType 1 and adStyle 2, the result goes from 1 to 1*59+1 = 60, then
        // to 60*59+2 = 3542 before the ecpm is mixed in.
        result = result * 59 + this.getAdType();
        result = result * 59 + this.getAdStyle();
        final long $promotionPrdEcpm = Double.doubleToLongBits(this.getPromotionPrdEcpm());
        // Folds the 64-bit pattern of the double into an int by XOR-ing the high 32 bits with the
        // low 32 bits. Equal doubles under Double.compare therefore hash the same.
        result = result * 59 + (int) ($promotionPrdEcpm >>> 32 ^ $promotionPrdEcpm);
        final Object $planId = this.getPlanId();
        // A null field adds the constant 43 instead of calling hashCode, so plans with missing
        // strings still hash without failing.
        result = result * 59 + (($planId == null) ? 43 : $planId.hashCode());
        final Object $prdId = this.getPrdId();
        result = result * 59 + (($prdId == null) ? 43 : $prdId.hashCode());
        final Object $materialId = this.getMaterialId();
        result = result * 59 + (($materialId == null) ? 43 : $materialId.hashCode());
        final Object $creativeId = this.getCreativeId();
        result = result * 59 + (($creativeId == null) ? 43 : $creativeId.hashCode());
        final Object $appName = this.getAppName();
        result = result * 59 + (($appName == null) ? 43 : $appName.hashCode());
        final Object $downloadLink = this.getDownloadLink();
        result = result * 59 + (($downloadLink == null) ? 43 : $downloadLink.hashCode());
        final Object $packageName = this.getPackageName();
        result = result * 59 + (($packageName == null) ? 43 : $packageName.hashCode());
        final Object $title = this.getTitle();
        result = result * 59 + (($title == null) ? 43 : $title.hashCode());
        final Object $icon = this.getIcon();
        result = result * 59 + (($icon == null) ? 43 : $icon.hashCode());
        final Object $imageUrl = this.getImageUrl();
        result = result * 59 + (($imageUrl == null) ? 43 : $imageUrl.hashCode());
        final Object $remark = this.getRemark();
        result = result * 59 + (($remark == null) ? 43 : $remark.hashCode());
        final Object $adTag = this.getAdTag();
        result = result * 59 + (($adTag == null) ? 43 : $adTag.hashCode());
        final Object $commonAdDownloadInfo = this.getCommonAdDownloadInfo();
        // A download info filled in by makeDownLoadLaunch changes this term, so the hash of a plan
        // kept in a HashSet or HashMap key changes after that call.
        result = result * 59 + (($commonAdDownloadInfo == null) ? 43 : $commonAdDownloadInfo.hashCode());
        final Object $statisticsAdBean = this.getStatisticsAdBean();
        result = result * 59 + (($statisticsAdBean == null) ? 43 : $statisticsAdBean.hashCode());
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return result;
    }

    /**
     * The setters only assign, without any checks. Changing a field of a plan already stored in a
     * hashed collection changes its hash and can make it unreachable there.
     */
    public void setAdStyle(final int adStyle) {
        long startTime = System.currentTimeMillis();
        this.adStyle = adStyle;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    public void setAdTag(final String adTag) {
        long startTime = System.currentTimeMillis();
        this.adTag = adTag;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    public void setAdType(final int adType) {
        long startTime = System.currentTimeMillis();
        this.adType = adType;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    public void setAppName(final String appName) {
        long startTime = System.currentTimeMillis();
        this.appName = appName;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Passing null here makes the next makeDownLoadLaunch rebuild the info from the plan's current
     * appName, packageName and downloadLink.
     */
    public void setCommonAdDownloadInfo(final CommonAdDownloadInfo commonAdDownloadInfo) {
        long startTime = System.currentTimeMillis();
        this.commonAdDownloadInfo = commonAdDownloadInfo;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    public void setCreativeId(final String creativeId) {
        long startTime = System.currentTimeMillis();
        this.creativeId = creativeId;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Affects effectiveDownload at once, but not an existing commonAdDownloadInfo, which still
     * holds the URL it was built with.
     */
    public void setDownloadLink(final String downloadLink) {
        long startTime = System.currentTimeMillis();
        this.downloadLink = downloadLink;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    public void setIcon(final String icon) {
        long startTime = System.currentTimeMillis();
        this.icon = icon;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    public void setImageUrl(final String imageUrl) {
        long startTime = System.currentTimeMillis();
        this.imageUrl = imageUrl;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    public void setMaterialId(final String materialId) {
        long startTime = System.currentTimeMillis();
        this.materialId = materialId;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Like setDownloadLink, this feeds effectiveDownload directly, and it only reaches the
     * download info if that info is rebuilt.
     */
    public void setPackageName(final String packageName) {
        long startTime = System.currentTimeMillis();
        this.packageName = packageName;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    public void setPlanId(final String planId) {
        long startTime = System.currentTimeMillis();
        this.planId = planId;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    public void setPrdId(final String prdId) {
        long startTime = System.currentTimeMillis();
        this.prdId = prdId;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Any double is accepted, including NaN and negative values. See the field note for how these
     * behave in equals and hashCode.
     */
    public void setPromotionPrdEcpm(final double promotionPrdEcpm) {
        long startTime = System.currentTimeMillis();
        this.promotionPrdEcpm = promotionPrdEcpm;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    public void setRemark(final String remark) {
        long startTime = System.currentTimeMillis();
        this.remark = remark;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Replaces the nested statistics object as a reference. The plan then compares, hashes and
     * serialises whatever that object holds.
     */
    public void setStatisticsAdBean(final StatisticsAdBean statisticsAdBean) {
        long startTime = System.currentTimeMillis();
        this.statisticsAdBean = statisticsAdBean;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    public void setTitle(final String title) {
        long startTime = System.currentTimeMillis();
        this.title = title;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Joins every field, each preceded by a decrypted label, into one string. Null fields appear
     * as "null", numbers use their default string form, and the two nested objects contribute
     * their own toString.
     */
    @Override
    public String toString() {
        long startTime = System.currentTimeMillis();
        String data = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +
                this.getPlanId() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.getPrdId() +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.getAdType() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +
                this.getMaterialId() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.getCreativeId() +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.getAppName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +
                this.getDownloadLink() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.getPackageName()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.getAdStyle() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +
                this.getTitle() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.getIcon() +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.getImageUrl() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +
                this.getRemark() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.getAdTag() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.getPromotionPrdEcpm() + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + this.getCommonAdDownloadInfo() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +
                this.getStatisticsAdBean() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159695L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return data;
    }

    /**
     * The getters return the field as stored, which is what equals, hashCode, toString and JSON
     * serialisation read. Overriding one in a subclass changes all of them.
     */
    public String getPlanId() {
        long startTime = System.currentTimeMillis();
        String data = this.planId;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return data;
    }

    public String getPrdId() {
        long startTime = System.currentTimeMillis();
        String data = this.prdId;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return data;
    }

    /**
     * Returns 0 when adType was never set, because the field is a primitive.
     */
    public int getAdType() {
        long startTime = System.currentTimeMillis();
        int data = this.adType;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return data;
    }

    public String getMaterialId() {
        long startTime = System.currentTimeMillis();
        String data = this.materialId;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return data;
    }

    public String getCreativeId() {
        long startTime = System.currentTimeMillis();
        String data = this.creativeId;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return data;
    }

    public String getAppName() {
        long startTime = System.currentTimeMillis();
        String data = this.appName;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return data;
    }

    public String getDownloadLink() {
        long startTime = System.currentTimeMillis();
        String data = this.downloadLink;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return data;
    }

    public String getPackageName() {
        long startTime = System.currentTimeMillis();
        String data = this.packageName;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return data;
    }

    public int getAdStyle() {
        long startTime = System.currentTimeMillis();
        int data = this.adStyle;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return data;
    }

    public String getTitle() {
        long startTime = System.currentTimeMillis();
        String data = this.title;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return data;
    }

    public String getIcon() {
        long startTime = System.currentTimeMillis();
        String data = this.icon;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return data;
    }

    public String getImageUrl() {
        long startTime = System.currentTimeMillis();
        String data = this.imageUrl;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return data;
    }

    public String getRemark() {
        long startTime = System.currentTimeMillis();
        String data = this.remark;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return data;
    }

    public String getAdTag() {
        long startTime = System.currentTimeMillis();
        String data = this.adTag;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return data;
    }

    /**
     * Returns the raw double, so NaN or -0.0 stored by the setter comes back unchanged.
     */
    public double getPromotionPrdEcpm() {
        long startTime = System.currentTimeMillis();
        double data = this.promotionPrdEcpm;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return data;
    }

    /**
     * Returns the stored reference itself, so changes made through it are seen by this plan's
     * equals, hashCode and JSON. It is null until set or until makeDownLoadLaunch builds it.
     */
    public CommonAdDownloadInfo getCommonAdDownloadInfo() {
        long startTime = System.currentTimeMillis();
        CommonAdDownloadInfo data = this.commonAdDownloadInfo;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return data;
    }

    public StatisticsAdBean getStatisticsAdBean() {
        long startTime = System.currentTimeMillis();
        StatisticsAdBean data = this.statisticsAdBean;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return data;
    }

    /**
     * True only when both downloadLink and packageName are neither null nor "". TextUtils.isEmpty
     * treats null and the empty string alike, but a single space counts as present. For example,
     * link "a" with package null gives false. It reads the plan's fields, not
     * commonAdDownloadInfo.
     */
    public boolean effectiveDownload() {
        long startTime = System.currentTimeMillis();
        boolean available = !TextUtils.isEmpty(downloadLink)
                && !TextUtils.isEmpty(packageName);
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return available;
    }

    /**
     * Fills in the download info from this plan's own fields when it is missing,
     * then builds the launch string from this object's JSON.
     */
    public String makeDownLoadLaunch() {
        // Mutates this plan before building the string, so calling it changes how the object
        // compares and hashes from then on.
        long startTime = System.currentTimeMillis();
        // Runs only on the first call, or after the info was set back to null. An info that
        // already exists is used as it is, even if its values differ from the plan's own fields.
        if (this.commonAdDownloadInfo == null) {
            CommonAdDownloadInfo commonAdDownloadInfo = new CommonAdDownloadInfo();
            commonAdDownloadInfo.setAppName(this.appName);
            commonAdDownloadInfo.setPackageName(this.packageName);
            // The built info has its notify flag set to false. An info supplied from JSON or
            // through the setter keeps whatever flag it carries.
            commonAdDownloadInfo.setNeedNotify(false);
            commonAdDownloadInfo.setDownloadUrl(this.downloadLink);
            // Storing it on the plan puts it into the JSON produced just below and keeps it for
            // later calls. A second call therefore reuses it rather than copying the fields again.
            this.commonAdDownloadInfo = commonAdDownloadInfo;
        }
        // Serialises the whole plan through fastjson, using the annotated key names, so the output
        // includes the download info just ensured and the statistics bean. That JSON is passed
        // with a decrypted first argument to SceneAdLauncher.build, whose result is returned.
        String data = SceneAdLauncher.build(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), JSON.toJSONString(this));
        long time = System.currentTimeMillis() - startTime;
        if (time > 1671781159694L){
            System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return data;
    }
}
