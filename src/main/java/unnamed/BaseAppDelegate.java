/*
 * Stores the Application passed to init and returns it from both accessors; both return null until
 * init has run.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public abstract class BaseAppDelegate implements AppDelegate {
	protected Application mApplication;

	@Override
	public void init(final Application application) {
		this.mApplication = application;
	}

	@Override
	public final Application getApplication() {
		return this.mApplication;
	}

	@Override
	public final Context getApplicationContext() {
		return this.mApplication;
	}
}
