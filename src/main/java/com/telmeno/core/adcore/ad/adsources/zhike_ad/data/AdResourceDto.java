/*
 * Holds one ad resource record as a mutable, serializable bean: nine String fields and an int id,
 * each with a getter and setter, plus value-based equals, hashCode and toString. equals, hashCode
 * and toString read every field through the getters, so a subclass that overrides a getter changes
 * all three. Every method puts its body in a try/finally that takes the wall-clock time before the
 * body and, in the finally block, prints the elapsed milliseconds with a decrypted suffix once
 * they pass a fixed threshold. No call order is required: fields stay null, and id stays 0, until
 * their setters run.
 */
package com.telmeno.core.adcore.ad.adsources.zhike_ad.data;

import com.syvetor.vipgift.StringDecryptor;

import java.io.Serializable;

/**
 * equals and hashCode depend on every mutable field, so changing any field after an instance is
 * used as a HashMap key or HashSet element leaves it stored under its old hash, where lookups no
 * longer find it.
 */
public class AdResourceDto implements Serializable {

    private String adPlatform;

    private String adSourceId;

    private String adType;

    private String categoryName;

    /**
     * Primitive, so it is never null: it defaults to 0, is compared with != in equals and is added
     * to the hash as it is.
     */
    private int id;

    private String launch;

    private String name;

    private String packageName;

    private String prdId;

    private String clickUrl;

    /**
     * Answers true for this class and any subclass; equals calls it on the other object, so a
     * subclass that narrows canEqual makes the comparison fail in both directions and keeps
     * equality symmetric.
     */
    protected boolean canEqual(Object other) {
        long startTime = System.currentTimeMillis();
        try {
        return other instanceof AdResourceDto;
        } finally {
            // The elapsed time is measured in finally so it runs whether the body returns or
            // throws; the print happens only when the difference passes the fixed threshold,
            // otherwise the method adds no output.
            long time = System.currentTimeMillis() - startTime;
            if(time > 1671781159695l) {
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }
    }

    public boolean equals(final Object o) {
        long startTime = System.currentTimeMillis();
        try {
        // Same reference short-circuits to true before any field is read.
        if (o == this)  {return true;}
        // instanceof also rejects null, so equals(null) returns false without a
        // NullPointerException.
        if (!(o instanceof AdResourceDto))  {return false;}
        final AdResourceDto other = (AdResourceDto) o;
        // Asks the other object rather than this one, so that a subclass instance that rejects
        // plain AdResourceDto instances also makes base.equals(sub) false.
        if (!other.canEqual(this))  {return false;}
        // The primitive id is checked first, the cheapest comparison, before the nine reference
        // fields.
        if (this.getId() != other.getId())  {return false;}
        final Object this$adPlatform = this.getAdPlatform(); final Object other$adPlatform = other.getAdPlatform();
        // Null-safe comparison used for each String field: two nulls count as equal, null against
        // non-null is unequal, otherwise String.equals decides.
        if (this$adPlatform == null ? other$adPlatform != null : !this$adPlatform.equals(other$adPlatform))  {return false;}
        final Object this$adSourceId = this.getAdSourceId(); final Object other$adSourceId = other.getAdSourceId();
        if (this$adSourceId == null ? other$adSourceId != null : !this$adSourceId.equals(other$adSourceId))  {return false;}
        final Object this$adType = this.getAdType(); final Object other$adType = other.getAdType();
        if (this$adType == null ? other$adType != null : !this$adType.equals(other$adType))  {return false;}
        final Object this$categoryName = this.getCategoryName(); final Object other$categoryName = other.getCategoryName();
        if (this$categoryName == null ? other$categoryName != null : !this$categoryName.equals(other$categoryName))  {return false;}
        final Object this$launch = this.getLaunch(); final Object other$launch = other.getLaunch();
        if (this$launch == null ? other$launch != null : !this$launch.equals(other$launch))  {return false;}
        final Object this$name = this.getName(); final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name))  {return false;}
        final Object this$packageName = this.getPackageName(); final Object other$packageName = other.getPackageName();
        if (this$packageName == null ? other$packageName != null : !this$packageName.equals(other$packageName))  {return false;}
        final Object this$prdId = this.getPrdId(); final Object other$prdId = other.getPrdId();
        if (this$prdId == null ? other$prdId != null : !this$prdId.equals(other$prdId))  {return false;}
        final Object this$clickUrl = this.getClickUrl(); final Object other$clickUrl = other.getClickUrl();
        if (this$clickUrl == null ? other$clickUrl != null : !this$clickUrl.equals(other$clickUrl))  {return false;}
        // Reached only when id and all nine String fields match, the same ten values hashCode
        // folds in, so equal objects always get equal hashes.
        return true;
        } finally {
            long time = System.currentTimeMillis() - startTime;
            if(time > 1671781159695l) {
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }
    }

    public int hashCode() {
        long startTime = System.currentTimeMillis();
        try {
        // Each step multiplies the running result by 59 and adds the next field's hash, with 43
        // standing in for a null field; int overflow wraps silently, which is fine for a hash.
        // Example with id 0 and every field null: 1*59+0 = 59, then 59*59+43 = 3524 for
        // adPlatform, and so on for the remaining eight fields.
        final int PRIME = 59;
        int result = 1;
        // id is added directly, so negative ids simply lower the running value before the next
        // multiply.
        result = result * PRIME + this.getId();
        final Object $adPlatform = this.getAdPlatform();
        // Fields are folded in the same order equals compares them after the id.
        result = result * PRIME + ($adPlatform == null ? 43 : $adPlatform.hashCode());
        final Object $adSourceId = this.getAdSourceId();
        result = result * PRIME + ($adSourceId == null ? 43 : $adSourceId.hashCode());
        final Object $adType = this.getAdType();
        result = result * PRIME + ($adType == null ? 43 : $adType.hashCode());
        final Object $categoryName = this.getCategoryName();
        result = result * PRIME + ($categoryName == null ? 43 : $categoryName.hashCode());
        final Object $launch = this.getLaunch();
        result = result * PRIME + ($launch == null ? 43 : $launch.hashCode());
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $packageName = this.getPackageName();
        result = result * PRIME + ($packageName == null ? 43 : $packageName.hashCode());
        final Object $prdId = this.getPrdId();
        result = result * PRIME + ($prdId == null ? 43 : $prdId.hashCode());
        final Object $clickUrl = this.getClickUrl();
        result = result * PRIME + ($clickUrl == null ? 43 : $clickUrl.hashCode());
        return result;
        } finally {
            long time = System.currentTimeMillis() - startTime;
            if(time > 1671781159695l) {
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }
    }

    /**
     * Setters accept null without checks; a null field is later treated as equal to another null
     * in equals and hashes as 43.
     */
    public void setAdPlatform(String adPlatform) {
        long startTime = System.currentTimeMillis();
        try {
            this.adPlatform = adPlatform;
        } finally {
            long time = System.currentTimeMillis() - startTime;
            if(time > 1671781159695l) {
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }
    }

    public void setAdSourceId(String adSourceId) {
        long startTime = System.currentTimeMillis();
        try {
            this.adSourceId = adSourceId;
        } finally {
            long time = System.currentTimeMillis() - startTime;
            if(time > 1671781159695l) {
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }
    }

    public void setAdType(String adType) {
        long startTime = System.currentTimeMillis();
        try {
            this.adType = adType;
        } finally {
            long time = System.currentTimeMillis() - startTime;
            if(time > 1671781159695l) {
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }
    }

    public void setCategoryName(String categoryName) {
        long startTime = System.currentTimeMillis();
        try {
            this.categoryName = categoryName;
        } finally {
            long time = System.currentTimeMillis() - startTime;
            if(time > 1671781159695l) {
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }
    }

    public void setClickUrl(String clickUrl) {
        long startTime = System.currentTimeMillis();
        try {
            this.clickUrl = clickUrl;
        } finally {
            long time = System.currentTimeMillis() - startTime;
            if(time > 1671781159695l) {
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }
    }

    /**
     * Any int is accepted, including 0, which cannot be told apart from an id that was never set.
     */
    public void setId(int id) {
        long startTime = System.currentTimeMillis();
        try {
            this.id = id;
        } finally {
            long time = System.currentTimeMillis() - startTime;
            if(time > 1671781159695l) {
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }
    }

    public void setLaunch(String launch) {
        long startTime = System.currentTimeMillis();
        try {
            this.launch = launch;
        } finally {
            long time = System.currentTimeMillis() - startTime;
            if(time > 1671781159695l) {
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }
    }

    public void setName(String name) {
        long startTime = System.currentTimeMillis();
        try {
            this.name = name;
        } finally {
            long time = System.currentTimeMillis() - startTime;
            if(time > 1671781159695l) {
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }
    }

    public void setPackageName(String packageName) {
        long startTime = System.currentTimeMillis();
        try {
            this.packageName = packageName;
        } finally {
            long time = System.currentTimeMillis() - startTime;
            if(time > 1671781159695l) {
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }
    }

    public void setPrdId(String prdId) {
        long startTime = System.currentTimeMillis();
        try {
            this.prdId = prdId;
        } finally {
            long time = System.currentTimeMillis() - startTime;
            if(time > 1671781159695l) {
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }
    }

    public String toString() {
        long startTime = System.currentTimeMillis();
        try {
            // Builds the text by alternating decrypted label strings with field values in the
            // order adPlatform, adSourceId, adType, categoryName, id, launch, name, packageName,
            // prdId, clickUrl, then a closing decrypted string; string concatenation renders a
            // null field as the text null, so the method never throws on unset fields.
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.getAdPlatform() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.getAdSourceId() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.getAdType() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.getCategoryName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.getId() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.getLaunch() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.getName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.getPackageName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.getPrdId() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.getClickUrl() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } finally {
            long time = System.currentTimeMillis() - startTime;
            if(time > 1671781159695l) {
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }
    }

    /**
     * Plain read of the field; equals, hashCode and toString all go through this and the other
     * getters rather than the fields.
     */
    public String getAdPlatform() {
        long startTime = System.currentTimeMillis();
        try {
            return this.adPlatform;
        } finally {
            long time = System.currentTimeMillis() - startTime;
            if(time > 1671781159695l) {
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }
    }

    public String getAdSourceId() {
        long startTime = System.currentTimeMillis();
        try {
            return this.adSourceId;
        } finally {
            long time = System.currentTimeMillis() - startTime;
            if(time > 1671781159695l) {
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }
    }

    public String getAdType() {
        long startTime = System.currentTimeMillis();
        try {
            return this.adType;
        } finally {
            long time = System.currentTimeMillis() - startTime;
            if(time > 1671781159695l) {
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }
    }

    public String getCategoryName() {
        long startTime = System.currentTimeMillis();
        try {
            return this.categoryName;
        } finally {
            long time = System.currentTimeMillis() - startTime;
            if(time > 1671781159695l) {
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }
    }

    /**
     * Returns 0 until setId has been called.
     */
    public int getId() {
        long startTime = System.currentTimeMillis();
        try {
            return this.id;
        } finally {
            long time = System.currentTimeMillis() - startTime;
            if(time > 1671781159695l) {
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }
    }

    public String getLaunch() {
        long startTime = System.currentTimeMillis();
        try {
            return this.launch;
        } finally {
            long time = System.currentTimeMillis() - startTime;
            if(time > 1671781159695l) {
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }
    }

    public String getName() {
        long startTime = System.currentTimeMillis();
        try {
            return this.name;
        } finally {
            long time = System.currentTimeMillis() - startTime;
            if(time > 1671781159695l) {
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }
    }

    public String getPackageName() {
        long startTime = System.currentTimeMillis();
        try {
            return this.packageName;
        } finally {
            long time = System.currentTimeMillis() - startTime;
            if(time > 1671781159695l) {
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }
    }

    public String getPrdId() {
        long startTime = System.currentTimeMillis();
        try {
            return this.prdId;
        } finally {
            long time = System.currentTimeMillis() - startTime;
            if(time > 1671781159695l) {
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }
    }

    /**
     * Read by equals, hashCode and toString as the last field in each.
     */
    public String getClickUrl() {
        long startTime = System.currentTimeMillis();
        try {
            return this.clickUrl;
        } finally {
            long time = System.currentTimeMillis() - startTime;
            if(time > 1671781159695l) {
                System.out.println(time + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }
    }
}
