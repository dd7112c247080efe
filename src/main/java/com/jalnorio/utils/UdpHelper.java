/*
 * Listens for UDP datagrams on port 8123 and, on the first one containing ROBOT, broadcasts a
 * reply to port 8124 and posts the device id on the BusEven bus. run() calls StartListen, which
 * blocks until that reply or a socket error, holding a WiFi multicast lock while receiving. The
 * received text is kept in strMsg, which the Handler reads after the loop ends.
 */
package com.jalnorio.utils;

import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.Model.BusEvenData;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public
class UdpHelper implements Runnable {
	/**
	 * Checked before each receive, so setting it stops the loop only after a blocked receive
	 * returns.
	 */
	public Boolean IsThreadDisable = false;
	/**
	 * Static, so each new instance replaces the lock that every instance uses.
	 */
	private static WifiManager.MulticastLock lock;
	InetAddress mInetAddress;
	private DatagramSocket datagramSocket;
	private String strMsg;
	private static final String TAG = "UdpHelper";
	private String str;
	public UdpHelper(WifiManager manager) {
		this.lock = manager.createMulticastLock("UDPwifi");
	}


	public void StartListen() {
		Integer port = 8123; // 监听的端口号
		// A 100-byte buffer: longer datagrams are cut to 100 bytes.
		byte[] message = new byte[100];
		try {
			if (datagramSocket == null) {
				// Created unbound so SO_REUSEADDR can be set before binding; the socket is kept
				// and reused on later calls.
				datagramSocket = new DatagramSocket(null);
				datagramSocket.setReuseAddress(true);
				datagramSocket.bind(new InetSocketAddress(port));
			}
			datagramSocket.setBroadcast(true);
			DatagramPacket datagramPacket = new DatagramPacket(message,
					message.length);

			try {
				while (!IsThreadDisable) {
					Log.d("UDP Demo", "准备接受");
					if (!lock.isHeld()) {
						lock.acquire();
					}
					datagramSocket.receive(datagramPacket);
					strMsg = new String(datagramPacket.getData(), datagramPacket.getOffset(),
							datagramPacket.getLength()).trim();
					Log.d("UDP Demo", datagramPacket.getAddress()
							.getHostAddress().toString()
							+ ":" + strMsg);
					Log.e(TAG, "StartListen: "+strMsg );
					if (strMsg == null || "".equals(strMsg)) {

					} else if (strMsg.contains("ROBOT")) {
						// Setting the flag ends the loop after this pass; releasing the lock here
						// means the finally block finds it no longer held.
						IsThreadDisable = true;
						lock.release();
						// Example: ROBOT:abc is answered with PHONE:abc.
						str = strMsg.replace("ROBOT","PHONE");
						send(str);
						handler.sendEmptyMessage(0);
					}

				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (lock.isHeld()) {
					lock.release();
				}
			}
		} catch (SocketException e1) {
			e1.printStackTrace();
		}

	}
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this object, so
	 * handleMessage runs there rather than on the listening thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Example: a received ROBOT:abc yields the device id abc.
			String  devId=strMsg.replace("ROBOT:","");
			BusEvenData data=new BusEvenData();
			data.setTag("ClientDev");
			data.setContent(devId);
			BusEven.getInstance().post(data);
		};
	};





	public void send(String message) {

		//判断消息是否为空
		if(message==null){
			message = "Hello IdeasAndroid!";
		}

		//定义端口
		int server_port = 8124;

		Log.d("UDP Demo", "UDP发送数据:" + message);

		//初始化socket
		DatagramSocket s = null;
		try {
			s = new DatagramSocket();
		} catch (SocketException e) {
			e.printStackTrace();
		}

		//广播地址
		InetAddress local = null;
		try {
			// The istudy.device.host system property, if set, replaces the limited broadcast
			// address 255.255.255.255.
			local = InetAddress.getByName(System.getProperty("istudy.device.host", "255.255.255.255"));
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}

		byte[] messageByte = message.getBytes();
		int msg_length = messageByte.length;
		DatagramPacket p = new DatagramPacket(messageByte, msg_length,local,server_port);
		try {
			s.send(p);
		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			if (s != null) {
				s.close();
			}
		}
	}

	/**
	 * Closing the socket makes a blocked receive throw, which the IOException handler catches,
	 * ending StartListen.
	 */
	public void stopSocket(){

		datagramSocket.close();
	}

	@Override
	public void run() {
		StartListen();
		Log.d("UDP Demo", "准备开始");
	}
}
