package android.databinding;

/**
 * The data binding compiler generates this interface with a getter for each class that holds
 * instance binding adapters. All adapters the bindings call are static, so it has none.
 */
public interface DataBindingComponent {
}
