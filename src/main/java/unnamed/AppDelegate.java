package unnamed;

import android.app.Application;
import android.content.Context;

public interface AppDelegate {
	void init(Application p0);

	Application getApplication();

	Context getApplicationContext();
}
