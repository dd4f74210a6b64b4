/*
 * Serializable bean describing where an ad came from: its placement, source name and id, style and
 * type. Lombok generates the accessors, equals and hashCode, and toString joins decrypted literals
 * with each field.
 */
package com.telmeno.core.adcore.ad.adsources.zhike_ad.data;

import com.syvetor.vipgift.StringDecryptor;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@EqualsAndHashCode
public class OriginAdInfo implements Serializable {
    private int adPlacement;
    private String adSource;
    private String ad_source_id;
    private int ad_style;
    private String adType;

    @Override
    public String toString() {
        // Each field is read through its generated getter, so placement and style print as decimal
        // numbers and an unset string field prints as null.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getAdPlacement()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getAdSource()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getAd_source_id()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getAd_style()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getAdType()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }
}
