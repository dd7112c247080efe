/*
 * Written by hand in the form the AIDL tool generates for:
 * interface ICoreService {
 *     void setLoginUserID(String loginUserID);
 *     boolean isNetWorkAvailable();
 *     void registerCallback(ICoreServiceCallback cb);
 *     void unregisterCallback(ICoreServiceCallback cb);
 * }
 */
package com.jalnorio.service;

/**
 * Binder contract between a client and the core service: Stub is extended on the service side and
 * dispatches incoming transactions, while asInterface gives callers either the local object or a
 * Proxy that packs each call into a Parcel.
 */
public interface ICoreService extends android.os.IInterface {

	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements com.jalnorio.service.ICoreService {
		/**
		 * Every Proxy call writes this string as the interface token and the Stub side checks it
		 * with enforceInterface, so both ends must use the same string.
		 */
		private static final java.lang.String DESCRIPTOR = "com.jalnorio.service.ICoreService";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			// Registers this object under the descriptor so that queryLocalInterface in
			// asInterface finds it when caller and service share a process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.jalnorio.service.ICoreService interface,
		 * generating a proxy if needed.
		 */
		public static com.jalnorio.service.ICoreService asInterface(android.os.IBinder obj) {
			// A null binder yields null rather than a proxy.
			if ((obj == null)) {
				return null;
			}
			// In the same process the binder is the Stub itself and is returned directly, so calls
			// skip Parcel marshalling; across processes a Proxy wraps the remote binder.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.jalnorio.service.ICoreService))) {
				return ((com.jalnorio.service.ICoreService) iin);
			}
			return new com.jalnorio.service.ICoreService.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			// Each case checks the interface token, then reads arguments in the same order the
			// matching Proxy method wrote them; codes not handled here go to the Binder base
			// class.
			switch (code) {
				// A descriptor query is answered with the descriptor string alone.
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_setLoginUserID: {
					data.enforceInterface(DESCRIPTOR);
					java.lang.String _arg0;
					_arg0 = data.readString();
					this.setLoginUserID(_arg0);
					// writeNoException must come before any result, because the Proxy calls
					// readException first and only then reads the result.
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_isNetWorkAvailable: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.isNetWorkAvailable();
					reply.writeNoException();
					// The boolean travels as an int, 1 or 0; the Proxy treats any nonzero value as
					// true.
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_registerCallback: {
					data.enforceInterface(DESCRIPTOR);
					com.jalnorio.service.ICoreServiceCallback _arg0;
					// The callback arrives as a binder; asInterface turns it into a Proxy when the
					// client lives in another process, or into null if the client sent null.
					_arg0 = com.jalnorio.service.ICoreServiceCallback.Stub.asInterface(data.readStrongBinder());
					this.registerCallback(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_unregisterCallback: {
					data.enforceInterface(DESCRIPTOR);
					com.jalnorio.service.ICoreServiceCallback _arg0;
					_arg0 = com.jalnorio.service.ICoreServiceCallback.Stub.asInterface(data.readStrongBinder());
					this.unregisterCallback(_arg0);
					reply.writeNoException();
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements com.jalnorio.service.ICoreService {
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

			@Override
			public void setLoginUserID(java.lang.String loginUserID) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(loginUserID);
					// Flags 0 makes this a blocking two-way call that waits for the service's
					// reply.
					mRemote.transact(Stub.TRANSACTION_setLoginUserID, _data, _reply, 0);
					// Rethrows an exception that the Stub side wrote into the reply in place of
					// writeNoException.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean isNetWorkAvailable() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_isNetWorkAvailable, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void registerCallback(com.jalnorio.service.ICoreServiceCallback cb) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder, which the Stub side turns back
					// into null.
					_data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregisterCallback(com.jalnorio.service.ICoreServiceCallback cb) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION and both sides use these same constants,
		 * so changing one means rebuilding both ends together.
		 */
		static final int TRANSACTION_setLoginUserID = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_isNetWorkAvailable = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
	}

	public void setLoginUserID(java.lang.String loginUserID) throws android.os.RemoteException;

	public boolean isNetWorkAvailable() throws android.os.RemoteException;

	public void registerCallback(com.jalnorio.service.ICoreServiceCallback cb) throws android.os.RemoteException;

	public void unregisterCallback(com.jalnorio.service.ICoreServiceCallback cb) throws android.os.RemoteException;
}
