package unnamed;

import org.json.JSONObject;

public interface EventTracker {

    /**
     * 统计事件
     * @param event  事件名称
     * @param properties 事件属性
     */
    void track(String event, JSONObject properties);

    /**
     * 立即上报
     */
    void flush();
}
