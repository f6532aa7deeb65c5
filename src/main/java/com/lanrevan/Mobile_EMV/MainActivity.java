/*
 * Declares an Android activity whose lifecycle callbacks, device-listener events and Bluetooth LE
 * scan results are all forwarded to managed code through the Mono for Android runtime. Each public
 * method does no work of its own: it passes its arguments unchanged to a matching private native
 * method. The static initializer registers those natives with the runtime before any instance
 * exists, and the constructor then activates the managed peer for the object. A private list holds
 * references that the runtime asks the activity to keep alive.
 */
package com.lanrevan.Mobile_EMV;

import md51558244f76c53b6aeda52c8a337f2c37.FormsAppCompatActivity;

public class MainActivity extends FormsAppCompatActivity
	implements
		mono.android.IGCUserPeer,
		com.zallatia.device.OnReceiverListener,
		android.bluetooth.BluetoothAdapter.LeScanCallback
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-ended entry reads native name, JNI signature and handler getter, separated
		// by colons; listener and LE scan entries add a fourth field naming the invoker type and
		// assembly that implement the interface on the managed side. An entry must match the
		// signature of a declared native method, or that callback has no binding.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onResume:()V:GetOnResumeHandler\n" +
			"n_onRequestPermissionsResult:(I[Ljava/lang/String;[I)V:GetOnRequestPermissionsResult_IarrayLjava_lang_String_arrayIHandler\n" +
			"n_onActivityResult:(IILandroid/content/Intent;)V:GetOnActivityResult_IILandroid_content_Intent_Handler\n" +
			"n_ICCNotifyInfo:([BLjava/lang/String;)V:GetICCNotifyInfo_arrayBLjava_lang_String_Handler:Com.Zallatia.Device.IOnReceiverListenerInvoker, LanreVanMobile.AndroidBL\n" +
			"n_LoadXMLConfigFailureInfo:(ILjava/lang/String;)V:GetLoadXMLConfigFailureInfo_ILjava_lang_String_Handler:Com.Zallatia.Device.IOnReceiverListenerInvoker, LanreVanMobile.AndroidBL\n" +
			"n_autoConfigCompleted:(Lcom/zallatia/device/StructConfigParameters;)V:GetAutoConfigCompleted_Lcom_zallatia_device_StructConfigParameters_Handler:Com.Zallatia.Device.IOnReceiverListenerInvoker, LanreVanMobile.AndroidBL\n" +
			"n_autoConfigProgress:(I)V:GetAutoConfigProgress_IHandler:Com.Zallatia.Device.IOnReceiverListenerInvoker, LanreVanMobile.AndroidBL\n" +
			"n_dataInOutMonitor:([BZ)V:GetDataInOutMonitor_arrayBZHandler:Com.Zallatia.Device.IOnReceiverListenerInvoker, LanreVanMobile.AndroidBL\n" +
			"n_deviceConnected:()V:GetDeviceConnectedHandler:Com.Zallatia.Device.IOnReceiverListenerInvoker, LanreVanMobile.AndroidBL\n" +
			"n_deviceDisconnected:()V:GetDeviceDisconnectedHandler:Com.Zallatia.Device.IOnReceiverListenerInvoker, LanreVanMobile.AndroidBL\n" +
			"n_emvTransactionData:(Lcom/zallatia/device/IDTEMVData;)V:GetEmvTransactionData_Lcom_zallatia_device_IDTEMVData_Handler:Com.Zallatia.Device.IOnReceiverListenerInvoker, LanreVanMobile.AndroidBL\n" +
			"n_lcdDisplay:(I[Ljava/lang/String;I)V:GetLcdDisplay_IarrayLjava_lang_String_IHandler:Com.Zallatia.Device.IOnReceiverListenerInvoker, LanreVanMobile.AndroidBL\n" +
			"n_lcdDisplay:(I[Ljava/lang/String;I[BB)V:GetlcdDisplay2_IarrayLjava_lang_String_IarrayBBHandler:Com.Zallatia.Device.IOnReceiverListenerInvoker, LanreVanMobile.AndroidBL\n" +
			"n_msgAudioVolumeAjustFailed:()V:GetMsgAudioVolumeAjustFailedHandler:Com.Zallatia.Device.IOnReceiverListenerInvoker, LanreVanMobile.AndroidBL\n" +
			"n_msgBatteryLow:()V:GetMsgBatteryLowHandler:Com.Zallatia.Device.IOnReceiverListenerInvoker, LanreVanMobile.AndroidBL\n" +
			"n_msgRKICompleted:(Ljava/lang/String;)V:GetMsgRKICompleted_Ljava_lang_String_Handler:Com.Zallatia.Device.IOnReceiverListenerInvoker, LanreVanMobile.AndroidBL\n" +
			"n_msgToConnectDevice:()V:GetMsgToConnectDeviceHandler:Com.Zallatia.Device.IOnReceiverListenerInvoker, LanreVanMobile.AndroidBL\n" +
			"n_swipeMSRData:(Lcom/zallatia/device/IDTMSRData;)V:GetSwipeMSRData_Lcom_zallatia_device_IDTMSRData_Handler:Com.Zallatia.Device.IOnReceiverListenerInvoker, LanreVanMobile.AndroidBL\n" +
			"n_timeout:(I)V:GetTimeout_IHandler:Com.Zallatia.Device.IOnReceiverListenerInvoker, LanreVanMobile.AndroidBL\n" +
			"n_onLeScan:(Landroid/bluetooth/BluetoothDevice;I[B)V:GetOnLeScan_Landroid_bluetooth_BluetoothDevice_IarrayBHandler:Android.Bluetooth.BluetoothAdapter/ILeScanCallbackInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		// Runs once, when the class is first initialized, so every native below is bound before
		// the constructor or any callback can reach it.
		mono.android.Runtime.register ("lanrevan.droid.MainActivity, lanrevan.droid", MainActivity.class, __md_methods);
	}

	/**
	 * Activity classes are created by the platform through this no-argument constructor, so it is
	 * the only place the managed peer gets created.
	 */
	public MainActivity  ()
	{
		super ();
		// Only an object whose class is exactly MainActivity activates here; a Java subclass skips
		// this step so that its own constructor can activate with its own managed type name and no
		// duplicate peer is made.
		if (getClass () == MainActivity.class) {
			mono.android.TypeManager.Activate ("lanrevan.droid.MainActivity, lanrevan.droid", "", this, new java.lang.Object[] {  });
		}
	}

	/**
	 * Whether the superclass onCreate runs is left to the managed handler, since this method only
	 * forwards the bundle, which may be null on a first launch.
	 */
	public void onCreate (android.os.Bundle p0)
	{
		n_onCreate (p0);
	}

	private native void n_onCreate (android.os.Bundle p0);

	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();

	/**
	 * The request code, permission names and grant results arrive as the platform delivered them;
	 * the two arrays are matched by index.
	 */
	@Override
	public void onRequestPermissionsResult (int p0, java.lang.String[] p1, int[] p2)
	{
		n_onRequestPermissionsResult (p0, p1, p2);
	}

	private native void n_onRequestPermissionsResult (int p0, java.lang.String[] p1, int[] p2);

	@Override
	public void onActivityResult (int p0, int p1, android.content.Intent p2)
	{
		n_onActivityResult (p0, p1, p2);
	}

	private native void n_onActivityResult (int p0, int p1, android.content.Intent p2);

	/**
	 * The byte array and string are passed to managed code as they arrived, with no copying or
	 * null checks.
	 */
	@Override
	public void ICCNotifyInfo (byte[] p0, java.lang.String p1)
	{
		n_ICCNotifyInfo (p0, p1);
	}

	private native void n_ICCNotifyInfo (byte[] p0, java.lang.String p1);

	@Override
	public void LoadXMLConfigFailureInfo (int p0, java.lang.String p1)
	{
		n_LoadXMLConfigFailureInfo (p0, p1);
	}

	private native void n_LoadXMLConfigFailureInfo (int p0, java.lang.String p1);

	@Override
	public void autoConfigCompleted (com.zallatia.device.StructConfigParameters p0)
	{
		n_autoConfigCompleted (p0);
	}

	private native void n_autoConfigCompleted (com.zallatia.device.StructConfigParameters p0);

	@Override
	public void autoConfigProgress (int p0)
	{
		n_autoConfigProgress (p0);
	}

	private native void n_autoConfigProgress (int p0);

	@Override
	public void dataInOutMonitor (byte[] p0, boolean p1)
	{
		n_dataInOutMonitor (p0, p1);
	}

	private native void n_dataInOutMonitor (byte[] p0, boolean p1);

	@Override
	public void deviceConnected ()
	{
		n_deviceConnected ();
	}

	private native void n_deviceConnected ();

	@Override
	public void deviceDisconnected ()
	{
		n_deviceDisconnected ();
	}

	private native void n_deviceDisconnected ();

	@Override
	public void emvTransactionData (com.zallatia.device.IDTEMVData p0)
	{
		n_emvTransactionData (p0);
	}

	private native void n_emvTransactionData (com.zallatia.device.IDTEMVData p0);

	@Override
	public void lcdDisplay (int p0, java.lang.String[] p1, int p2)
	{
		n_lcdDisplay (p0, p1, p2);
	}

	private native void n_lcdDisplay (int p0, java.lang.String[] p1, int p2);

	/**
	 * The same native name is declared twice and told apart only by JNI signature, which is why
	 * the registration string lists two n_lcdDisplay entries, the second bound to a differently
	 * named handler.
	 */
	@Override
	public void lcdDisplay (int p0, java.lang.String[] p1, int p2, byte[] p3, byte p4)
	{
		n_lcdDisplay (p0, p1, p2, p3, p4);
	}

	private native void n_lcdDisplay (int p0, java.lang.String[] p1, int p2, byte[] p3, byte p4);

	@Override
	public void msgAudioVolumeAjustFailed ()
	{
		n_msgAudioVolumeAjustFailed ();
	}

	private native void n_msgAudioVolumeAjustFailed ();

	@Override
	public void msgBatteryLow ()
	{
		n_msgBatteryLow ();
	}

	private native void n_msgBatteryLow ();

	@Override
	public void msgRKICompleted (java.lang.String p0)
	{
		n_msgRKICompleted (p0);
	}

	private native void n_msgRKICompleted (java.lang.String p0);

	@Override
	public void msgToConnectDevice ()
	{
		n_msgToConnectDevice ();
	}

	private native void n_msgToConnectDevice ();

	@Override
	public void swipeMSRData (com.zallatia.device.IDTMSRData p0)
	{
		n_swipeMSRData (p0);
	}

	private native void n_swipeMSRData (com.zallatia.device.IDTMSRData p0);

	@Override
	public void timeout (int p0)
	{
		n_timeout (p0);
	}

	private native void n_timeout (int p0);

	/**
	 * Receives the found device, the signal strength and the raw advertisement bytes for each LE
	 * scan result and hands all three to managed code.
	 */
	public void onLeScan (android.bluetooth.BluetoothDevice p0, int p1, byte[] p2)
	{
		n_onLeScan (p0, p1, p2);
	}

	private native void n_onLeScan (android.bluetooth.BluetoothDevice p0, int p1, byte[] p2);

	/**
	 * Created on first use and never set back to null; until then it is null, and nothing is held.
	 */
	private java.util.ArrayList refList;
	/**
	 * Adds the object to the list, which holds it strongly, so the Java garbage collector keeps it
	 * alive at least as long as this activity. Adding the same object twice stores two entries.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Drops every held reference at once and leaves the empty list for reuse; when nothing has
	 * been added yet, the call does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
