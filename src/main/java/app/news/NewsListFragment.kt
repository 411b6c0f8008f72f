/*
 * Lists every news item gathered from the home items of the app state. On view creation it
 * subscribes to the activity host, re-renders on each Search view event, and also renders the
 * current state at once. render clears the items, collects the news of every NewsItems home entry
 * in order, and redraws the whole list. Rows show elapsed time and title. A tap forwards the news
 * to the parent fragment when that parent is a HomeFragment.
 */
package app.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.action.AppState
import app.action.ViewEvent
import app.home.HomeFragment
import app.main.Labeled
import app.parcel.activityHost
import app.parcel.formatElapsedTime
import app.parcel.getPreference
import app.ui.inflateBinding
import bindings.FragmentNewsListBinding
import bindings.NewsListItemBinding
import com.solbevia.fespli.model.HomeItem
import com.solbevia.fespli.model.News
import fm.radiocrazy.R
import state.store.Subscription

/**
 * Every news item of the home feed. A tap opens it the way the home news rows do.
 */
class NewsListFragment : Fragment(), Labeled {
    private lateinit var recyclerView: RecyclerView
    private var subscription: Subscription? = null
    /**
     * Backing list for the adapter. render refills it in place, and the adapter reads it by
     * position.
     */
    val items = arrayListOf<News>()

    override val label: String get() = getPreference("news_list_title") ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentNewsListBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_news_list, container, false)
        binding.colors = activityHost?.state?.colors
        recyclerView = binding.root.findViewById(R.id.news_list_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        recyclerView.addItemDecoration(DividerItemDecoration(inflater.context, DividerItemDecoration.VERTICAL))
        recyclerView.adapter = NewsListAdapter()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Drops any earlier subscription first, so a recreated view never ends up with two
        // listeners.
        subscription?.unsubscribe()
        subscription = activityHost?.subscribe { event, state -> if (event is ViewEvent.Search) render(state) }
        // Renders at once, so the list is filled without waiting for the next Search event.
        activityHost?.state?.let { render(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        subscription?.unsubscribe()
        subscription = null
    }

    private fun render(state: AppState) {
        items.clear()
        // Flattens all NewsItems entries: two entries holding 3 and 2 news give 5 rows in home
        // order.
        state.home.items.filterIsInstance<HomeItem.NewsItems>().forEach { items.addAll(it.data.items) }
        // The whole list is redrawn, because every row may have changed after the refill.
        recyclerView.adapter?.notifyDataSetChanged()
    }

    inner class NewsListAdapter : RecyclerView.Adapter<NewsListAdapter.NewsViewHolder>() {
        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
            // Colors are set once per created row, from the state current at that moment.
            val binding: NewsListItemBinding = parent.inflateBinding(R.layout.news_list_item)
            binding.colors = activityHost?.state?.colors
            return NewsViewHolder(binding.root)
        }

        override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
            val news = items[position]
            holder.dateView.text = news.publishedAt.formatElapsedTime(holder.itemView.context)
            holder.titleView.text = news.title
            // With as?, the tap does nothing when the parent fragment is not a HomeFragment.
            holder.itemView.setOnClickListener { (parentFragment as? HomeFragment)?.onNewsClick(news) }
        }

        inner class NewsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val dateView: TextView = view.findViewById(R.id.news_list_item_date)
            val titleView: TextView = view.findViewById(R.id.news_list_item_title)
        }
    }
}
