package com.daltario.datausage;

import android.os.Build;

import com.daltario.datausage.device.Device;
import com.daltario.datausage.device.DeviceMgr;

/**
 * Values fixed for the life of the process: the Android API level the library runs on and the
 * device model it runs on.
 */
public class Constants {

	public static int androidSdkLevel = Build.VERSION.SDK_INT;

	public static boolean ON_PRE_FROYO = androidSdkLevel < Build.VERSION_CODES.FROYO;
	public static boolean ON_LOLLIPOP_OR_NEWER = androidSdkLevel >= Build.VERSION_CODES.LOLLIPOP;
	public static boolean ON_MARSHMALLOWS_OR_NEWER = androidSdkLevel >= Build.VERSION_CODES.M;
	public static boolean ON_NOUGAT_OR_NEWER = androidSdkLevel >= Build.VERSION_CODES.N;

	public static Device hostDevice = DeviceMgr.getInstance().getHostDevice();
}
