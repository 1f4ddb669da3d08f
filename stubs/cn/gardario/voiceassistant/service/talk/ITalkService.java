/*
 * Stand-in for the interface of the voice assistant's talk service (an outside app,
 * cn.gardario.voiceassistant, reached by bindService). Only a service in this process can be
 * reached through it: asInterface hands back the binder's local interface.
 */
package cn.gardario.voiceassistant.service.talk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITalkService extends IInterface {

	void registerSceneVoiceCallback(String udid, ICallback callback) throws RemoteException;

	void inSceneVoice(String udid, String scene) throws RemoteException;

	void setPrompt(String udid, String promptJson) throws RemoteException;

	void onUnknownMessage(String udid, String protocol) throws RemoteException;

	void onConfirmMessage(String udid, String protocol) throws RemoteException;

	void exitSceneVoice(String udid) throws RemoteException;

	void setCallbackText(boolean editState) throws RemoteException;

	void addSceneAnswer(String answer) throws RemoteException;

	abstract class Stub extends Binder implements ITalkService {
		private static final String DESCRIPTOR = ITalkService.class.getName();

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ITalkService asInterface(IBinder binder) {
			return binder == null ? null : (ITalkService) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
