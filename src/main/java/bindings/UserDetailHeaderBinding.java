package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.button.MaterialButton;
import fm.radiocrazy.R;

/** Binding of layout user_detail_header. */
public class UserDetailHeaderBinding extends LayoutBinding {
  public final LinearLayout -;
  public final ImageView -;
  public final LinearLayout -;
  public final MaterialButton -;
  public final MaterialButton -;
  public final MaterialButton -;

  public UserDetailHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.user_detail_header_thumbnail);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.user_detail_header_block_button);
    - = root.findViewById(R.id.user_detail_header_message_button);
    - = root.findViewById(R.id.user_detail_header_report_button);
  }
}
