/*
 * Stand-in for the Cocos engine's service (not available here): runs a script in the game.
 */
package com.syvetor.business.router.cocos;

public interface ICocosService {

    void evaluateScript(String script);
}
