/*
 * Shows at most limit notices, each as a row with a title, a subtitle and a message.
 * onCreateViewHolder inflates a data-bound row, sets its colors from the app state and flushes the
 * binding at once. onBindViewHolder fills the three text views by position.
 */
package app.home

import app.ui.TextBinding
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbevia.fespli.model.Notice
import bindings.NoticeBoardNoticeItemBinding
import fm.radiocrazy.R
import kotlin.math.min
import app.main.getAppState
import app.ui.inflateBinding

open class NoticeAdapter(val notices: ArrayList<Notice>, val limit: Int, val listener: HomeListener) : RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder>() {
  class NoticeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.notice_board_notice_item_title)
    val subtitleView: TextView = view.findViewById(R.id.notice_board_notice_item_subtitle)
    val messageView: TextView

    init {
      this.messageView = view.findViewById<TextView>(R.id.notice_board_notice_item_message)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoticeAdapter.NoticeViewHolder {
    val binding = parent.inflateBinding<NoticeBoardNoticeItemBinding>(R.layout.notice_board_notice_item)

    val store = parent.context.getAppState()
    binding.colors = store?.state?.colors
    // Applies the colors now rather than at the next frame, so a new row is not drawn before they
    // take effect.
    binding.executePendingBindings()

    return NoticeAdapter.NoticeViewHolder(binding.root)
  }

  /**
   * With 10 notices and limit 3 this returns 3, and with 2 notices it returns 2, so binding never
   * reads past the list.
   */
  override fun getItemCount(): Int = min(this.notices.size, limit)

  override fun onBindViewHolder(holder: NoticeAdapter.NoticeViewHolder, position: Int) {
    // The text goes through TextBinding.setText rather than a direct setText.
    TextBinding.setText(holder.titleView, this.notices[position].title)
    TextBinding.setText(holder.subtitleView, this.notices[position].subtitle)
    TextBinding.setText(holder.messageView, this.notices[position].message)
  }
}
