/*
 * Shows one introduction entry by finding its title, description and image views once in the
 * constructor. Each setter stores its value and updates its view right away, because
 * LayoutBinding's executeBindings does nothing and so never pushes values later. Each getter
 * returns the last value set, and null before the first call.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import app.ui.ImageViewExtKt;
import com.solbevia.fespli.model.Image;
import fm.radiocrazy.R;

/** Binding of layout introduction_item: the title, description and image variables fill its views. */
public class IntroductionItemBinding2 extends LayoutBinding {
  private final TextView titleView;
  private final TextView descriptionView;
  private final ImageView imageView;
  private String title;
  private String description;
  private Image image;

  /**
   * findViewById returns null when an id is missing from the root, and a later setter on that view
   * would then throw a NullPointerException.
   */
  public IntroductionItemBinding2(DataBindingComponent component, View root) {
    super(component, root);
    titleView = root.findViewById(R.id.introduction_item_title);
    descriptionView = root.findViewById(R.id.introduction_item_description);
    imageView = root.findViewById(R.id.introduction_item_image);
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
    // A null title clears the text but leaves the view visible, unlike the description and the
    // image.
    titleView.setText(title);
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
    descriptionView.setText(description);
    // GONE, not INVISIBLE, so a null description frees its space in the layout; an empty string
    // keeps the view shown.
    descriptionView.setVisibility(description == null ? View.GONE : View.VISIBLE);
  }

  public Image getImage() {
    return image;
  }

  public void setImage(Image image) {
    this.image = image;
    // Visibility is set before loading, so a null image hides the view and skips the load call
    // entirely.
    imageView.setVisibility(image == null ? View.GONE : View.VISIBLE);
    if (image != null) {
      ImageViewExtKt.setImage(imageView, image, null, ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.CENTER_CROP, true, null);
    }
  }
}
