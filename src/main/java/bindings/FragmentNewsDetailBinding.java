/*
 * Wraps the fragment_news_detail layout, handing the binding component and root view straight to
 * LayoutBinding.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_news_detail. */
public class FragmentNewsDetailBinding extends LayoutBinding {
  public FragmentNewsDetailBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
