package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout user_detail_artist. */
public class UserDetailArtistBinding extends LayoutBinding {
  public final LinearLayout -;
  public final ImageView -;
  public final LinearLayout -;
  public final LinearLayout -;
  public final View -;
  public final View -;

  public UserDetailArtistBinding(DataBindingComponent component, View root) {
    super(component, root);
    - = root.findViewById(R.id.user_detail_artist_container);
    - = root.findViewById(R.id.user_detail_artist_image);
    - = root.findViewById(R.id.None);
    - = root.findViewById(R.id.user_detail_artist_tags);
    - = root.findViewById(R.id.user_detail_artist_more_indicator);
    - = root.findViewById(R.id.user_detail_artist_like_button);
  }
}
