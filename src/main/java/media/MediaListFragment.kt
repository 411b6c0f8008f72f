/*
 * Lists media with a thumbnail and title; items backs MediaListAdapter and reload refills it.
 * onViewCreated loads from the current state and subscribes so each ViewEvent.Search from the
 * activity host loads again, and onDestroyView drops the subscription. A tap is passed to the
 * parent HomeFragment's onMediaClick.
 */
package media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.action.ViewEvent
import app.home.HomeFragment
import app.main.Labeled
import app.parcel.activityHost
import app.parcel.getPreference
import app.ui.inflateBinding
import app.ui.setImage
import bindings.FragmentMediaListBinding
import bindings.MediaListItemBinding
import com.solbevia.fespli.model.Media
import fm.radiocrazy.R
import state.store.Subscription

/**
 * Every video of the festival. A tap plays it the way the home media row does.
 */
class MediaListFragment : Fragment(), Labeled {
    private lateinit var recyclerView: RecyclerView
    private var subscription: Subscription? = null
    /**
     * Refilled in place by reload, so the adapter always reads this same list.
     */
    val items = arrayListOf<Media>()

    override val label: String get() = getPreference("media_list_title") ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentMediaListBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_media_list, container, false)
        binding.colors = activityHost?.state?.colors
        recyclerView = binding.root.findViewById(R.id.media_list_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        recyclerView.adapter = MediaListAdapter()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An earlier subscription is dropped so only one stays active.
        subscription?.unsubscribe()
        subscription = activityHost?.subscribe { event, state -> if (event is ViewEvent.Search) reload(state.media) }
        // Without a host or state the list starts empty.
        reload(activityHost?.state?.media ?: emptyList())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        subscription?.unsubscribe()
        subscription = null
    }

    private fun reload(media: List<Media>) {
        items.clear()
        items.addAll(media)
        // The whole list is redrawn, as any entry may have changed.
        recyclerView.adapter?.notifyDataSetChanged()
    }

    inner class MediaListAdapter : RecyclerView.Adapter<MediaListAdapter.MediaViewHolder>() {
        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
            val binding: MediaListItemBinding = parent.inflateBinding(R.layout.media_list_item)
            // Colours are set once per holder, at creation.
            binding.colors = activityHost?.state?.colors
            return MediaViewHolder(binding.root)
        }

        override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
            val media = items[position]
            holder.titleView.text = media.title
            holder.imageView.setImage(media.thumbnail, scaleType = ImageView.ScaleType.CENTER_CROP)
            // The listener is set on each bind, so a recycled row opens its current item; nothing
            // happens when the parent is not a HomeFragment.
            holder.itemView.setOnClickListener { (parentFragment as? HomeFragment)?.onMediaClick(media) }
        }

        inner class MediaViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val imageView: ImageView = view.findViewById(R.id.media_list_item_image)
            val titleView: TextView = view.findViewById(R.id.media_list_item_title)
        }
    }
}
