/*
 * Binds the notification_list_item layout by handing its root view to LayoutBinding and adds no
 * views of its own.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout notification_list_item. */
public class NotificationListItemBinding extends LayoutBinding {
  public NotificationListItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
