/*
 * Binds the my_page_header layout. It looks up the name TextView once in the constructor and
 * exposes it as a public final field, which is null if the id is absent.
 */
package bindings;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout my_page_header. */
public class MyPageHeaderBinding extends LayoutBinding {
  public final TextView myPageHeaderName;

  public MyPageHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
    myPageHeaderName = root.findViewById(R.id.my_page_header_name);
  }
}
