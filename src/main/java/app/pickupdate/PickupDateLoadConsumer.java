/*
 * Handles the two outcomes of loading pickup dates for PickupDateDialogFragment, with kind 0
 * taking the API resource and every other kind taking the failure. On success it converts the
 * response into PickupDate objects and derives the distinct section names, storing both on the
 * fragment. It then hides the progress container and builds a ViewPager with one tab per section,
 * giving each tab a SectionTitleView sized to fit its titles. On failure it passes the Throwable
 * to the fragment's error display. The fragment's progress container and pager must already be set
 * when a success arrives.
 */
package app.pickupdate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solbevia.fespli.api.APIResource;
import com.solbevia.fespli.api.PickupDateData;
import com.solbevia.fespli.model.PickupDate;

import fm.radiocrazy.R;

import app.main.ContextUtilsKt;
import app.ui.DialogPresenter;
import widgets.SectionTitleView;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The kind chosen at construction selects the branch of accept, and the captured fragment is the
 * one whose state is updated.
 */
public final class PickupDateLoadConsumer implements Consumer {
    public final int kind;
    public final PickupDateDialogFragment fragment;

    public PickupDateLoadConsumer(PickupDateDialogFragment pickupDateDialogFragment, int i) {
        this.kind = i;
        this.fragment = pickupDateDialogFragment;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                PickupDateDialogFragment pickupDateDialogFragment = this.fragment;
                // The cast throws ClassCastException if a kind-0 consumer receives anything other
                // than an APIResource.
                APIResource resource = (APIResource) obj;
                PickupDateDialogFragment.Companion companion = PickupDateDialogFragment.Companion;
                // Throws if the captured fragment is null, before any state is changed.
                Intrinsics.checkNotNullParameter(pickupDateDialogFragment, "this$0");
                PickupDate.Companion companion2 = PickupDate.Companion;
                Intrinsics.checkNotNullExpressionValue(resource, "it");
                Objects.requireNonNull(companion2);
                // collectionSizeOrDefault presizes the list to the size of data when it is a
                // Collection, and to 10 otherwise.
                ArrayList<PickupDate> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault((Iterable) resource.data, 10));
                for (PickupDateData pickupDateData : (Iterable<PickupDateData>) resource.data) {
                    PickupDate.Companion companion3 = PickupDate.Companion;
                    // included is read on every pass and replaced by an empty list when null, so
                    // each conversion gets a non-null list of related records.
                    List list = (List) resource.included;
                    if (list == null) {
                        list = EmptyList.INSTANCE;
                    }
                    arrayList.add(companion3.fromPickupDateData(pickupDateData, list));
                }
                // The dates are stored before any view work, so the fragment keeps them even if
                // the view setup below stops early.
                pickupDateDialogFragment.pickupDates = arrayList;
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                for (PickupDate pickupDate : arrayList) {
                    arrayList2.add(pickupDate.getSection());
                }
                // distinct keeps the first occurrence of each section in date order, so sections
                // A, B, A become A, B. That order becomes the tab order.
                pickupDateDialogFragment.sections = CollectionsKt.distinct(arrayList2);
                // When progressContainer, the pager or the adapter is null, the code throws
                // UninitializedPropertyAccessException naming that property.
                FrameLayout frameLayout = pickupDateDialogFragment.progressContainer;
                if (frameLayout != null) {
                    ContextUtilsKt.setGone((View) frameLayout);
                    View requireView = pickupDateDialogFragment.requireView();
                    Intrinsics.checkNotNullExpressionValue(requireView, "requireView()");
                    // With no context, accept returns here with the progress already hidden and no
                    // pager built.
                    Context context = pickupDateDialogFragment.getContext();
                    if (context != null) {
                        FragmentManager childFragmentManager = pickupDateDialogFragment.getChildFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
                        // A new adapter is built on every success and replaces any earlier one.
                        pickupDateDialogFragment.pagerAdapter = new PickupDatePagerAdapter(childFragmentManager, pickupDateDialogFragment.sections);
                        ViewPager viewPager = pickupDateDialogFragment.viewPager;
                        if (viewPager != null) {
                            // The limit equals the section count, so every section page stays
                            // alive off-screen. With 4 sections, 4 pages on each side are
                            // retained.
                            viewPager.setOffscreenPageLimit(pickupDateDialogFragment.sections.size());
                            ViewPager viewPager2 = pickupDateDialogFragment.viewPager;
                            if (viewPager2 != null) {
                                PickupDatePagerAdapter pickupDatePagerAdapter = pickupDateDialogFragment.pagerAdapter;
                                if (pickupDatePagerAdapter != null) {
                                    viewPager2.setAdapter(pickupDatePagerAdapter);
                                    TabLayout tabLayout = (TabLayout) requireView.findViewById(R.id.toolbar_tablayout);
                                    ViewPager viewPager3 = pickupDateDialogFragment.viewPager;
                                    if (viewPager3 != null) {
                                        // Links the tabs to the pager so that a tab is created for
                                        // each adapter page.
                                        tabLayout.setupWithViewPager(viewPager3);
                                        tabLayout.setTabMode(2);
                                        tabLayout.setTabGravity(0);
                                        int tabCount = tabLayout.getTabCount();
                                        // Guards the division below; with no tabs, nothing more is
                                        // done.
                                        if (tabCount != 0) {
                                            // This is an equal share of the screen width per tab.
                                            // For example, 1080 px over 3 tabs gives 360 px.
                                            int screenWidthPx = ContextUtilsKt.getScreenWidthPx(context) / tabCount;
                                            int tabCount2 = tabLayout.getTabCount();
                                            if (tabCount2 > 0) {
                                                int i = 0;
                                                while (true) {
                                                    int i2 = i + 1;
                                                    // Sections are indexed by tab position, so the tab
                                                    // count must not exceed the section count.
                                                    String str = pickupDateDialogFragment.sections.get(i);
                                                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                                                    SectionTitleView sectionTitleView = new SectionTitleView(context, null, 0);
                                                    // Looks up a string resource named by appending the
                                                    // section to the prefix. A missing resource becomes
                                                    // an empty string.
                                                    String stringByName = ContextUtilsKt.getStringByName(context, Intrinsics.stringPlus("pickup_date_section_title_", str));
                                                    if (stringByName == null) {
                                                        stringByName = "";
                                                    }
                                                    String stringByName2 = ContextUtilsKt.getStringByName(context, Intrinsics.stringPlus("pickup_date_section_subtitle_", str));
                                                    if (stringByName2 == null) {
                                                        stringByName2 = "";
                                                    }
                                                    // Each tab is at least an equal share of the screen, wider if its title needs it.
                                                    int measureTextWidth = (int) ContextUtilsKt.measureTextWidth(context, stringByName, 17.0f) + ((int) ContextUtilsKt.dpToPx(context, 24.0f));
                                                    if (sectionTitleView.hasSubtitle()) {
                                                        // The subtitle width, measured at 9, is added only
                                                        // when the view reports a subtitle.
                                                        measureTextWidth += (int) ContextUtilsKt.measureTextWidth(context, stringByName2, 9.0f);
                                                    }
                                                    // With a 360 px share, a 200 px title plus 72 px
                                                    // padding gives 272, so the tab gets 360. A 400 px
                                                    // title gives 472, which wins.
                                                    int max = Math.max(screenWidthPx, measureTextWidth);
                                                    // A height of -1 makes the tab fill its parent's
                                                    // height.
                                                    sectionTitleView.setLayoutParams(new ViewGroup.LayoutParams(max, -1));
                                                    sectionTitleView.setTextColors(tabLayout.getTabTextColors());
                                                    sectionTitleView.setTitles(stringByName, stringByName2);
                                                    if (tab != null) {
                                                        // getTabAt can return null, in which case the
                                                        // prepared view is discarded.
                                                        tab.setCustomView(sectionTitleView);
                                                    }
                                                    // After the last tab, accept returns directly from
                                                    // inside the loop.
                                                    if (i2 >= tabCount2) {
                                                        return;
                                                    } else {
                                                        i = i2;
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("pager");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("pager");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("pager");
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("progressContainer");
                    throw null;
                }
                return;
            default:
                PickupDateDialogFragment pickupDateDialogFragment2 = this.fragment;
                // Any kind other than 0 treats the value as the load's Throwable.
                Throwable throwable = (Throwable) obj;
                PickupDateDialogFragment.Companion companion4 = PickupDateDialogFragment.Companion;
                Intrinsics.checkNotNullParameter(pickupDateDialogFragment2, "this$0");
                Context requireContext = pickupDateDialogFragment2.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                Intrinsics.checkNotNullExpressionValue(throwable, "it");
                // Delegates to DialogPresenter's default showError, passing the fragment, its
                // context, a null second argument and the Throwable.
                DialogPresenter.DefaultImpls.showError(pickupDateDialogFragment2, requireContext, null, throwable);
                return;
        }
    }
}
