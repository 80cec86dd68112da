package androidx.databinding;

/**
 * DataBindingComponent is a support file for data binding: the app has no instance binding
 * adapters, so it has no members.
 */
public interface DataBindingComponent {
}
