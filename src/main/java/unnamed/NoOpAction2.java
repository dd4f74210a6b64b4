/*
 * Never claims a command: canHandle returns false for any input.
 */
package unnamed;

import android.content.Context;

public class NoOpAction2 extends AbstractChainHandler {
    @Override
    public boolean canHandle(Context context, String deepLink) {
        return false;
    }
}
