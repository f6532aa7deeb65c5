// Stand-in for Xamarin.Forms' PickerRenderer peer, whose behaviour is managed code that does not
// run here: a plain view with the constructors its subclasses call.
package md51558244f76c53b6aeda52c8a337f2c37;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PickerRenderer extends FrameLayout
{
	public PickerRenderer (Context context, AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
	}

	public PickerRenderer (Context context, AttributeSet attrs)
	{
		super (context, attrs);
	}

	public PickerRenderer (Context context)
	{
		super (context);
	}
}
