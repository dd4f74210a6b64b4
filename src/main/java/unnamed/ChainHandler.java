package unnamed;

import android.content.Context;

public interface ChainHandler {
    /**
     * 处理请求
     *
     * @param deepLink 表示请求的参数对象
     * @return 表示是否处理了这个请求
     */
    boolean handle(Context activity, String deepLink);

    /**
     * 设置下一个节点
     */
    void setNext(ChainHandler next);

    /**
     * 返回下个节点
     */
    ChainHandler getNext();
}
