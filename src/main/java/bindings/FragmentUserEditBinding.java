/*
 * Binds the fragment_user_edit layout and exposes its two buttons: the left one typed as an
 * AppCompatImageButton and the right one as a MaterialButton. Both are found under the root during
 * construction.
 */
package bindings;

import android.view.View;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.button.MaterialButton;
import fm.radiocrazy.R;

/** Binding of layout fragment_user_edit. */
public class FragmentUserEditBinding extends LayoutBinding {
  public final AppCompatImageButton userEditLeftButton;
  public final MaterialButton userEditRightButton;

  /**
   * After super, each final field is assigned once from root by id. A missing id leaves that field
   * null.
   */
  public FragmentUserEditBinding(DataBindingComponent component, View root) {
    super(component, root);
    userEditLeftButton = root.findViewById(R.id.user_edit_left_button);
    userEditRightButton = root.findViewById(R.id.user_edit_right_button);
  }
}
