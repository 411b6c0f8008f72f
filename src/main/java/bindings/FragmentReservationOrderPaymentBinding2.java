package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** Binding of layout fragment_reservation_order_payment. */
public class FragmentReservationOrderPaymentBinding2 extends LayoutBinding {
  public FragmentReservationOrderPaymentBinding2(DataBindingComponent component, View root) {
    super(component, root);
  }

  /** The screen's strings, set under the name the screen uses. */
  public com.solbevia.fespli.model.LocalizableStrings getDict() {
    return getStrings();
  }

  public void setDict(com.solbevia.fespli.model.LocalizableStrings dict) {
    setStrings(dict);
  }
}
