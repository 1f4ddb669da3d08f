/*
 * Robolectric tests check that UpdateActivity, run against a local StoreServer, registers a
 * callback with the voice assistant's talk service, enters a voice scene and reacts to commands
 * handed back through that callback. setUp points UrlSet.SERVER_SETTING at the server and makes
 * bindService for the talk service's intent give back the in-process FakeTalkService. Each test
 * builds the activity, waits with StoreTestSupport.settle, and then calls the kept callback with a
 * JSON protocol string as the service would. FakeTalkService records the callback, the scenes
 * entered and the unknown messages, and ignores its other calls.
 */
package letv.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.letv.tvos.appstore.StoreTestSupport;
import com.letv.tvos.appstore.application.network.UrlSet;
import com.letv.tvos.appstore.appmodule.update.UpdateActivity;
import com.letv.tvos.appstore.appmodule.update.UpdateProgressFragment;
import com.letv.tvos.appstore.appmodule.update.model.UpdateInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.gardario.voiceassistant.service.talk.ICallback;
import cn.gardario.voiceassistant.service.talk.ITalkService;
import storeserver.StoreServer;

/** A spoken command, handed back by the TV's voice service, reaches the screen. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCommandTest {
	private StoreServer server;
	/** The TV's voice service as the test plays it: it keeps the screen's callback and scenes. */
	private final FakeTalkService talk = new FakeTalkService();

	@Before
	public void setUp() throws Exception {
		server = StoreServer.start(0);
		// The property is set before any activity is built, and the url is read from the server
		// after it has started.
		System.setProperty(UrlSet.SERVER_SETTING, server.getUrl());
		// A bindService with an intent equal to this one gets talk as its binder;
		// ITalkService.Stub.asInterface then returns talk itself, because it is a local binder.
		Intent bind = new Intent(ITalkService.class.getName()).setPackage("cn.gardario.voiceassistant");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("cn.gardario.voiceassistant", "TalkService"), talk);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theSpokenWordOfAButtonClicksIt() throws Exception {
		UpdateInfo info = new UpdateInfo();
		info.success = true;
		info.versionName = "9.9";
		// The download url points at the test server's /apk/store.apk.
		info.downloadUrl = server.getUrl() + "/apk/store.apk";
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class,
				UpdateActivity.createIntent(RuntimeEnvironment.getApplication(), info, false)).setup().get();
		StoreTestSupport.settle(100);
		// A non-null callback shows that registerSceneVoiceCallback was called during setup or
		// settle.
		assertNotNull("the screen entered its voice scene", talk.callback);
		assertTrue(talk.scenes.size() > 0);

		// The tag is the button's spoken word, sent with the click code.
		talk.callback.onSceneVoiceCallBack("{\"code\":\"ACT_VOICE_CLICK\",\"tag\":\"更新\"}");
		StoreTestSupport.settle(200);

		// The click must have replaced the container's fragment with the progress screen.
		assertEquals(UpdateProgressFragment.class, update.getSupportFragmentManager()
				.findFragmentById(com.letv.tvos.appstore.R.id.fl_updata_fragment_container).getClass());
	}

	@Test
	public void aWordNoItemHasIsAnsweredAsUnknown() throws Exception {
		UpdateInfo info = new UpdateInfo();
		info.success = true;
		info.versionName = "9.9";
		// No downloadUrl is set here; the test only needs the screen and its voice scene.
		Robolectric.buildActivity(UpdateActivity.class,
				UpdateActivity.createIntent(RuntimeEnvironment.getApplication(), info, false)).setup();
		StoreTestSupport.settle(100);

		// No item on the screen has this word, so the screen must answer through onUnknownMessage.
		talk.callback.onSceneVoiceCallBack("{\"code\":\"ACT_VOICE_SELECT_CLICK_BY_WORD\",\"tag\":\"天气\"}");
		StoreTestSupport.settle(200);

		// Exactly one unknown protocol is expected, so a second report of the same word would also
		// fail.
		assertEquals(1, talk.unknown.size());
	}

	/**
	 * Extending ITalkService.Stub makes the constructor attach this object as its own local
	 * interface, which is what asInterface hands back.
	 */
	static class FakeTalkService extends ITalkService.Stub {
		ICallback callback;
		/**
		 * The test only checks that at least one scene was entered, not which.
		 */
		final List<String> scenes = new ArrayList<String>();
		final List<String> unknown = new ArrayList<String>();

		public void registerSceneVoiceCallback(String udid, ICallback callback) {
			this.callback = callback;
		}

		public void inSceneVoice(String udid, String scene) {
			scenes.add(scene);
		}

		public void setPrompt(String udid, String promptJson) {
		}

		public void onUnknownMessage(String udid, String protocol) {
			unknown.add(protocol);
		}

		public void onConfirmMessage(String udid, String protocol) {
		}

		public void exitSceneVoice(String udid) {
		}

		public void setCallbackText(boolean editState) {
		}

		public void addSceneAnswer(String answer) {
		}
	}
}
