/*
 * Wraps the block_pass_header layout root, handing component and root to LayoutBinding with no
 * fields of its own.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout block_pass_header. */
public class BlockPassHeaderBinding extends LayoutBinding {
  public BlockPassHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
