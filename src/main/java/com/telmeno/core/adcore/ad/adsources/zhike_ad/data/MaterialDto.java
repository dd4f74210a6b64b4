/*
 * Serializable bean holding one ad material's text, media references and id. Lombok supplies the
 * setters, getters, equals and hashCode, and the hand-written button getter adds a fallback that
 * toString also uses.
 */
package com.telmeno.core.adcore.ad.adsources.zhike_ad.data;

import android.text.TextUtils;

import com.syvetor.vipgift.StringDecryptor;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@EqualsAndHashCode
public class MaterialDto implements Serializable {
    private String button;
    private String detail;
    private String icons;
    private int id;
    private String image;
    private String label;
    private String video;

    @Override
    public String toString() {
        // Interleaves decrypted literals with each field. It reads button through getButton, so
        // the fallback appears instead of a null or empty value.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getButton()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getDetail()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getIcons()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getImage()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getLabel()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getVideo()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getId()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getButton() {
        // Returns the decrypted default when button is null or empty. Because this getter exists,
        // Lombok does not generate its own for button.
        return TextUtils.isEmpty(button) ? StringDecryptor.decrypt(new byte[]{}, new byte[]{}) : button;
    }
}
