/*
 * Base for one node in a singly linked chain of deep link handlers. A node first tries canHandle
 * itself, and only when that returns false does it pass the same context and link on to its next
 * node.
 */
package unnamed;

import android.content.Context;

public abstract class AbstractChainHandler implements ChainHandler {
    /**
     * Stays null until setNext is called. A null next marks the tail of the chain.
     */
    protected ChainHandler next;

    @Override
    public boolean handle(Context activity, String deepLink) {
        // canHandle both decides and does the work, so a true result ends the walk. Each
        // delegation recurses into the next node, so the stack depth grows with the chain length,
        // and the tail returns false.
        if (canHandle(activity, deepLink)) {
            // 本节点可以处理
            return true;
        } else if (next != null) {
            // 不能本节点处理,交给子节点
            return next.handle(activity, deepLink);
        } else {
            // 子节点不存在
            return false;
        }
    }

    @Override
    public void setNext(ChainHandler next) {
        this.next = next;
    }

    @Override
    public ChainHandler getNext() {
        return next;
    }

    /**
     * 本节点是否可以处理此请求
     *
     * @return true 本节点可以处理此请求, false 本节点不能处理此请求
     */
    public abstract boolean canHandle(Context activity, String deepLink);

}
