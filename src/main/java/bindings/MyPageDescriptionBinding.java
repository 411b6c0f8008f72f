/*
 * Binds the my_page_description layout. It looks up the text TextView once in the constructor and
 * exposes it as a public final field, which is null if the id is absent.
 */
package bindings;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout my_page_description. */
public class MyPageDescriptionBinding extends LayoutBinding {
  public final TextView myPageDescriptionText;

  public MyPageDescriptionBinding(DataBindingComponent component, View root) {
    super(component, root);
    myPageDescriptionText = root.findViewById(R.id.my_page_description_text);
  }
}
