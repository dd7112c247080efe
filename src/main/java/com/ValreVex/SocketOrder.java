/*
 * Builds command frames as byte arrays: one with a password and a video id, a control order
 * carrying function, state and speed bytes, a raw audio packet, and three commands carrying an
 * audio channel number. Every builder writes its fields end to end into a body and then wraps it
 * the same way: a four-byte little-endian length, a zero byte, the body and a trailing zero.
 * addMessageHead writes the length, and zeroize fits strings to fixed widths. One lazily created
 * instance is shared by callers of getIntstance.
 */
package com.ValreVex;

public class SocketOrder {
	private static SocketOrder order = null;
	private byte[] action;
	private byte[] Speed;

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static SocketOrder getIntstance(){
		if (order == null) {
			order = new SocketOrder();
		}
		return order;
	}
	private void SocketOrder(){
		
	}

	/**
	 * The body is 4 header bytes, type 1, the password fitted to 20 bytes and the video id fitted
	 * to 30, so 55 bytes; the frame is 61 bytes with 57 in its length field. Neither string may be
	 * null, since zeroize calls getBytes on it.
	 */
	public byte[] getbyte(String pwd, String videoid) {
		byte[] mProtocol = "DMCT".getBytes(); // 命令头
		byte[] mReqType = { 1 }; // 命令类型
		byte[] mPassword = zeroize(pwd, 20);
		byte[] mVideo_ID = zeroize(videoid, 30);

		byte[] messageBody = new byte[(mProtocol.length + mReqType.length
				+ mPassword.length + mVideo_ID.length)]; // 直接根据各个变量的长度定义，无需计算
		System.arraycopy(mProtocol, 0, messageBody, 0, mProtocol.length); // 接着将protocol字符串复制到messageBody
		System.arraycopy(mReqType, 0, messageBody, mProtocol.length,
				mReqType.length);
		System.arraycopy(mPassword, 0, messageBody, mProtocol.length
				+ mReqType.length, mPassword.length);
		System.arraycopy(mVideo_ID, 0, messageBody, mProtocol.length
				+ mReqType.length + mPassword.length, mVideo_ID.length);

		// The length field counts the body plus the zero byte before it and the zero byte after
		// it, but not the four length bytes themselves.
		int messageBodyLength = messageBody.length + 2;

		byte[] message = new byte[messageBodyLength + 4];
		// int是4个字节，预留出来用于放置消息体的长度，加上messageBody就是整个消息的长度
	
		addMessageHead(message, messageBodyLength);
		// Offset 4 is a zero separator, so the body starts at offset 5.
		message[4] = 0;
		System.arraycopy(messageBody, 0, message, 5, messageBody.length);
		message[message.length - 1] = 0;

		System.out.println(message);
		return message;
	}

	/**
	 * Each int argument is cast to byte, keeping only its low 8 bits, so 300 is sent as 44 and -1
	 * as 0xFF. The body is 8 bytes and the frame 14, with 10 in the length field.
	 */
	public byte[] getOrderByte(int func, int ctl, int speed) {
		byte[] mProtocol = "DMCT".getBytes(); // 命令头
		byte[] mReqType = { 5 }; // 命令类型
		byte[] Func = {(byte) func};
		// These are fields reassigned on every call, so they hold the values of the latest order
		// built by the shared instance.
		action = new byte[1]; // 命令状态
		Speed = new byte[1]; // 速度
		action[0] = (byte)ctl;
		Speed[0] = (byte)speed;

		byte[] messageBody = new byte[(mProtocol.length + mReqType.length
				+ Func.length + action.length + Speed.length)]; // 直接根据各个变量的长度定义，无需计算
		System.arraycopy(mProtocol, 0, messageBody, 0, mProtocol.length); // 接着将protocol字符串复制到messageBody
		System.arraycopy(mReqType, 0, messageBody, mProtocol.length,
				mReqType.length);
		System.arraycopy(Func, 0, messageBody, mProtocol.length+mReqType.length,
				Func.length);
		System.arraycopy(action, 0, messageBody, mProtocol.length
				+ mReqType.length+Func.length, action.length);
		System.arraycopy(Speed, 0, messageBody, mProtocol.length
				+ mReqType.length+Func.length+action.length, Speed.length);

		int messageBodyLength = messageBody.length + 2;

		byte[] message = new byte[messageBodyLength + 4];
		// int是4个字节，预留出来用于放置消息体的长度，加上messageBody就是整个消息的长度
	
		addMessageHead(message, messageBodyLength);
		message[4] = 0;
		System.arraycopy(messageBody, 0, message, 5, messageBody.length);
		message[message.length - 1] = 0;

		System.out.println(message);
		return message;
	}

	// 头部14
	public byte[] SendAudioData(byte[] audiodata) {
		// Uses the XEUA header and type 14 instead of DMCT, and the audio bytes follow unchanged:
		// 320 bytes of audio give a 325-byte body, 327 in the length field and a 331-byte frame. A
		// null array throws.
		byte[] mProtocol = "XEUA".getBytes(); // 命令头
		byte[] mReqType = new byte[]{14}; // 命令类型

		byte[] messageBody = new byte[(mProtocol.length + mReqType.length + audiodata.length)]; // 直接根据各个变量的长度定义，无需计算
		System.arraycopy(mProtocol, 0, messageBody, 0, mProtocol.length); // 接着将protocol字符串复制到messageBody
		System.arraycopy(mReqType, 0, messageBody, mProtocol.length, mReqType.length);
		System.arraycopy(audiodata, 0, messageBody, mProtocol.length + mReqType.length, audiodata.length);

		int messageBodyLength = messageBody.length + 2;

		byte[] message = new byte[messageBodyLength + 4];
		// int是4个字节，预留出来用于放置消息体的长度，加上messageBody就是整个消息的长度
	
		addMessageHead(message, messageBodyLength);
		message[4] = 0;
		System.arraycopy(messageBody, 0, message, 5, messageBody.length);
		message[message.length - 1] = 0;
			return message;
	}

	/**
	 * 
	 * @param audioNumber
	 *            通道号
	 * @param cmd
	 *            命令类型
	 */
	public byte[] SendAudioPlan(int audioNumber, int cmd) {
		// cmd goes straight into the type byte; the parameter is the channel's low byte followed
		// by three zeros, giving a 9-byte body, 11 in the length field and a 15-byte frame.
		byte[] mProtocol = "DMCT".getBytes(); // 命令头
		byte[] mReqType = { (byte) cmd }; // 命令类型

		byte[] mParam = new byte[] { (byte) audioNumber, 0, 0, 0 }; // 音频输出通道

		byte[] messageBody = new byte[(mProtocol.length + mReqType.length + mParam.length)]; // 直接根据各个变量的长度定义，无需计算
		System.arraycopy(mProtocol, 0, messageBody, 0, mProtocol.length); // 接着将protocol字符串复制到messageBody
		System.arraycopy(mReqType, 0, messageBody, mProtocol.length, mReqType.length);
		System.arraycopy(mParam, 0, messageBody, mProtocol.length + mReqType.length,
				mParam.length);

		int messageBodyLength = messageBody.length + 2;

		byte[] message = new byte[messageBodyLength + 4];
	
		addMessageHead(message, messageBodyLength);
		message[4] = 0;
		System.arraycopy(messageBody, 0, message, 5, messageBody.length);
		message[message.length - 1] = 0;
					return message;
	}

	public byte[] AudioStop(int audioNumber) {
		byte[] mProtocol = "DMCT".getBytes(); // 命令头
		// Same layout as SendAudioPlan with the type fixed at 11.
		byte[] mReqType = { 11 }; // 命令类型

		byte[] mParam = new byte[] { (byte) audioNumber, 0, 0, 0 }; // 音频输出通道

		byte[] messageBody = new byte[(mProtocol.length + mReqType.length + mParam.length)]; // 直接根据各个变量的长度定义，无需计算
		System.arraycopy(mProtocol, 0, messageBody, 0, mProtocol.length); // 接着将protocol字符串复制到messageBody
		System.arraycopy(mReqType, 0, messageBody, mProtocol.length, mReqType.length);
		System.arraycopy(mParam, 0, messageBody, mProtocol.length + mReqType.length,
				mParam.length);

		int messageBodyLength = messageBody.length + 2;

		byte[] message = new byte[messageBodyLength + 4];
		// int是4个字节，预留出来用于放置消息体的长度，加上messageBody就是整个消息的长度
	
		addMessageHead(message, messageBodyLength);

		message[4] = 0;
		System.arraycopy(messageBody, 0, message, 5, messageBody.length);
		message[message.length - 1] = 0;
		return message;
	}

	public byte[] Setparamconfig(int audioNumber) {
		byte[] mProtocol = "DMCT".getBytes(); // 命令头
		// Same four-byte channel layout with the type fixed at 7.
		byte[] mReqType = { 7 }; // 命令类型

		byte[] mParam = new byte[] { (byte) audioNumber, 0, 0, 0 };

		byte[] messageBody = new byte[(mProtocol.length + mReqType.length + mParam.length)]; // 直接根据各个变量的长度定义，无需计算
		System.arraycopy(mProtocol, 0, messageBody, 0, mProtocol.length); // 接着将protocol字符串复制到messageBody
		System.arraycopy(mReqType, 0, messageBody, mProtocol.length, mReqType.length);
		System.arraycopy(mParam, 0, messageBody, mProtocol.length + mReqType.length,
				mParam.length);

		int messageBodyLength = messageBody.length + 2;

		byte[] message = new byte[messageBodyLength + 4];
		// int是4个字节，预留出来用于放置消息体的长度，加上messageBody就是整个消息的长度
	
		addMessageHead(message, messageBodyLength);

		message[4] = 0;
		System.arraycopy(messageBody, 0, message, 5, messageBody.length);
		message[message.length - 1] = 0;
		return message;
	}

	/**
	 * Copies the string's bytes in the platform default charset into a num-byte array, padding
	 * with zeros or cutting off the rest: "abc" with num 5 gives a, b, c, 0, 0, while a 25-byte
	 * string with num 20 keeps only its first 20 bytes and ends with no zero.
	 */
	private static byte[] zeroize(String string, int num) {
		byte[] result = new byte[num];
		byte[] source = string.getBytes();
		for (int i = 0; i < num; i++) {
			if (i <= source.length - 1) {
				result[i] = source[i];
			} else {
				result[i] = 0;
			}
		}
		return result;
	}

	/**
	 * 用于根据消息体的长度，在消息头加上用来标识消息体长度的字段
	 */
	private static void addMessageHead(byte[] message, int messageBodyLength) {
		// 前四个byte按低位在前存放消息体长度
		message[3] = (byte) (messageBodyLength >> 24 & 0xFF);
		message[2] = (byte) (messageBodyLength >> 16 & 0xFF);
		message[1] = (byte) (messageBodyLength >> 8 & 0xFF);
		// For the 57 from getbyte, bytes 0 to 3 become 0x39, 0, 0, 0; each mask keeps only the low
		// eight bits of the shifted value before the cast.
		message[0] = (byte) (messageBodyLength & 0xFF);
	}
}
