/*
 * Stand-in for the callback interface of the voice assistant's talk service (an outside app):
 * the service hands recognised commands back through it.
 */
package cn.gardario.voiceassistant.service.talk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICallback extends IInterface {

	void onSceneVoiceCallBack(String protocol) throws RemoteException;

	void onInSceneVoiceSuccess() throws RemoteException;

	abstract class Stub extends Binder implements ICallback {
		private static final String DESCRIPTOR = ICallback.class.getName();

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
