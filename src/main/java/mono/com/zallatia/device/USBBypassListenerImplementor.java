/*
 * Receives USB bypass callbacks from Java and forwards them to managed code. The static block
 * registers both native methods with the Mono runtime, the constructor activates the managed peer,
 * and each listener method hands its arguments straight to its native counterpart.
 */
package mono.com.zallatia.device;

public class USBBypassListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.zallatia.device.USBBypassListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_connectToDevice:()V:GetConnectToDeviceHandler:Com.Zallatia.Device.IUSBBypassListenerInvoker, LanreVanMobile.AndroidBL\n" +
			"n_usbBypassData:([B)V:GetUsbBypassData_arrayBHandler:Com.Zallatia.Device.IUSBBypassListenerInvoker, LanreVanMobile.AndroidBL\n" +
			"";
		mono.android.Runtime.register ("Com.Zallatia.Device.IUSBBypassListenerImplementor, LanreVanMobile.AndroidBL", USBBypassListenerImplementor.class, __md_methods);
	}


	public USBBypassListenerImplementor ()
	{
		super ();
		// Only this exact class activates here; a subclass skips this branch.
		if (getClass () == USBBypassListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zallatia.Device.IUSBBypassListenerImplementor, LanreVanMobile.AndroidBL", "", this, new java.lang.Object[] {  });
	}


	public void connectToDevice ()
	{
		n_connectToDevice ();
	}

	private native void n_connectToDevice ();


	public void usbBypassData (byte[] p0)
	{
		n_usbBypassData (p0);
	}

	private native void n_usbBypassData (byte[] p0);

	/**
	 * Stays null until the first monodroidAddReference call.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
