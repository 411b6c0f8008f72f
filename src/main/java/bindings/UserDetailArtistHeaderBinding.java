/*
 * Caches the title TextView of an inflated user_detail_artist_header layout, looked up by id under
 * root once, in the constructor.
 */
package bindings;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout user_detail_artist_header. */
public class UserDetailArtistHeaderBinding extends LayoutBinding {
  public final TextView userDetailArtistHeaderTitle;

  public UserDetailArtistHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
    userDetailArtistHeaderTitle = root.findViewById(R.id.user_detail_artist_header_title);
  }
}
