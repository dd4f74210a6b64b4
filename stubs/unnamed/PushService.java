/*
 * Stand-in for the push SDK (not available here): it keeps the last message it delivered, which is none unless
 * something calls receive(), as the SDK's receiver does when a push arrives.
 */
package unnamed;

import com.syvetor.business.push.PushEvent;

import org.greenrobot.eventbus.EventBus;

public class PushService {

    private String message;

    /**
     * A push arrives.
     */
    public synchronized void receive(String message) {
        this.message = message;
        EventBus.getDefault().post(new PushEvent(PushEvent.TYPE_MESSAGE));
    }

    /**
     * @return the last push message (JSON), or null
     */
    public synchronized String getPushMessage() {
        return message;
    }

    /**
     * @return the last push, as the pages read it (JSON), or null
     */
    public String getPushInfo() {
        return getPushMessage();
    }
}
