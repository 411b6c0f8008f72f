/*
 * Wraps the fragment_party_detail_dialog layout. The static inflate builds the view tree through
 * DataBindingUtil, and the constructor hands the component and root to LayoutBinding without
 * adding any view fields.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import fm.radiocrazy.R;

/** Binding of layout fragment_party_detail_dialog. */
public class FragmentPartyDetailDialogBinding extends LayoutBinding {
  public FragmentPartyDetailDialogBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  /**
   * Inflates R.layout.fragment_party_detail_dialog under parent, attaching it to parent only when
   * attach is true, and returns the binding typed as this class by inference.
   */
  public static FragmentPartyDetailDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_party_detail_dialog, parent, attach);
  }
}
