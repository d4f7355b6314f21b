package android.databinding;

/**
 * Generated per app by data binding: it holds a getter for each class with instance binding
 * adapters. The app's only adapter, ListBindingAdapter.setResource, is static, so it has none.
 */
public interface DataBindingComponent {
}
