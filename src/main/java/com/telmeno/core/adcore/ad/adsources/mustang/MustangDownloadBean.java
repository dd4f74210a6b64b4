/*
 * Holds one ad-driven download as a Serializable value: its URL, app name, package name, a
 * last-update time and the AdPlanDto it came from. Fields are filled either by the four-argument
 * constructor or by setters; only the setter fills the last-update time. Equality and hashing use
 * downloadUrl alone, so two beans with the same URL match in collections whatever their other
 * fields hold.
 */
package com.telmeno.core.adcore.ad.adsources.mustang;

import android.text.TextUtils;

import com.syvetor.vipgift.StringDecryptor;
import com.telmeno.core.adcore.ad.adsources.zhike_ad.data.AdPlanDto;

import java.io.Serializable;

public class MustangDownloadBean implements Serializable{

    //标记下载唯一值
    private String downloadUrl;

    private String appName;
    private String packageName;
    /**
     * Stays 0 unless setLastUpdateTime is called, because neither constructor sets it; it takes no
     * part in equality.
     */
    private long lastUpdateTime;
    /**
     * Serialized along with the bean; the other class in this package reads AdPlanDto as a
     * Serializable extra.
     */
    private AdPlanDto adPlanDto;

    /**
     * Replaces the plan without touching downloadUrl, so the bean's identity in equals and
     * hashCode does not change.
     */
    public void setAdPlanDto(AdPlanDto adPlanDto){
        long startTime = System.currentTimeMillis();
        this.adPlanDto = adPlanDto;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1671781159690l) {
            System.out.println((endTime - startTime) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    public void setAppName(String appName){
        long startTime = System.currentTimeMillis();
        this.appName = appName;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1671781159690l) {
            System.out.println((endTime - startTime) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Changing the URL changes equals and hashCode. A bean already stored in a HashSet, or used as
     * a HashMap key, will no longer be found after this call.
     */
    public void setDownloadUrl(String downloadUrl){
        long startTime = System.currentTimeMillis();
        this.downloadUrl = downloadUrl;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1671781159690l) {
            System.out.println((endTime - startTime) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Stores the value as given; no unit or range is checked here.
     */
    public void setLastUpdateTime(long lastUpdateTime){
        long startTime = System.currentTimeMillis();
        this.lastUpdateTime = lastUpdateTime;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1671781159690l) {
            System.out.println((endTime - startTime) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    public void setPackageName(String packageName){
        long startTime = System.currentTimeMillis();
        this.packageName = packageName;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1671781159690l) {
            System.out.println((endTime - startTime) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    public String getAppName(){
        long startTime = System.currentTimeMillis();
        String returnString = appName;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1671781159690l) {
            System.out.println((endTime - startTime) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
            return returnString;
    }

    public String getPackageName(){
        long startTime = System.currentTimeMillis();
        String returnString = packageName;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1671781159690l) {
            System.out.println((endTime - startTime) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
            return returnString;
    }

    public String getDownloadUrl(){
        long startTime = System.currentTimeMillis();
        String returnString = downloadUrl;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1671781159690l) {
            System.out.println((endTime - startTime) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
            return returnString;
    }

    /**
     * Returns 0 when the time was never set.
     */
    public long getLastUpdateTime(){
        long startTime = System.currentTimeMillis();
        long returnLong = lastUpdateTime;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1671781159690l) {
            System.out.println((endTime - startTime) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
            return returnLong;
    }

    public AdPlanDto getAdPlanDto(){
        long startTime = System.currentTimeMillis();
        AdPlanDto returnPlan = adPlanDto;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1671781159690l) {
            System.out.println((endTime - startTime) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
            return returnPlan;
    }

    /**
     * Leaves every field at its default, with null references and a time of 0, to be filled by the
     * setters.
     */
    public MustangDownloadBean(){

    }

    /**
     * The arguments come in URL, name, package order, which differs from the field order, and
     * swapping two strings still compiles. lastUpdateTime stays 0.
     */
    public MustangDownloadBean(String downloadUrl, String appName, String packageName, AdPlanDto adPlanDto){
        this.appName = appName;
        this.packageName = packageName;
        this.downloadUrl = downloadUrl;
        this.adPlanDto = adPlanDto;
    }

    @Override
    public boolean equals(Object obj) {
        long startTime = System.currentTimeMillis();
        // Any other MustangDownloadBean matches when the URLs are equal. TextUtils.equals treats
        // two null URLs as equal, so two beans with no URL are equal.
        if(obj instanceof  MustangDownloadBean){
            boolean returnBoolean = TextUtils.equals(this.downloadUrl, ((MustangDownloadBean) obj).downloadUrl);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1671781159690l) {
                System.out.println((endTime - startTime) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            return returnBoolean;
        }
        // Reached only when obj is null or of another type, so Object's identity test returns
        // false here.
        boolean returnBoolean = super.equals(obj);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1671781159690l) {
            System.out.println((endTime - startTime) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return returnBoolean;
    }

    @Override
    public int hashCode() {
        long startTime = System.currentTimeMillis();
        // Hashes only the URL, with null giving 0, which keeps it consistent with equals: beans
        // that are equal by URL share a hash, and two beans with null URLs both hash to 0.
        int returnInt = this.downloadUrl != null ? this.downloadUrl.hashCode() : 0;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1671781159690l) {
            System.out.println((endTime - startTime) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return returnInt;
    }
}
