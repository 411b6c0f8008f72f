/*
 * Consumes the result of a reservation detail fetch for ReservationDetailFragment: kind 0 receives
 * the APIResource and any other kind receives the error. Both paths first stop the swipe-refresh
 * spinner. On success the resource is parsed into the reservation and its orderables. The
 * fragment's items list is then rebuilt as one header per distinct section, followed by that
 * section's orderables, each paired with its order state resolved from the store's reservation
 * orders, and the adapter is told to redraw.
 */
package app.reservation;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solbevia.fespli.api.APIResource;
import com.solbevia.fespli.model.ReservationOrderable;

import app.action.AppState;
import app.festival.ReservationDetail;
import app.parcel.AppHelpers;
import app.log.DebugLogKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import io.reactivex.rxjava3.functions.Consumer;
import state.store.Store;

public final class ReservationLoader implements Consumer {

   public final int kind;
   public final ReservationDetailFragment owner;

   @Override
   public final void accept(Object o) {
      switch (this.kind) {

         case 0: {
            ReservationDetailFragment this$0 = this.owner;
            APIResource resource = (APIResource) o;
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            SwipeRefreshLayout swipeRefreshLayout = this$0.swipeRefreshLayout;
            // A null layout throws rather than being skipped, so this consumer must only run once
            // the fragment has set swipeRefreshLayout.
            if (swipeRefreshLayout == null) {
               Intrinsics.throwUninitializedPropertyAccessException("swipeRefreshLayout");
               throw null;
            }
            swipeRefreshLayout.setRefreshing(false);
            Intrinsics.checkNotNullExpressionValue(resource, "it");
            ReservationDetail detail = ReservationDetail.Companion.fromResource(resource);
            // A resource that does not parse leaves the reservation and the items unchanged.
            if (detail != null) {
               this$0.reservation = detail.reservation;
               // The list is rebuilt from scratch, so a repeated refresh does not add duplicate
               // rows.
               this$0.items.clear();
               Iterable orderables = detail.orderables;
               ArrayList categoryList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(orderables, 10));
               for (ReservationOrderable orderable : (Iterable<ReservationOrderable>) orderables) {
                  categoryList.add(orderable.getSection());
               }
               // Sections are de-duplicated and then sorted; sections B, A, B yield headers for A
               // and then B.
               List categories = CollectionsKt.sorted(CollectionsKt.distinct(categoryList));
               Store store = AppHelpers.findStore(this$0);
               List entries;
               AppState state;
               if (store != null && (state = (AppState) store.state) != null) {
                  entries = state.reservationOrders;
               } else {
                  entries = null;
               }
               // With no store or state, every orderable resolves its state against an empty order
               // list.
               if (entries == null) {
                  entries = EmptyList.INSTANCE;
               }
               // One header per category, followed by that category's orderables.
               int index = 0;
               Iterator iterator = categories.iterator();
               while (iterator.hasNext()) {
                  int next = index + 1;
                  String category = (String) iterator.next();
                  // Only the first header carries the reservation's section title; later headers
                  // get null.
                  String title = index != 0 ? null : detail.reservation.getSectionTitle();
                  this$0.items.add(new ReservationItem.SectionHeader(title));
                  ArrayList items = this$0.items;
                  Iterable all = detail.orderables;
                  ArrayList matching = new ArrayList<>();
                  // Each section scans all orderables again and keeps only those whose section
                  // equals it.
                  for (Object candidate : all) {
                     if (Intrinsics.areEqual(((ReservationOrderable) candidate).getSection(), category)) {
                        matching.add(candidate);
                     }
                  }
                  ArrayList rows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(matching, 10));
                  for (ReservationOrderable orderable : (ArrayList<ReservationOrderable>) matching) {
                     rows.add(new ReservationItem.Orderable(orderable, orderable.resolveOrderState(entries), detail.reservation.getDistributionMethod()));
                  }
                  items.addAll(rows);
                  index = next;
               }
               RecyclerView recyclerView = this$0.recyclerView;
               if (recyclerView == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                  throw null;
               }
               RecyclerView.Adapter adapter = recyclerView.getAdapter();
               // The whole list changed, so the adapter redraws everything; without an adapter
               // nothing is redrawn.
               if (adapter != null) {
                  adapter.notifyDataSetChanged();
               }
            }
            return;
         }
         // Every kind other than 0 treats the value as a Throwable.
         default: {
            ReservationDetailFragment this$0 = this.owner;
            Throwable error = (Throwable) o;

            Intrinsics.checkNotNullParameter(this$0, "this$0");
            SwipeRefreshLayout swipeRefreshLayout = this$0.swipeRefreshLayout;
            if (swipeRefreshLayout == null) {
               Intrinsics.throwUninitializedPropertyAccessException("swipeRefreshLayout");
               throw null;
            }
            swipeRefreshLayout.setRefreshing(false);
            // A failed fetch only logs, and the existing items stay on screen.
            DebugLogKt.logDebug(Intrinsics.stringPlus("Failed to fetch reservation ", error));
            return;
         }
      }
   }

   public ReservationLoader(ReservationDetailFragment owner, int kind) {
       this.kind = kind;
      this.owner = owner;
   }
}
