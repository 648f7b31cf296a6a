// Stand-in for the data-binding DataBindingComponent that the build generates per app. It lists
// the app's instance binding adapters; this app has none, so it is empty.
package android.databinding;

public interface DataBindingComponent {
}
