/*
 * Shows the store's notices in a vertical list and its congestions in a horizontal one. reload
 * rebuilds both with fresh adapters. reload runs when the view is created and on each Search or
 * Close view event from the store subscription. It needs both the host state and a HomeFragment
 * parent, which also listens to both adapters, and does nothing when either is missing. The
 * subscription lives from onViewCreated to onDestroyView.
 */
package noticeboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.action.ViewEvent
import app.home.CongestionAdapter2
import app.home.HomeFragment
import app.home.NoticeAdapter
import app.main.Labeled
import app.parcel.activityHost
import app.parcel.getPreference
import fm.radiocrazy.R
import state.store.Subscription

/**
 * Every notice, then every congestion, as in the home notice board but without a limit.
 */
class NoticeBoardFragment : Fragment(), Labeled {
    /**
     * Set in onCreateView; reload uses both, so it must not run before the view exists.
     */
    private lateinit var noticeRecyclerView: RecyclerView
    private lateinit var congestionRecyclerView: RecyclerView
    private var subscription: Subscription? = null

    override val label: String get() = getPreference("notice_board_title") ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_notice_board, container, false)
        noticeRecyclerView = view.findViewById<RecyclerView>(R.id.notice_board_notice_recycler_view).apply { layoutManager = LinearLayoutManager(inflater.context) }
        congestionRecyclerView = view.findViewById<RecyclerView>(R.id.notice_board_congestion_recycler_view).apply {
            layoutManager = LinearLayoutManager(inflater.context, LinearLayoutManager.HORIZONTAL, false)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscription?.unsubscribe()
        // Any other event leaves the lists as they are.
        subscription = activityHost?.subscribe { event, _ -> if (event is ViewEvent.Search || event is ViewEvent.Close) reload() }
        reload()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        subscription?.unsubscribe()
        subscription = null
    }

    fun reload() {
        val state = activityHost?.state ?: return
        // Outside a HomeFragment parent, reload returns and the lists keep whatever adapters they
        // had.
        val listener = parentFragment as? HomeFragment ?: return
        // Int.MAX_VALUE as the limit shows every notice. The lists are copied into new ArrayLists
        // for each adapter.
        noticeRecyclerView.adapter = NoticeAdapter(ArrayList(state.notices), Int.MAX_VALUE, listener)
        congestionRecyclerView.adapter = CongestionAdapter2(ArrayList(state.congestions), null, listener)
    }
}
