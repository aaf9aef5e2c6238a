/*
 * Four constants with Invalid first, so the ordinals run from 0 to 3.
 */
package com.elvario.sdk.jni;

public enum CMType{
	Invalid,
	YD,
	LT,
	DX,
}
