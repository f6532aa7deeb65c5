// Stand-in for Xamarin.Forms' FormsAppCompatActivity peer, whose behaviour is managed code that
// does not run here: a plain activity.
package md51558244f76c53b6aeda52c8a337f2c37;

public class FormsAppCompatActivity extends android.app.Activity
{
}
