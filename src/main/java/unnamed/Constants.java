/*
 * Groups string constants in nested interfaces; each value comes from StringDecoder.decode when
 * its interface is initialized.
 */
package unnamed;

import com.xmiles.vipgift.StringDecoder;

public interface Constants {

    interface Names {
        String key = StringDecoder.decode("");
        interface Fields {
            String value = StringDecoder.decode("");
        }
    }

    interface Keys {
        String key = StringDecoder.decode("");
        interface Values {
            String value = StringDecoder.decode("");
        }
    }

}
