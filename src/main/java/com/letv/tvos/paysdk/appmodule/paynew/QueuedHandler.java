/*
 * Handler that holds messages back while paused and replays them later. After pause, handleMessage
 * keeps a copy of each message whose what is not already pending and drops later ones with the
 * same what. flushPending clears the flag and resends the stored copies in arrival order through
 * sendMessage, so they return through handleMessage to processMessage, where subclasses do their
 * work.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

/**
 * While paused, keeps one copy per message "what" and resends them on flushPending.
 */
public abstract class QueuedHandler extends Handler {
	Vector<Message> pendingMessages = new Vector<Message>();
	private boolean paused;

    public final void flushPending() {
        paused = false;

        while (pendingMessages.size() > 0) {
            Message msg = pendingMessages.elementAt(0);
            pendingMessages.removeElementAt(0);

            sendMessage(msg);
        }
    }

    protected abstract void processMessage(Message message);

    public final void pause() {
        paused = true;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (paused) {
            boolean found = false;

            for (Message msg2 : pendingMessages) {
                if (msg2.what == msg.what) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                Message queuedMessage = new Message();
                // A copy is kept because the Looper recycles the original Message once
                // handleMessage returns.
                queuedMessage.copyFrom(msg);

                pendingMessages.add(queuedMessage);
            }
        } else {
        	processMessage(msg);
        }
    }


}
