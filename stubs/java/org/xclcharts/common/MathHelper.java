// Stand-in for XCL-Charts' MathHelper: the arithmetic helpers the app calls.
package org.xclcharts.common;

public class MathHelper {
	private static final MathHelper INSTANCE = new MathHelper();

	public static MathHelper getInstance() {
		return INSTANCE;
	}

	public float div(float v1, float v2) {
		return v1 / v2;
	}
}
