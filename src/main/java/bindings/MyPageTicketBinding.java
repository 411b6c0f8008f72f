/*
 * Binds the my_page_ticket layout. It looks up the container LinearLayout once in the constructor
 * and exposes it as a public final field, which is null if the id is absent.
 */
package bindings;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout my_page_ticket. */
public class MyPageTicketBinding extends LayoutBinding {
  public final LinearLayout myPageTicketContainer;

  public MyPageTicketBinding(DataBindingComponent component, View root) {
    super(component, root);
    myPageTicketContainer = root.findViewById(R.id.my_page_ticket_container);
  }
}
