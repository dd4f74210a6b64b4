/*
 * Wakeup handler that passes the enable flag to com.mob.a.a and then reports an event tagged with
 * its type.
 */
package unnamed;

import com.xmiles.vipgift.StringDecoder;

public class MobWakeupHandler extends WakeupHandler {
    @Override
    protected String getType() {
        return StringDecoder.decode("");
    }

    @Override
    public void setEnable(boolean isEnable) {
        com.mob.a.a(isEnable, null);
        reportEvent(StringDecoder.decode(""), getType());
    }
}
