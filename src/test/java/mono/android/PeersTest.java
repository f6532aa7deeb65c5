/*
 * Checks the generated peer classes. Constructing a listener implementor or the picker renderer
 * must record its activation with its managed type and constructor signature, and every native
 * method the class declares must be bound under that type. An anonymous subclass of a peer must
 * not be activated at all.
 */
package mono.android;

import static mono.android.PeerAssert.assertActivated;
import static mono.android.PeerAssert.assertAllNativesBound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import md5452ac72a0181b060384fb3e5a8bb2cbe.MyPickerRenderer;
import mono.com.zallatia.device.OnReceiverListenerImplementor;
import mono.com.zallatia.device.USBBypassListenerImplementor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PeersTest
{
	private static final String PICKER = "lanrevan.MyPickerRenderer, lanrevan.droid";

	@Test
	public void listenerImplementorsRegisterEveryHandler()
	{
		// Each name gives the managed type, then a comma, then its assembly.
		String receiver = "Com.Zallatia.Device.IOnReceiverListenerImplementor, LanreVanMobile.AndroidBL";
		String bypass = "Com.Zallatia.Device.IUSBBypassListenerImplementor, LanreVanMobile.AndroidBL";

		// A no-argument constructor is expected to record an empty signature.
		assertActivated(new OnReceiverListenerImplementor(), receiver, "");
		assertActivated(new USBBypassListenerImplementor(), bypass, "");

		assertAllNativesBound(receiver, OnReceiverListenerImplementor.class);
		assertAllNativesBound(bypass, USBBypassListenerImplementor.class);
	}

	@Test
	public void pickerIsActivatedWithItsConstructorsSignature()
	{
		Context context = RuntimeEnvironment.getApplication();

		MyPickerRenderer picker = new MyPickerRenderer(context, Robolectric.buildAttributeSet().build());

		// The signature lists each constructor parameter's managed type with its assembly, with
		// the parameters separated by a colon; here that is Context then AttributeSet.
		assertActivated(picker, PICKER, "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android");
		assertEquals(MyPickerRenderer.class, Runtime.registeredTypes.get(PICKER));
	}

	@Test
	public void subclassOfPeerIsNotActivatedAsThePeer()
	{
		// The trailing braces make an anonymous subclass, and its construction must leave no entry
		// in the activation map.
		MyPickerRenderer subclass = new MyPickerRenderer(RuntimeEnvironment.getApplication()) {};

		assertFalse(TypeManager.activations.containsKey(subclass));
	}
}
