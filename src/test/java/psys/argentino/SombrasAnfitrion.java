/*
 * Shadows that Robolectric installs in place of its own for the tab host classes, plus one for the
 * SDK sandbox check. The empty ones override nothing, so the framework's real methods run.
 */
package psys.argentino;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host fix for Robolectric, named in robolectric.properties. Robolectric's own shadows of TabHost,
 * TabSpec, TabActivity and ActivityGroup stub addTab and setCurrentTab, so no tab starts its
 * activity: these empty ones take their place and let the framework's code run. ActivityThread
 * asks SdkSandboxActivityAuthority about each tab's intent, which the host can't answer: none is.
 */
public class SombrasAnfitrion {

	@Implements(TabHost.class)
	public static class SombraTabHost extends ShadowViewGroup {}

	@Implements(TabHost.TabSpec.class)
	public static class SombraTabSpec {}

	@Implements(TabActivity.class)
	public static class SombraTabActivity extends ShadowActivity {}

	@Implements(ActivityGroup.class)
	public static class SombraActivityGroup extends ShadowActivity {}

	/**
	 * Named by string because the class is not in the public SDK, which isInAndroidSdk = false
	 * tells Robolectric.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class SombraSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Every tab's intent is treated as an ordinary activity intent.
			return false;
		}
	}
}
