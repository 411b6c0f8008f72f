/*
 * Builds, when subscribed, the option list for a stage or date filter from the database and emits
 * it once as the Single's success value. Index 0 reads every stage and any other index reads every
 * festival date. Both lists start with one catch-all entry followed by one entry per row, in the
 * order the given comparator sorts them. The query runs on whatever thread calls subscribe.
 */
package app.festival;

import app.main.ContextUtilsKt;
import com.solbevia.fespli.data.AppDatabase;
import ce.FestivalDateEntity;
import ce.StageEntity;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DatabaseSeeder implements SingleOnSubscribe<ArrayList<TitleProvider>> {
    public final AppDatabase database;
    /**
     * Chooses the list: 0 builds stage options, and any other value builds date options.
     */
    public final int index;

    public DatabaseSeeder(AppDatabase appDatabase, int index) {
        this.index = index;
        this.database = appDatabase;
    }

    @Override
    public final void subscribe(SingleEmitter<ArrayList<TitleProvider>> emitter) {
        switch (this.index) {
            case 0:
                AppDatabase stageDb = this.database;
                // Throws NullPointerException before any query if the seeder was built with a null
                // database.
                Intrinsics.checkNotNullParameter(stageDb, "$db");
                List<StageEntity> stages = stageDb.stageDao().getAll();
                // The all-stages entry goes first, so it stays at position 0 ahead of the sorted
                // stages; with no stage rows the emitted list holds only this entry.
                ArrayList stageOptions = ContextUtilsKt.arrayListOf(new TitleProvider[]{StageOption.AllStageOption.INSTANCE});
                Iterable sortedStages = CollectionsKt.sortedWith(stages, new ReverseOrderComparator());
                ArrayList stageItems = new ArrayList();
                Iterator stageIterator = sortedStages.iterator();
                while (stageIterator.hasNext()) {
                    StageEntity stageEntity = (StageEntity) stageIterator.next();
                    // Each option keeps only the row's id and name.
                    stageItems.add(new StageOption.SelectedStageOption(stageEntity.id, stageEntity.name));
                }
                ArrayList copiedStageItems = new ArrayList();
                copiedStageItems.addAll(stageItems);
                stageOptions.addAll(copiedStageItems);
                emitter.onSuccess(stageOptions);
                return;
            default:
                AppDatabase dateDb = this.database;
                Intrinsics.checkNotNullParameter(dateDb, "$db");
                List<FestivalDateEntity> dates = dateDb.festivalDateDao().getAll();
                // As with stages, the all-dates entry leads, and it is the only item when the
                // table is empty.
                ArrayList dateOptions = ContextUtilsKt.arrayListOf(new TitleProvider[]{DateOption.AllDates.INSTANCE});
                Iterable sortedDates = CollectionsKt.sortedWith(dates, new StartTimeComparator());
                ArrayList dateItems = new ArrayList();
                Iterator dateIterator = sortedDates.iterator();
                while (dateIterator.hasNext()) {
                    FestivalDateEntity festivalDateEntity = (FestivalDateEntity) dateIterator.next();
                    dateItems.add(new DateOption.SingleDate(festivalDateEntity.id, festivalDateEntity.name));
                }
                ArrayList copiedDateItems = new ArrayList();
                copiedDateItems.addAll(dateItems);
                dateOptions.addAll(copiedDateItems);
                emitter.onSuccess(dateOptions);
                return;
        }
    }
}
