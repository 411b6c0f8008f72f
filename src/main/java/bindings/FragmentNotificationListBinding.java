/*
 * Wraps the fragment_notification_list layout, handing the binding component and root view
 * straight to LayoutBinding.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_notification_list. */
public class FragmentNotificationListBinding extends LayoutBinding {
  public FragmentNotificationListBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
