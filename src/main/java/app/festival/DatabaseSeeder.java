package app.festival;

import app.main.ContextUtilsKt;
import collections.CollectionSorting;
import collections.CollectionUtils;
import com.solbevia.fespli.data.AppDatabase;
import entities.FestivalDateEntity;
import entities.StageEntity;
import kotlin.jvm.internal.Intrinsics;
import operators.SingleCreate;
import reactive.Emitter;
import reactive.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds filter options from the database. Index 0 gives stages; any other index gives festival
 * dates. The all-items option always comes first, so the list is never empty, even with no rows.
 */
public final class DatabaseSeeder implements SingleOnSubscribe {
    public final AppDatabase database;
    public final int index;

    public DatabaseSeeder(AppDatabase appDatabase, int index) {
        this.index = index;
        this.database = appDatabase;
    }

    @Override // reactive.SingleOnSubscribe
    public final void subscribe(Emitter emitter) {
        switch (this.index) {
            case 0:
                AppDatabase stageDb = this.database;
                Intrinsics.checkNotNullParameter(stageDb, "$db");
                List<StageEntity> stages = stageDb.stageDao().getAll();
                ArrayList stageOptions = ContextUtilsKt.arrayListOf(new FilterOption[]{StageOption.AllStageOption.INSTANCE});
                // The order comes from ReverseOrderComparator, not from the database.
                Iterable sortedStages = CollectionSorting.sortedWith(stages, new ReverseOrderComparator());
                // This is only an initial capacity; it does not limit how many options are added.
                ArrayList stageItems = new ArrayList(CollectionUtils.sizeOrDefault(sortedStages, 10));
                Iterator stageIterator = sortedStages.iterator();
                while (stageIterator.hasNext()) {
                    StageEntity stageEntity = (StageEntity) stageIterator.next();
                    stageItems.add(new StageOption.SelectedStageOption(stageEntity.id, stageEntity.name));
                }
                ArrayList copiedStageItems = new ArrayList();
                CollectionSorting.appendAllTo(stageItems, copiedStageItems);
                stageOptions.addAll(copiedStageItems);
                // The cast requires a SingleCreate.SingleEmitter; any other Emitter throws
                // ClassCastException. The emitter is disposed right after the single value is
                // delivered.
                SingleCreate.SingleEmitter singleEmitter = (SingleCreate.SingleEmitter) emitter;
                singleEmitter.onSuccess(stageOptions);
                singleEmitter.dispose();
                return;
            default:
                AppDatabase dateDb = this.database;
                Intrinsics.checkNotNullParameter(dateDb, "$db");
                List<FestivalDateEntity> dates = dateDb.festivalDateDao().getAll();
                ArrayList dateOptions = ContextUtilsKt.arrayListOf(new FilterOption[]{DateOption.AllDates.INSTANCE});
                // Dates are ordered by StartTimeComparator before the options are built.
                Iterable sortedDates = CollectionSorting.sortedWith(dates, new StartTimeComparator());
                ArrayList dateItems = new ArrayList(CollectionUtils.sizeOrDefault(sortedDates, 10));
                Iterator dateIterator = sortedDates.iterator();
                while (dateIterator.hasNext()) {
                    FestivalDateEntity festivalDateEntity = (FestivalDateEntity) dateIterator.next();
                    dateItems.add(new DateOption.SingleDate(festivalDateEntity.id, festivalDateEntity.name));
                }
                ArrayList copiedDateItems = new ArrayList();
                CollectionSorting.appendAllTo(dateItems, copiedDateItems);
                dateOptions.addAll(copiedDateItems);
                SingleCreate.SingleEmitter singleEmitter2 = (SingleCreate.SingleEmitter) emitter;
                singleEmitter2.onSuccess(dateOptions);
                singleEmitter2.dispose();
                return;
        }
    }
}
