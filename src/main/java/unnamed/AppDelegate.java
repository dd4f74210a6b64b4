/*
 * Contract for an object bound to an Application, exposing it and its context.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public interface AppDelegate {
	void init(Application application);

	Application getApplication();

	Context getApplicationContext();
}
