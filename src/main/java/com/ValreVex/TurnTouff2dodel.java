package com.ValreVex;

/**
 * Pan/tilt directions sent as the ctl byte of a relay PTZ order (SocketOrder.getOrderByte, func 7);
 * ctl 0 stops. The values follow the usual IP-camera AVIOCTRL PTZ codes.
 */
public class TurnTouff2dodel {
	public static final int AVIOCTRL_PTZ_UP = 1;
	public static final int AVIOCTRL_PTZ_DOWN = 2;
	public static final int AVIOCTRL_PTZ_LEFT = 3;
	public static final int AVIOCTRL_PTZ_RIGHT = 6;
}
