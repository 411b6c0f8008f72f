/*
 * Binding for fragment_choice whose constructor only forwards the component and root to
 * LayoutBinding. Its static inflate creates it through DataBindingUtil from that layout resource,
 * attaching to the parent only when attach is true.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import fm.radiocrazy.R;

/** Binding of layout fragment_choice. */
public class FragmentChoiceBinding extends LayoutBinding {
  public FragmentChoiceBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentChoiceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_choice, parent, attach);
  }
}
