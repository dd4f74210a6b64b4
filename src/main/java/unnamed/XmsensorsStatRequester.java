/*
 * A statistics requester whose upload path is its fixed path constant passed through
 * getHostXmsensors from the base network controller.
 */
package unnamed;

import android.content.Context;

import com.xmiles.vipgift.StringDecoder;

public final class XmsensorsStatRequester extends BaseStatRequester {

    private static final String URL_PATH = StringDecoder.decode("");

    public XmsensorsStatRequester(Context context) {
        super(context);
    }

    @Override
    protected String getUrlPath() {
        return getHostXmsensors(URL_PATH);
    }
}
