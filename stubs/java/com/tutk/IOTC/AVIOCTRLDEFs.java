// Stand-in for the TUTK IOTC SDK's AVIOCTRLDEFs: the holder of the camera io-control definitions (the app defines none of its own on it).
package com.tutk.IOTC;

public class AVIOCTRLDEFs {
}
