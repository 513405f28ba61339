// Stand-in for android.databinding.DataBindingComponent, which the data binding annotation processor
// generates per app (no processor runs here). The app declares no binding adapters, so it is empty.
package android.databinding;

public interface DataBindingComponent {
}
