/*
 * Wraps the fragment_ticket_registration_dialog layout. The static inflate builds the view tree
 * through DataBindingUtil, and the constructor passes the component and root to LayoutBinding
 * without adding any view fields.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import fm.radiocrazy.R;

/** Binding of layout fragment_ticket_registration_dialog. */
public class FragmentTicketRegistrationDialogBinding extends LayoutBinding {
  public FragmentTicketRegistrationDialogBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  /**
   * Inflates R.layout.fragment_ticket_registration_dialog under parent, attaching it only when
   * attach is true, and returns the binding typed as this class by inference.
   */
  public static FragmentTicketRegistrationDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_ticket_registration_dialog, parent, attach);
  }
}
