/*
 * Wraps the fragment_party_invitation layout, passing the binding component and root view
 * unchanged to LayoutBinding.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_party_invitation. */
public class FragmentPartyInvitationBinding extends LayoutBinding {
  public FragmentPartyInvitationBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
