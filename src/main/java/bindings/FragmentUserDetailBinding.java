/*
 * Binds the fragment_user_detail layout and exposes one FrameLayout, found under the root when the
 * binding is constructed.
 */
package bindings;

import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout fragment_user_detail. */
public class FragmentUserDetailBinding extends LayoutBinding {
  public final FrameLayout userDetailFrame;

  /**
   * Looked up by id after super. The field stays null if the layout lacks that id.
   */
  public FragmentUserDetailBinding(DataBindingComponent component, View root) {
    super(component, root);
    userDetailFrame = root.findViewById(R.id.user_detail_frame);
  }
}
