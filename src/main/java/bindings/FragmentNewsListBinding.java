/*
 * Wraps the fragment_news_list layout, handing the binding component and root view straight to
 * LayoutBinding.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_news_list. */
public class FragmentNewsListBinding extends LayoutBinding {
  public FragmentNewsListBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
