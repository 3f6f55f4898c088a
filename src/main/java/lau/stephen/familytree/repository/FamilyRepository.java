package lau.stephen.familytree.repository;

import a.a.g;
import a.c.b.d;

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
        List settings = familyListBox.e();
        d.a(settings, "familyListBox.all");
        Iterable settingsIterable = (Iterable) settings;
        Iterable names = (Iterable) (new ArrayList(g.a(settingsIterable, 10)));
        Iterator iterator = settingsIterable.iterator();

        // Names keep the order in which the settings are returned.
        while (iterator.hasNext())
        {
            Object item = iterator.next();
            FamilySetting setting = (FamilySetting) item;
            Object familyName = setting.getFamilyName();
            ((Collection) names).add(familyName);
        }

        return (List) names;
    }

    public final void addFamily(String familyName)
    {
        d.b(familyName, "familyName");
        // Nothing here checks for an existing entry with this name.
        familyListBox.a(new FamilySetting(0L, familyName, 0L, 5, null));
    }

    /**
     * Runs on first use of the class and needs App.onCreate to have run, since it opens the
     * "familyList" store through the application.
     */
    static
    {
        FamilyRepository repository = new FamilyRepository();
        INSTANCE = repository;
        BoxStore boxStore = ObjectBoxModel.newStoreBuilder()
                .a(App.Companion.getInstance())
                .a("familyList")
                .a();
        d.a(boxStore, "boxStore");
        Box box = boxStore.b(FamilySetting.class);
        d.a(box, "boxFor(T::class.java)");
        familyListBox = box;
    }
}
