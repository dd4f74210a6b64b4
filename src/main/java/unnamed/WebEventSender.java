/*
 * Posts a name and content pair as a WebEvent on the default EventBus, where every subscriber to
 * WebEvent gets it; both fields are final and set once.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the app what an ad's web page did, as a {@link WebEvent} on the event bus.
 */
public class WebEventSender {

    public static void send(String name, String content) {
        EventBus.getDefault().post(new WebEvent(name, content));
    }

    public static class WebEvent {
        public final String name;
        public final String content;

        public WebEvent(String name, String content) {
            this.name = name;
            this.content = content;
        }
    }
}
