package com.letv.tvos.appstore.appmodule;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * A TV's framework config: views are not in touch mode before they are shown either, so the
 * screens' focus requests in onCreate take effect as on the TV (Robolectric's default config
 * is a phone's).
 */
@Implements(Resources.class)
public class TvResources extends ShadowResources {
	@RealObject
	private Resources resources;

	@Implementation
	protected boolean getBoolean(int id) {
		if (id == Resources.getSystem().getIdentifier("config_defaultInTouchMode", "bool", "android")) {
			return false;
		}
		return reflector(Real.class, resources).getBoolean(id);
	}

	@ForType(Resources.class)
	interface Real {
		@Direct
		boolean getBoolean(int id);
	}
}
