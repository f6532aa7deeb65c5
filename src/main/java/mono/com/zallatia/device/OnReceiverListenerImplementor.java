/*
 * Receives device-reader callbacks from Java and forwards each one to managed code. The static
 * block registers the class with the Mono runtime, together with a table that names each native
 * method, its JNI signature and the managed handler that serves it. The constructor then activates
 * the managed peer. Each public listener method only passes its arguments unchanged to the private
 * native method of the same name, so any processing, threading or error handling happens on the
 * managed side. The reference list lets that side keep Java objects alive.
 */
package mono.com.zallatia.device;

public class OnReceiverListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.zallatia.device.OnReceiverListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each line has four colon-separated fields: the native method name, its JNI signature,
		// the managed getter that returns the handler, and the managed invoker type that holds it.
		// For example, "n_timeout:(I)V" is a method taking one int and returning void. The
		// trailing empty string only ends the concatenation.
		__md_methods = 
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
			"";
		// Runs once at class initialisation, before any instance exists, so the native methods are
		// bound before the first callback can reach them.
		mono.android.Runtime.register ("Com.Zallatia.Device.IOnReceiverListenerImplementor, LanreVanMobile.AndroidBL", OnReceiverListenerImplementor.class, __md_methods);
	}


	public OnReceiverListenerImplementor ()
	{
		super ();
		// Activation is skipped when a subclass is being constructed; the empty signature string
		// matches the parameterless constructor.
		if (getClass () == OnReceiverListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zallatia.Device.IOnReceiverListenerImplementor, LanreVanMobile.AndroidBL", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Arguments pass straight through with no null or length check, so a null array or string
	 * reaches the managed handler as is.
	 */
	public void ICCNotifyInfo (byte[] p0, java.lang.String p1)
	{
		n_ICCNotifyInfo (p0, p1);
	}

	private native void n_ICCNotifyInfo (byte[] p0, java.lang.String p1);


	public void LoadXMLConfigFailureInfo (int p0, java.lang.String p1)
	{
		n_LoadXMLConfigFailureInfo (p0, p1);
	}

	private native void n_LoadXMLConfigFailureInfo (int p0, java.lang.String p1);


	public void autoConfigCompleted (com.zallatia.device.StructConfigParameters p0)
	{
		n_autoConfigCompleted (p0);
	}

	private native void n_autoConfigCompleted (com.zallatia.device.StructConfigParameters p0);


	public void autoConfigProgress (int p0)
	{
		n_autoConfigProgress (p0);
	}

	private native void n_autoConfigProgress (int p0);


	public void dataInOutMonitor (byte[] p0, boolean p1)
	{
		n_dataInOutMonitor (p0, p1);
	}

	private native void n_dataInOutMonitor (byte[] p0, boolean p1);


	public void deviceConnected ()
	{
		n_deviceConnected ();
	}

	private native void n_deviceConnected ();


	public void deviceDisconnected ()
	{
		n_deviceDisconnected ();
	}

	private native void n_deviceDisconnected ();


	public void emvTransactionData (com.zallatia.device.IDTEMVData p0)
	{
		n_emvTransactionData (p0);
	}

	private native void n_emvTransactionData (com.zallatia.device.IDTEMVData p0);


	public void lcdDisplay (int p0, java.lang.String[] p1, int p2)
	{
		n_lcdDisplay (p0, p1, p2);
	}

	private native void n_lcdDisplay (int p0, java.lang.String[] p1, int p2);


	/**
	 * Both lcdDisplay overloads use the native name n_lcdDisplay, and the registration table tells
	 * them apart only by JNI signature, so both table lines must keep their signatures in step
	 * with these declarations.
	 */
	public void lcdDisplay (int p0, java.lang.String[] p1, int p2, byte[] p3, byte p4)
	{
		n_lcdDisplay (p0, p1, p2, p3, p4);
	}

	private native void n_lcdDisplay (int p0, java.lang.String[] p1, int p2, byte[] p3, byte p4);


	public void msgAudioVolumeAjustFailed ()
	{
		n_msgAudioVolumeAjustFailed ();
	}

	private native void n_msgAudioVolumeAjustFailed ();


	public void msgBatteryLow ()
	{
		n_msgBatteryLow ();
	}

	private native void n_msgBatteryLow ();


	public void msgRKICompleted (java.lang.String p0)
	{
		n_msgRKICompleted (p0);
	}

	private native void n_msgRKICompleted (java.lang.String p0);


	public void msgToConnectDevice ()
	{
		n_msgToConnectDevice ();
	}

	private native void n_msgToConnectDevice ();


	public void swipeMSRData (com.zallatia.device.IDTMSRData p0)
	{
		n_swipeMSRData (p0);
	}

	private native void n_swipeMSRData (com.zallatia.device.IDTMSRData p0);


	public void timeout (int p0)
	{
		n_timeout (p0);
	}

	private native void n_timeout (int p0);

	/**
	 * Stays null until monodroidAddReference first needs it.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Duplicates are kept; the list only grows until monodroidClearReferences empties it, and
		// the list object itself is kept.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
