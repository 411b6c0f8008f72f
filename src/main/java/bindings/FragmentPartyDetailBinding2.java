/*
 * Wraps the fragment_party_detail layout. The static inflate builds the view tree through
 * DataBindingUtil, and the constructor passes the component and root on to LayoutBinding without
 * adding any view fields.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import fm.radiocrazy.R;

/** Binding of layout fragment_party_detail. */
public class FragmentPartyDetailBinding2 extends LayoutBinding {
  public FragmentPartyDetailBinding2(DataBindingComponent component, View root) {
    super(component, root);
  }

  /**
   * Inflates R.layout.fragment_party_detail under parent and adds it to parent only when attach is
   * true. The binding is returned typed as this class by inference.
   */
  public static FragmentPartyDetailBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_party_detail, parent, attach);
  }
}
