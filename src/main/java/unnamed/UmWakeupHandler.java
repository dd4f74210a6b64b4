/*
 * Wakeup handler backed by a FunctionUm loaded by class name, falling back to SimpleFunctionUmImpl
 * when loading fails. It registers itself as that function's listener, and it ignores a wakeup
 * when it is already awake or the Mob path is active.
 */
package unnamed;

import com.xmiles.sceneadsdk.adcore.core.AdCoreServices;
import com.xmiles.sceneadsdk.base.services.function.FunctionUm;
import com.xmiles.vipgift.StringDecoder;

final class UmWakeupHandler extends WakeupHandler {

    private FunctionUm wakeupFunction;

    UmWakeupHandler(){
        try {
            Class clazz = Class.forName(StringDecoder.decode(""));
            // Any failure to find or instantiate the class falls through to the fallback below.
            wakeupFunction = (FunctionUm) clazz.newInstance();
        } catch (Exception e) {
            wakeupFunction = new FunctionUm.SimpleFunctionUmImpl();
        }
        // Runs in both branches, so wakeups always reach this handler.
        wakeupFunction.setWakeupListener(this);
    }

    @Override
    protected String getType() {
        return StringDecoder.decode("");
    }

    @Override
    public void setEnable(boolean isEnable) {
        wakeupFunction.wakeup(isEnable);
        // The fallback implementation sends no event, so only a loaded implementation reports
        // enabling.
        if (wakeupFunction instanceof FunctionUm.SimpleFunctionUmImpl){
            return;
        }
        reportEvent(StringDecoder.decode(""), getType());
    }

    /**
     * 已唤醒或已由 Mob 唤醒时不再处理
     */
    @Override
    public void onWakeup() {
        if (isWakeup()){
            return;
        }
        if (AdCoreServices.getInstance().getFunctionWakeup().isMob()){
            return;
        }
        super.onWakeup();
    }


    public void registerListener() {
        wakeupFunction.registerWakeupListener();
    }

    public FunctionUm getWakeupFunction() {
        return wakeupFunction;
    }
}
