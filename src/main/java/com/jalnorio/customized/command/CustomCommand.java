package com.jalnorio.customized.command;

import com.tutk.IOTC.AVIOCTRLDEFs;

/**
 * 扩展和完善IOTCamera的AVIOCTRLDEFs功能的的类
 */

public class CustomCommand extends AVIOCTRLDEFs {
}
