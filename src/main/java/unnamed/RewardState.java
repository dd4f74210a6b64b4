/*
 * Holds a single flag shared across threads; volatile makes every write visible to later reads.
 */
package unnamed;

/**
 * Whether the user earned the reward of the ad page being shown.
 */
public class RewardState {

    public static volatile boolean rewarded;
}
