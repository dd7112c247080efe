/*
 * Keeps Handlers through weak references and sends a Message to each one still alive, dropping
 * entries whose Handler has been collected. Every method locks the list, so adding, removing and
 * sending may happen on different threads.
 */
package com.jalnorio.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ChangeListenerManager {
	private List<WeakReference<Handler>> changeListenerList;

	public ChangeListenerManager() {
		changeListenerList = new LinkedList<WeakReference<Handler>>();
	}

	public void addListener(Handler handler) {
		if (handler != null) {
			synchronized (changeListenerList) {
				// Removing first keeps each handler in the list at most once, and also prunes
				// cleared references.
				removeListener(handler);
				WeakReference<Handler> wr = new WeakReference<Handler>(handler);
				if (wr != null) {
					changeListenerList.add(wr);
				}
			}
		}
	}

	public void removeListener(Handler handler) {
		if (handler != null) {
			synchronized (changeListenerList) {
				Iterator<WeakReference<Handler>> chIt = changeListenerList.iterator();
				while (chIt.hasNext()) {
					WeakReference<Handler> whl = chIt.next();
					if (whl.get() == handler || whl.get() == null) {
						chIt.remove();
					}
				}
			}
		}
	}

	public void sendResultToListener(int what, int arg1, int arg2, Object obj) {
		synchronized (changeListenerList) {
			Iterator<WeakReference<Handler>> chIt = changeListenerList.iterator();
			while (chIt.hasNext()) {
				WeakReference<Handler> whl = chIt.next();
				Handler handler = whl.get();
				if (handler != null) {
					// Each handler gets its own Message, since one Message cannot be queued twice;
					// delivery happens later on that handler's thread.
					Message msg = handler
							.obtainMessage(what, arg1, arg2, obj);

					handler.sendMessage(msg);
				} else {
					chIt.remove();
				}
			}
		}
	}

	public void sendResultToListener(Object obj) {
		sendResultToListener(0, 0, 0, obj);
	}
}
