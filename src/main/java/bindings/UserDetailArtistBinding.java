/*
 * Caches five views of an inflated user_detail_artist layout: the container, the image, the tags
 * LinearLayout and two more views, all found by id under root in the constructor.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import fm.radiocrazy.R;

/** Binding of layout user_detail_artist. */
public class UserDetailArtistBinding extends LayoutBinding {
  public final LinearLayout userDetailArtistContainer;
  public final ImageView userDetailArtistImage;
  public final LinearLayout userDetailArtistTags;
  /**
   * These two fields are typed as plain View, so any view class with these ids fits; callers must
   * cast to reach subtype methods.
   */
  public final View userDetailArtistMoreIndicator;
  public final View userDetailArtistLikeButton;

  public UserDetailArtistBinding(DataBindingComponent component, View root) {
    super(component, root);
    userDetailArtistContainer = root.findViewById(R.id.user_detail_artist_container);
    userDetailArtistImage = root.findViewById(R.id.user_detail_artist_image);
    userDetailArtistTags = root.findViewById(R.id.user_detail_artist_tags);
    userDetailArtistMoreIndicator = root.findViewById(R.id.user_detail_artist_more_indicator);
    userDetailArtistLikeButton = root.findViewById(R.id.user_detail_artist_like_button);
  }
}
