/*
 * A single instance is created eagerly. proceed starts the shared ActivationHelper, and the class
 * keeps no state of its own.
 */
package unnamed;

/**
 * The launch of an attributed user goes on once its permission step is over: the activation is reported with
 * what the user granted.
 */
public class StartupFlowManager {

    private static final StartupFlowManager INSTANCE = new StartupFlowManager();

    public static StartupFlowManager get() {
        return INSTANCE;
    }

    public void proceed() {
        ActivationHelper.getInstance().start();
    }
}
