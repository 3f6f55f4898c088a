/*
 * Singleton over one ObjectBox store named "familyList" that records a FamilySetting for each
 * family added. The static initializer opens that store through App.Companion. The class must
 * therefore first be used after App.onCreate, or initialization throws. getFamilyNames maps the
 * stored settings to their names in getAll order, and addFamily puts a new setting.
 */
package lau.stephen.familytree.repository;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import lau.stephen.familytree.app.App;
import lau.stephen.familytree.model.FamilySetting;
import lau.stephen.familytree.model.ObjectBoxModel;

public final class FamilyRepository
{
    public static final FamilyRepository INSTANCE;
    private static final Box<FamilySetting> familyListBox;

    private FamilyRepository() {}

    public final List<String> getFamilyNames()
    {
        List settings = familyListBox.getAll();
        Intrinsics.checkExpressionValueIsNotNull(settings, "familyListBox.all");
        Iterable settingsIterable = (Iterable) settings;
        // The capacity is the collection's size, or 10 if the source is not a Collection; for the
        // list from getAll it equals the number of settings.
        Iterable names = (Iterable) (new ArrayList(CollectionsKt.collectionSizeOrDefault(settingsIterable, 10)));
        Iterator iterator = settingsIterable.iterator();

        while (iterator.hasNext())
        {
            Object item = iterator.next();
            FamilySetting setting = (FamilySetting) item;
            // Duplicates are not filtered, so a name added twice is listed twice.
            Object familyName = setting.getFamilyName();
            ((Collection) names).add(familyName);
        }

        return (List) names;
    }

    public final void addFamily(String familyName)
    {
        Intrinsics.checkParameterIsNotNull(familyName, "familyName");
        // Each call builds a new FamilySetting object, so the same name can be stored more than
        // once.
        familyListBox.put(new FamilySetting(0L, familyName, 0L));
    }

    static
    {
        // INSTANCE is assigned before the store is opened; if building the store throws, class
        // initialization fails as a whole.
        FamilyRepository repository = new FamilyRepository();
        INSTANCE = repository;
        BoxStore boxStore = ObjectBoxModel.newStoreBuilder()
                .androidContext(App.Companion.getInstance())
                .name("familyList")
                .build();
        Intrinsics.checkExpressionValueIsNotNull(boxStore, "boxStore");
        Box box = boxStore.boxFor(FamilySetting.class);
        Intrinsics.checkExpressionValueIsNotNull(box, "boxFor(T::class.java)");
        familyListBox = box;
    }
}
