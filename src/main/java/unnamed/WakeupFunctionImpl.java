/*
 * Single FunctionWakeup entry point that wraps the Um and Mob handlers. Both handlers are built
 * with this object, so the Um class loading happens at construction. setEnable updates the Mob
 * handler first and then the Um handler.
 */
package unnamed;

import com.xmiles.sceneadsdk.base.services.function.FunctionUm;
import com.xmiles.sceneadsdk.base.services.function.FunctionWakeup;
import com.xmiles.sceneadsdk.keeplive.MobAppActiveListener;

public final class WakeupFunctionImpl extends WakeupHandler implements FunctionWakeup {

    private final UmWakeupHandler umWakeup = new UmWakeupHandler();
    private final MobWakeupHandler mobWakeup = new MobWakeupHandler();
    @Override
    public boolean isMob() {
        return MobAppActiveListener.isActiveByMob();
    }

    @Override
    public boolean isUMeng() {
        return umWakeup.isWakeup();
    }

    @Override
    public void registerWakeupListener() {
        umWakeup.registerListener();
    }

    /**
     * 同时设置两个的唤醒状态
     * @param isEnable 设置唤醒状态
     */
    @Override
    public void setEnable(boolean isEnable) {
        mobWakeup.setEnable(isEnable);
        umWakeup.setEnable(isEnable);
    }

    public FunctionUm getUmFunction(){
        return umWakeup.getWakeupFunction();
    }

    @Override
    protected String getType() {
        // Returns null because this wrapper only delegates and never reports events of its own.
        return null;
    }
}
