/*
 * Launches the app through its package's launcher intent. It checks that this builds MainActivity,
 * that every native method of the class is registered under the managed main activity type, and
 * that the instance is activated with that type and an empty constructor signature.
 */
package com.lanrevan.Mobile_EMV;

import static mono.android.PeerAssert.assertActivated;
import static mono.android.PeerAssert.assertAllNativesBound;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest
{
	private static final String MANAGED_TYPE = "lanrevan.droid.MainActivity, lanrevan.droid";

	@Test
	public void launcherBuildsMainActivityRegisteredAndActivated() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class is read from the launcher component, so the test fails if the manifest
		// launches any other activity.
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

		Activity activity = Robolectric.buildActivity(type, launch).get();

		assertEquals(MainActivity.class, activity.getClass());
		assertAllNativesBound(MANAGED_TYPE, MainActivity.class);
		assertActivated(activity, MANAGED_TYPE, "");
	}
}
