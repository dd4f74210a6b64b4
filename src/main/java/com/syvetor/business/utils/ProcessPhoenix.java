/*
 * Restarts the app process. restartWithIntent starts this activity in a new task with the target
 * intent as an extra, finishes the calling Activity if there is one, and kills the current
 * process. onCreate then starts the target, finishes, and kills the process it runs in.
 */
package com.syvetor.business.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Process;

import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.List;

public final class ProcessPhoenix extends Activity {

  /**
   * Key under which the target Intent is passed to onCreate.
   */
  private static final String EXTRA_TARGET_INTENT = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

  public static void restart(Context context) {
    restartWithIntent(context, getRestartIntent(context));
  }

  public static void restartWithIntent(Context context, Intent intent) {
    Intent restartIntent = new Intent(context, ProcessPhoenix.class);
    // NEW_TASK lets a non-Activity context start this activity, and CLEAR_TASK drops the old task
    // first.
    restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    restartIntent.putExtra(EXTRA_TARGET_INTENT, intent);
    context.startActivity(restartIntent);

    if (context instanceof Activity) {
      ((Activity) context).finish();
    }

    Process.killProcess(Process.myPid());
  }

  /**
   * Returns the intent set to the first matching activity in this app's package, or throws
   * IllegalStateException naming the package when none of the matches belongs to it.
   */
  private static Intent getRestartIntent(Context context) {
    Intent storeIntent = new Intent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), null);
    storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    storeIntent.addCategory(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    String packageName = context.getPackageName();
    List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(storeIntent, 0);
    for (ResolveInfo resolveInfo : resolveInfos) {
      ActivityInfo activityInfo = resolveInfo.activityInfo;
      if (activityInfo.packageName.equals(packageName)) {
        storeIntent.setComponent(new ComponentName(packageName, activityInfo.name));
        return storeIntent;
      }
    }
    throw new IllegalStateException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + packageName + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent initialIntent = getIntent();
    // Starts the forwarded intent before finishing, so the target opens after this activity's
    // process ends.
    Intent targetIntent = initialIntent.getParcelableExtra(EXTRA_TARGET_INTENT);
    startActivity(targetIntent);
    finish();
    Process.killProcess(Process.myPid());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    PushAutoTrackHelper.onNewIntent(this, intent);
  }
}
