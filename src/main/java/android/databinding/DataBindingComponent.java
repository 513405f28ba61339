package android.databinding;

/**
 * What the data binding annotation processor would generate for this app (no processor runs
 * here). The app declares no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
