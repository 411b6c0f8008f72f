/*
 * Caches the thumbnail ImageView and the block, message and report MaterialButtons of an inflated
 * user_detail_header layout, all four found by id under root in the constructor.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.button.MaterialButton;
import fm.radiocrazy.R;

/** Binding of layout user_detail_header. */
public class UserDetailHeaderBinding extends LayoutBinding {
  public final ImageView userDetailHeaderThumbnail;
  public final MaterialButton userDetailHeaderBlockButton;
  public final MaterialButton userDetailHeaderMessageButton;
  public final MaterialButton userDetailHeaderReportButton;

  public UserDetailHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
    userDetailHeaderThumbnail = root.findViewById(R.id.user_detail_header_thumbnail);
    userDetailHeaderBlockButton = root.findViewById(R.id.user_detail_header_block_button);
    userDetailHeaderMessageButton = root.findViewById(R.id.user_detail_header_message_button);
    // This class attaches no listeners; each button's behavior must be set through these final
    // fields, which stay null if an id is missing.
    userDetailHeaderReportButton = root.findViewById(R.id.user_detail_header_report_button);
  }
}
