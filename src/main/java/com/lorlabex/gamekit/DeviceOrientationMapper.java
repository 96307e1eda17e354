/*
 * Turns a numeric orientation from a decoded script request into a DeviceOrientation: 0, 1 and 2
 * give AutoDetect, Portrait and Landscape, and any other value gives Unknown.
 */
package com.lorlabex.gamekit;

public class DeviceOrientationMapper {

	public static DeviceOrientation fromDouble(Double orientation) {
		
		// intValue truncates toward zero, so 1.9 becomes 1 (Portrait).
		return DeviceOrientationMapper.fromInt(orientation.intValue());
	}
	
	public static DeviceOrientation fromInt(int orientation) {
		
		switch(orientation) {
		case 0:
			return DeviceOrientation.AutoDetect;
		case 1:
			return DeviceOrientation.Portrait;
		case 2:
			return DeviceOrientation.Landscape;
		}
		
		return DeviceOrientation.Unknown;
	}
}
