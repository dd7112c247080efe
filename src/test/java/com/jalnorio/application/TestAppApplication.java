package com.jalnorio.application;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.jalnorio.service.CoreService;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;

/**
 * The application Robolectric uses in tests and the start command: as on a device, binding
 * CoreService hands back its binder (Robolectric hands back null unless told). ButterKnife's click
 * debounce is a static switch that a click re-arms through the main looper; a test that ends right
 * after a click leaves it off for the next, so each start turns it on again.
 */
public class TestAppApplication extends AppApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
			enabled.setAccessible(true);
			enabled.setBoolean(null, true);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, CoreService.class),
				Robolectric.setupService(CoreService.class).onBind(null));
	}
}
