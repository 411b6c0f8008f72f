package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solbevia.fespli.model.Colors;
import com.solbevia.fespli.model.Drawables;
import com.solbevia.fespli.model.LocalizableStrings;

/**
 * Base of the app's bindings (package bindings, one class a layout, built by
 * com.solbevia.fespli.DataBinderMapperImpl): it holds the variables the screens set. Each subclass finds the
 * views of its layout that the screens read.
 */
public abstract class LayoutBinding extends ViewDataBinding {
  private Colors colors;
  private LocalizableStrings strings;
  private Drawables drawables;

  protected LayoutBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
  }

  public Colors getColors() {
    return colors;
  }

  public void setColors(Colors colors) {
    this.colors = colors;
  }

  public LocalizableStrings getStrings() {
    return strings;
  }

  public void setStrings(LocalizableStrings strings) {
    this.strings = strings;
  }

  public Drawables getDrawables() {
    return drawables;
  }

  public void setDrawables(Drawables drawables) {
    this.drawables = drawables;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
