package androidx.databinding;

/**
 * The app's data-binding component. The data-binding compiler writes this interface into each app (it is not in
 * the runtime library); this app declares no instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
