/*
 * Collects path operations and applies them through PathHelper in reverse order of adding: after
 * adding A then B, applyTo runs B before A.
 */
package unnamed;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class PathEffectChain {

    private List<PathOperation> operations;

    public PathEffectChain() {
        operations = new ArrayList<>();
    }

    void addOperation(PathOperation effect) {
        operations.add(effect);
    }

    public void applyTo(Path path) {
        for (int i = operations.size() - 1; i >= 0; i--) {
            PathHelper.apply(path, operations.get(i));
        }
    }
}
