/*
 * Orientations that DeviceOrientationMapper produces from script numbers; Unknown covers every
 * other number.
 */
package com.lorlabex.gamekit;

public enum DeviceOrientation {

	AutoDetect,
	Portrait,
	Landscape,
	Unknown
}
