/*
 * Java-side peer for a managed picker renderer. The static block registers the class with the Mono
 * runtime, and each constructor chains to the parent and then asks the runtime to create the
 * matching managed object. The reference list lets that object keep Java objects reachable.
 */
package md5452ac72a0181b060384fb3e5a8bb2cbe;

public class MyPickerRenderer
	extends md51558244f76c53b6aeda52c8a337f2c37.PickerRenderer
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Empty, so no method of this class is routed to a managed handler and nothing is
		// overridden here.
		__md_methods = 
			"";
		mono.android.Runtime.register ("lanrevan.MyPickerRenderer, lanrevan.droid", MyPickerRenderer.class, __md_methods);
	}


	public MyPickerRenderer (android.content.Context p0, android.util.AttributeSet p1, int p2)
	{
		super (p0, p1, p2);
		// Activation runs only when this exact class is built; for a subclass the check fails and
		// no activation happens here.
		if (getClass () == MyPickerRenderer.class)
			mono.android.TypeManager.Activate ("lanrevan.MyPickerRenderer, lanrevan.droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { p0, p1, p2 });
	}


	public MyPickerRenderer (android.content.Context p0, android.util.AttributeSet p1)
	{
		super (p0, p1);
		if (getClass () == MyPickerRenderer.class)
			mono.android.TypeManager.Activate ("lanrevan.MyPickerRenderer, lanrevan.droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { p0, p1 });
	}


	public MyPickerRenderer (android.content.Context p0)
	{
		super (p0);
		if (getClass () == MyPickerRenderer.class)
			mono.android.TypeManager.Activate ("lanrevan.MyPickerRenderer, lanrevan.droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { p0 });
	}

	/**
	 * Created on first use by monodroidAddReference and left null until then.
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
