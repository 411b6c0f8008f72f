package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout activity_fespli_main (MainActivity finds its views by id and sets colors). */
public class ActivityFespliMainBinding extends LayoutBinding {
  public ActivityFespliMainBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
