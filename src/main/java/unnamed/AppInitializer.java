package unnamed;

import android.app.Application;

/**
 * 初始化接口
 *
 */
public interface AppInitializer {

    /**
     * 启动
     *
     * @param application 上下文
     */
    void initialize(Application application);
}
