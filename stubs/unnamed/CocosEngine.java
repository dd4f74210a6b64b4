/*
 * Stand-in for the Cocos engine (not available here): it runs no game; it keeps the scripts it was given to run,
 * oldest first.
 */
package unnamed;

import com.syvetor.business.router.cocos.ICocosService;

import java.util.ArrayList;
import java.util.List;

public class CocosEngine implements ICocosService {

    private final List<String> scripts = new ArrayList<>();

    @Override
    public synchronized void evaluateScript(String script) {
        scripts.add(script);
    }

    public synchronized List<String> getScripts() {
        return new ArrayList<>(scripts);
    }
}
