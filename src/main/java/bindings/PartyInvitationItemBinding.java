/*
 * Binds the party_invitation_item layout by handing its root view to LayoutBinding and adds no
 * views of its own.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout party_invitation_item. */
public class PartyInvitationItemBinding extends LayoutBinding {
  public PartyInvitationItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
