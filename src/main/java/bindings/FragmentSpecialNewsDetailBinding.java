/*
 * Wraps the fragment_special_news_detail layout, passing the binding component and root view
 * unchanged to LayoutBinding.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_special_news_detail. */
public class FragmentSpecialNewsDetailBinding extends LayoutBinding {
  public FragmentSpecialNewsDetailBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
