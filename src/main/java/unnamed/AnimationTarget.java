/*
 * Combines AnimationCallback and a Lottie model interface into one type, adding no members.
 */
package unnamed;

public interface AnimationTarget extends AnimationCallback, com.airbnb.lottie.model.e {

}
