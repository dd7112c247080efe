/*
 * Written by hand in the form the AIDL tool generates for:
 * interface ICoreServiceCallback { }
 */
package com.jalnorio.service;

public interface ICoreServiceCallback extends android.os.IInterface {

	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements com.jalnorio.service.ICoreServiceCallback {
		private static final java.lang.String DESCRIPTOR = "com.jalnorio.service.ICoreServiceCallback";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.jalnorio.service.ICoreServiceCallback interface,
		 * generating a proxy if needed.
		 */
		public static com.jalnorio.service.ICoreServiceCallback asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.jalnorio.service.ICoreServiceCallback))) {
				return ((com.jalnorio.service.ICoreServiceCallback) iin);
			}
			return new com.jalnorio.service.ICoreServiceCallback.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements com.jalnorio.service.ICoreServiceCallback {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
		}
	}
}
