/*
 * Runs a one-shot UDP device search on its own thread. It binds port 10000 and reads datagrams
 * until one from a new sender starts with HEAD, then stores that sender as a DeviceBean and
 * reports the set through onSearchFinish. A watcher thread ends the search after about
 * RECEIVE_TIME_OUT seconds by posting onSearchFinish and closing the socket, which also breaks the
 * blocking receive. markSearched lets only the first outcome, or an I/O failure, fire a callback,
 * and subclasses get the socket through setHostSocket.
 */
package com.Tools.udpsearch;

import android.text.TextUtils;

import com.androidquery.util.AQUtility;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.HashSet;
import java.util.Set;

public abstract class DeviceSearcher extends Thread {

	private static final String TAG = DeviceSearcher.class.getSimpleName();

	private static final String DEVICE_FIND_IP = "255.255.255.255";

	private static final int DEVICE_FIND_PORT = 10000;
	private static int SEARCHTIMES = 1;
	private byte mPackType;
	/**
	 * Prefix that a reply must start with; every occurrence of it is removed to form the device
	 * name.
	 */
	public static String HEAD = "ROBOT:";
	private static final int RESPONSE_DEVICE_MAX = 200;
	/**
	 * Number of one-second sleeps the watcher takes before ending the search, about 60 seconds.
	 */
	private static final int RECEIVE_TIME_OUT = 60;

	private String mDeviceIP;
	
	private boolean isSearched = false;
	private int count = 0;
	private DatagramSocket hostSocket;

	public abstract void onSearchStart();

	public abstract void onSearchFinish(Set mDeviceSet);

	public abstract void onSearchFail(String errorMsg);

	public abstract void setHostSocket(DatagramSocket hostSocket);

	private Set<DeviceBean> mDeviceSet = new HashSet<DeviceBean>();

	@Override
	public void run() {
		try {
			onSearchStart();

			// A failed bind reaches the IOException handler with hostSocket still null, so
			// onSearchFail is posted.
			hostSocket = new DatagramSocket(DEVICE_FIND_PORT);
			setHostSocket(hostSocket);
			// Timeout watcher: reports the current result and closes the socket if nothing was found in time
			(new Thread(new Runnable() {
				@Override
				public void run() {
					count = 0;
					while (count < RECEIVE_TIME_OUT) {
						count++;
						try {
							sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						System.out.println("count" + count);
					}
					// This fires only if no datagram ended the search first; closing the socket
					// then makes receive throw, and the handler stays silent because markSearched
					// now returns false.
					if (markSearched()) {
						AQUtility.post(new Runnable() {
							@Override
							public void run() {
								onSearchFinish(mDeviceSet);
							}
						});
						if (hostSocket != null) {
							try {
								hostSocket.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			})).start();

			while (true) {
				byte[] receiveData = new byte[1024];
				DatagramPacket pack = new DatagramPacket(receiveData,
						receiveData.length);
				hostSocket.receive(pack);
				boolean isLegal = parsePack(pack);
				// Rejected packets are skipped, so the search ends after the first accepted device
				// and the set holds at most one entry.
				while (!isLegal) {
					hostSocket.receive(pack);
					isLegal = parsePack(pack);
				}
				if (isLegal) {
					if (markSearched())
						onSearchFinish(mDeviceSet);
					break;
				}
			}
		} catch (final IOException e) {
			// A socket closed elsewhere, such as by closeSocket, ends the search with no fail
			// callback.
			if (markSearched() && (hostSocket == null || !hostSocket.isClosed()))
			AQUtility.post(new Runnable() {
				@Override
				public void run() {
					onSearchFail(e.getMessage());
				}
			});
			e.printStackTrace();
		} finally {
			if (hostSocket != null)
				hostSocket.close();
		}
	}

	private boolean parsePack(DatagramPacket pack) {
		if (pack == null || pack.getAddress() == null)
			return false;
		String ip = pack.getAddress().getHostAddress();
		int port = pack.getPort();

		boolean isSameIp = false;
		for (DeviceBean bean : mDeviceSet) {
			if (bean.getIp().equals(ip)) {
				isSameIp = true;
				break;
			}
		}

		if (isSameIp)
			return false;

		DeviceBean bean = null;

		// strip trailing zero bytes
		int dataEnd = pack.getLength();
		// Trims trailing zero bytes: "ROBOT:Lab" plus two zeros in an 11-byte packet gives dataEnd
		// 9. Indexing from the buffer start matches the zero offset of packets built here.
		while (dataEnd > 0 && pack.getData()[dataEnd - 1] == 0) {
			--dataEnd;
		}

		if (dataEnd >= 2) {
			byte[] realData = new byte[dataEnd];
			System.arraycopy(pack.getData(), pack.getOffset(), realData, 0,
					dataEnd);

			String name = new String(realData);
			if (!TextUtils.isEmpty(name)) {
				if (name.startsWith(HEAD)) {
					bean = new DeviceBean();
					bean.setName(name.replace(HEAD, ""));
					bean.setIp(ip);
					bean.setPort(port);
				}
			}

			if (bean != null) {
				mDeviceSet.add(bean);
				return true;
			}
		}

		return false;
	}

	private synchronized boolean markSearched() {
		if (isSearched)
			return false;
		isSearched = true;
		return true;
	}

	private byte[] packData() {
		byte[] byteBuf = new byte[1024];
		return byteBuf;
	}

	public void closeSocket() {
		try {
			if (hostSocket != null)
				hostSocket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Device record whose equality and hash use only the IP, so ip must be set before the bean
	 * goes into a hash set.
	 */
	public static class DeviceBean {

		String ip;
		int port;
		String name;
		String room;

		@Override
		public int hashCode() {
			return ip.hashCode();
		}

		@Override
		public boolean equals(Object o) {
			if (o instanceof DeviceBean)
				return ip.equals(((DeviceBean) o).getIp());
			else
				return super.equals(o);
		}

		public String getIp() {
			return ip;
		}

		public void setIp(String ip) {
			this.ip = ip;
		}

		public int getPort() {
			return port;
		}

		public void setPort(int port) {
			this.port = port;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getRoom() {
			return room;
		}

		public void setRoom(String room) {
			this.room = room;
		}
	}
}
