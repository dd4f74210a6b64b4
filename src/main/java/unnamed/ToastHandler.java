/*
 * Handler wrapper that forwards each message to the wrapped handler and prints, rather than
 * propagates, any exception it throws.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public class ToastHandler extends Handler {
    private Handler delegate;

    public ToastHandler(final Handler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void handleMessage(final Message message) {
        try {
            this.delegate.handleMessage(message);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
