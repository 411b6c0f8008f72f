/*
 * Binds the my_page_date layout. It looks up the title TextView once in the constructor and
 * exposes it as a public final field, which is null if the id is absent.
 */
package bindings;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout my_page_date. */
public class MyPageDateBinding extends LayoutBinding {
  public final TextView myPageDateTitle;

  public MyPageDateBinding(DataBindingComponent component, View root) {
    super(component, root);
    myPageDateTitle = root.findViewById(R.id.my_page_date_title);
  }
}
