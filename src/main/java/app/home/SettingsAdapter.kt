/*
 * Turns a fixed list of HomeListItem entries into settings rows of four kinds: headers, plain
 * items, items with info and switch rows. onCreateViewHolder uses each item's ViewType code to
 * pick a holder, inflates a data-bound layout for it and sets its colors from app state.
 * onBindViewHolder then fills in the text and stores the item as the tag of the row's clickable
 * background or switch. The adapter is itself the click and checked-change listener, so onClick
 * and onCheckedChanged read that tag back to choose which SettingsListener callback to call.
 */
package app.home

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.main.getAppState
import bindings.SettingsHeaderBinding2
import bindings.SettingsItemBinding2
import bindings.SettingsSwitchItemBinding2
import app.main.getAppVersion
import app.main.setGone
import app.ui.inflateBinding
import app.ui.widgets.SkippableDividerItemDecoration
import com.google.android.material.switchmaterial.SwitchMaterial
import fm.radiocrazy.R

class SettingsAdapter(
  val items: List<HomeListItem>,
  val listener: SettingsListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener,
  CompoundButton.OnCheckedChangeListener {
  override fun getItemCount(): Int {
    return items.size
  }

  /**
   * onCreateViewHolder turns this code back into a ViewType by searching ViewType.values(), and
   * the first ViewType with a matching code wins.
   */
  override fun getItemViewType(position: Int): Int {
    return items[position].viewType.code
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Every holder that onCreateViewHolder returns is a SettingsViewHolder, so this cast only
    // throws ClassCastException for a holder made somewhere else.
    holder as SettingsViewHolder

    when (holder) {
      is SettingsViewHolder.HeaderViewHolder -> {
        val item = items[position]

        // An item whose type doesn't fit its holder is not bound, so a recycled row keeps the text
        // from the last item it showed.
        if (item is HomeListItem.Header) {
          holder.titleView.text = item.name
        }
      }

      is SettingsViewHolder.ItemViewHolder -> {
        val item = items[position]

        when (item) {
          is HomeListItem.Item -> {
            // onClick reads this tag to find the item, so it must be set on every bind or a
            // recycled row would act on the item it showed before.
            holder.backgroundView.tag = item

            val nameView = holder.nameView

            nameView.text = item.name

            // Item 8 shows the app version in its info text
            if (item.id == 8) {
              val context = holder.infoView.context
              holder.infoView.text = context.getAppVersion()
              // The view is made visible explicitly because a recycled holder may have been hidden
              // earlier by setGone for another item.
              holder.infoView.visibility = View.VISIBLE
            } else {
              holder.infoView.setGone()
            }
          }

          is HomeListItem.QuestionnaireItem2 -> {
            holder.backgroundView.tag = item

            val nameView = holder.nameView
            nameView.text = item.name

            holder.infoView.setGone()
          }


          is HomeListItem.CustomItem -> {
            holder.backgroundView.tag = item

            val nameView = holder.nameView
            nameView.text = item.item.title
            holder.infoView.setGone()
          }

          else -> {}
        }
      }


      is SettingsViewHolder.ItemWithInfoViewHolder -> {
        val item = items[position]

        when (item) {
          is HomeListItem.InfoItem -> {
            holder.backgroundView.tag = item

            val nameView = holder.nameView
            nameView.text = item.name
            holder.infoView.setGone()
          }

          else -> {}
        }
      }

      is SettingsViewHolder.SwitchViewHolder -> {
        val item = items[position]

        when (item) {
          is HomeListItem.SwitchItem -> {
            holder.backgroundView.tag = item

            val titleView = holder.titleView

            titleView.text = item.name

            // The listener is removed before isChecked is set, so restoring the saved state during
            // bind doesn't call onToggleChanged as if the user had flipped the switch.
            holder.switchView.setOnCheckedChangeListener(null)
            holder.switchView.isChecked = item.checked
            holder.switchView.setOnCheckedChangeListener(this)
            // onCheckedChanged reads this tag, so a later user toggle is reported with the item
            // bound to this row.
            holder.switchView.tag = item
          }

          else -> {}
        }
      }
    }
  }

  override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
    // A button without a SwitchItem tag, such as a switch that has not been bound yet, is ignored.
    val item = button?.tag as? HomeListItem.SwitchItem ?: return

    // The new state is passed as isChecked, and item.checked is left as it was.
    listener.onToggleChanged(item, isChecked)
  }

  override fun onClick(view: View?) {
    // A view with no tag is ignored.
    val tag = view?.tag ?: return

    // Header and SwitchItem tags match no branch and do nothing here; switch row backgrounds have
    // their own listener instead of this adapter.
    when (tag) {
      is HomeListItem.Item -> {
        listener.onItemClick(tag)
      }

      is HomeListItem.CustomItem -> {
        listener.onTenantClick(tag)
      }

      is HomeListItem.QuestionnaireItem2 -> {
        listener.openQuestionnaire(tag)
      }

      is HomeListItem.InfoItem -> {
        listener.onSpacerClick(tag)
      }
    }
  }

  /**
   * Finds the ViewType whose code equals viewType; if no ViewType matches, the loop ends and
   * NoSuchElementException is thrown.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    for (nextViewType in HomeListItem.ViewType.values()) {
      if (nextViewType.code == viewType) {
        val viewHolder: SettingsViewHolder = when (nextViewType) {
          HomeListItem.ViewType.HEADER -> {
            val viewBinding: SettingsHeaderBinding2 = parent.inflateBinding(R.layout.settings_header)
            // The colors can be null when getAppState() or its state is null, and they are set
            // once for each new holder, not on each bind.
            viewBinding.colors = parent.context.getAppState()?.state?.colors
            // This applies the bound colors right away, before the holder is returned, instead of
            // waiting for the next frame.
            viewBinding.executePendingBindings()

            SettingsViewHolder.HeaderViewHolder(viewBinding.root)
          }
          HomeListItem.ViewType.ITEM -> {
            val viewBinding: SettingsItemBinding2 = parent.inflateBinding(R.layout.settings_item)
            viewBinding.colors = parent.context.getAppState()?.state?.colors
            viewBinding.executePendingBindings()

            SettingsViewHolder.ItemViewHolder(viewBinding.root).apply {
              backgroundView.setOnClickListener(this@SettingsAdapter)
            }
          }

          // ITEM_WITH_INFO uses the same settings_item layout as ITEM; only the holder class is
          // different, and that sends binding to the InfoItem branch.
          HomeListItem.ViewType.ITEM_WITH_INFO -> {
            val viewBinding: SettingsItemBinding2 = parent.inflateBinding(R.layout.settings_item)
            viewBinding.colors = parent.context.getAppState()?.state?.colors
            viewBinding.executePendingBindings()

            SettingsViewHolder.ItemWithInfoViewHolder(viewBinding.root).apply {
              backgroundView.setOnClickListener(this@SettingsAdapter)
            }
          }
          HomeListItem.ViewType.SWITCH -> {
            val viewBinding: SettingsSwitchItemBinding2 = parent.inflateBinding(R.layout.settings_switch_item)
            viewBinding.colors = parent.context.getAppState()?.state?.colors
            viewBinding.executePendingBindings()

            val switchViewHolder = SettingsViewHolder.SwitchViewHolder(viewBinding.root).apply {
              // The switch row background gets its own listener tied to this holder, not this
              // adapter: a tap on the row flips the switch.
              backgroundView.setOnClickListener { switchView.toggle() }
              // Checked changes go to the adapter, which finds the item through the switch's tag
              // that is set on bind.
              switchView.setOnCheckedChangeListener(this@SettingsAdapter)
            }
            switchViewHolder
          }
        }

        return viewHolder
      }
    }

    throw NoSuchElementException("Array contains no element matching the predicate.")
  }

  /**
   * The holders only store views found once when they are created; the subclass decides which
   * branch of onBindViewHolder binds it.
   */
  abstract class SettingsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    class HeaderViewHolder(view: View) : SettingsViewHolder(view),
      SkippableDividerItemDecoration.NoDividerItem {
      val rootView: View = view
      val titleView: TextView = view.findViewById(R.id.settings_header_title)
    }

    class ItemViewHolder(view: View) : SettingsViewHolder(view) {
      val rootView: View = view
      val backgroundView: View = view.findViewById(R.id.settings_item_background)
      val nameView: TextView = view.findViewById(R.id.settings_item_name)
      val infoView: TextView = view.findViewById(R.id.settings_item_info)
    }

    class ItemWithInfoViewHolder(view: View) : SettingsViewHolder(view) {
      val rootView: View = view
      val backgroundView: View = view.findViewById(R.id.settings_item_background)
      val nameView: TextView = view.findViewById(R.id.settings_item_name)
      val infoView: TextView = view.findViewById(R.id.settings_item_info)
    }

    class SwitchViewHolder(view: View) : SettingsViewHolder(view) {
      val rootView: View = view
      val backgroundView: View = view.findViewById(R.id.settings_switch_item_background)
      val titleView: TextView = view.findViewById(R.id.settings_switch_item_title)
      @JvmField val switchView: SwitchMaterial = view.findViewById(R.id.settings_switch_item_switch)
    }
  }
}
