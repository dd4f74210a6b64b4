/*
 * Static constants filled once when the class first loads: three strings read from resources
 * through AppContext, and the device brand.
 */
package unnamed;

import android.os.Build;

import com.syvetor.business.R;
import com.syvetor.business.utils.AppContext;

/**
 * The app's fixed values: its WeChat identity (res/values/config.xml), the device's brand and the channel whose
 * users skip the ads.
 */
public class AppConstants {

    /**
     * Read at class load, so these values stay fixed for the whole process.
     */
    public static final String WX_APP_ID = AppContext.getContext().getString(R.string.wx_app_id);
    public static final String MINI_PROGRAM_USER_NAME = AppContext.getContext().getString(R.string.wx_mini_program_user_name);
    public static final String SKIP_CHANNEL = AppContext.getContext().getString(R.string.skip_ad_channel);
    /**
     * A null Build.BRAND falls back to an empty string.
     */
    public static final String BRAND = Build.BRAND == null ? "" : Build.BRAND;
}
