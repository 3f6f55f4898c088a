/*
 * Gives access to one family's Person records and its FamilySetting, with each family in its own
 * ObjectBox store named after the family. Companion.forFamily opens the store on the first request
 * for a name, caches it in the static map, and wraps it in a new repository; later requests reuse
 * the cached store. The constructor stores a setting when the store has none. getOwnerId and
 * setTreeOwner work on the first setting, and deletePerson clears every link to a person before
 * removing them.
 */
package lau.stephen.familytree.repository;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lau.stephen.familytree.app.App;
import lau.stephen.familytree.model.FamilySetting;
import lau.stephen.familytree.model.ObjectBoxModel;
import lau.stephen.familytree.model.Person;

public final class PersonRepository
{
    public static final Companion Companion = new Companion(null);
    // One store per family name, opened on first use
    private static Map<String, BoxStore> boxStores = (Map) (new LinkedHashMap());
    private final Box<Person> personBox;
    private final Box<FamilySetting> familySettingBox;

    public PersonRepository(String familyName, BoxStore boxStore)
    {
        super();
        Intrinsics.checkParameterIsNotNull(familyName, "familyName");
        Intrinsics.checkParameterIsNotNull(boxStore, "boxStore");
        Box box = boxStore.boxFor(Person.class);
        Intrinsics.checkExpressionValueIsNotNull(box, "boxFor(T::class.java)");
        this.personBox = box;
        box = boxStore.boxFor(FamilySetting.class);
        Intrinsics.checkExpressionValueIsNotNull(box, "boxFor(T::class.java)");
        this.familySettingBox = box;
        // Only a store with no setting yet gets one, so each family keeps a single setting.
        if (familySettingBox.isEmpty())
        {
            familySettingBox.put((FamilySetting) (new FamilySetting(0L, familyName, 0L)));
        }
    }

    public static final Map getBoxStores()
    {
        return PersonRepository.boxStores;
    }

    public final long getOwnerId()
    {
        List settings = familySettingBox.getAll();
        Intrinsics.checkExpressionValueIsNotNull(settings, "familySettingBox.all");
        List settingList = settings;
        // CollectionsKt.first throws NoSuchElementException on an empty list; the constructor's
        // seeding keeps the list from being empty.
        FamilySetting familySetting = (FamilySetting)CollectionsKt.first(settingList);
        return familySetting.getOwner();
    }

    public final Person getPerson(long id)
    {
        Object entity = personBox.get(id);
        // Throws if no person has this id, so callers must pass the id of a stored person.
        Intrinsics.checkExpressionValueIsNotNull(entity, "familyMembersBox[id]");
        return (Person) (entity);
    }

    public final void setTreeOwner(Person treeOwner)
    {
        Intrinsics.checkParameterIsNotNull(treeOwner, "treeOwner");
        List settings = familySettingBox.getAll();
        Intrinsics.checkExpressionValueIsNotNull(settings, "familySettingBox.all");
        List settingList = settings;
        FamilySetting familySetting = (FamilySetting)CollectionsKt.first(settingList);
        // The loaded setting is changed and put back, so the stored setting is updated rather than
        // a second one added.
        familySetting.setOwner(treeOwner.getId());
        this.familySettingBox.put(familySetting);
    }

    public final List<Person> getAllPeople()
    {
        List allPeople = personBox.getAll();
        Intrinsics.checkExpressionValueIsNotNull(allPeople, "allPeople");
        Iterable peopleIterable = (Iterable) allPeople;
        Iterator iterator = peopleIterable.iterator();

        Object element;
        while (iterator.hasNext())
        {
            element = iterator.next();
            Person it = (Person) element;
            // Every person receives the same full list, so relations resolve to objects from this
            // one load; that same list is returned.
            it.resolveRelations(allPeople);
        }

        return allPeople;
    }

    public final Person refreshPerson(final Person person)
    {
        Intrinsics.checkParameterIsNotNull(person, "person");
        // put inserts or updates and returns the stored id; writing it back gives a newly inserted
        // person the id that was assigned to it.
        person.setId(personBox.put(person));
        return person;
    }

    public final void deletePerson(Person person)
    {
        Intrinsics.checkParameterIsNotNull(person, "person");
        Person relative;
        // An id of 0 means no relative is linked; otherwise the spouse's link back is cleared and
        // saved.
        if (person.getSpouseId() != 0L)
        {
            relative = (Person)personBox.get(person.getSpouseId());
            relative.setSpouseId(0L);
            personBox.put(relative);
        }

        if (person.getFatherId() != 0L)
        {
            relative = personBox.get(person.getFatherId());
            // Removes this person's id from the parent's children list so the parent no longer
            // refers to the deleted record.
            relative.getChildrenId().remove(person.getId());
            this.personBox.put(relative);
        }

        Person member;
        if (person.getMotherId() != 0L)
        {
            member = this.personBox.get(person.getMotherId());
            member.getChildrenId().remove(person.getId());
            this.personBox.put(member);
        }

        // For each child, the person's sex decides which parent link is cleared: deleting a man
        // with children 5 and 7 sets fatherId to 0 on both.
        if (true ^ person.getChildrenId().isEmpty())
        {
            Iterator iterator = person.getChildrenId().iterator();

            while (iterator.hasNext())
            {
                member = (Person) personBox.get((long) (Long) iterator.next());
                if (person.isMale())
                {
                    member.setFatherId(0L);
                }
                else
                {
                    member.setMotherId(0L);
                }

                this.personBox.put(member);
            }
        }

        // The person is removed only after every relative has been saved without a link to them.
        personBox.remove(person);
    }

    public final boolean isSinglePerson()
    {
        // Loads every person only to count them; an empty store returns false.
        return this.personBox.getAll().size() == 1;
    }

    public static final class Companion
    {
        private Companion() {}

        public final Map<String, BoxStore> getBoxStores()
        {
            return PersonRepository.getBoxStores();
        }

        public final PersonRepository forFamily(String familyName)
        {
            Intrinsics.checkParameterIsNotNull(familyName, "familyName");
            BoxStore boxStore;
            // The first request for a name builds its store and caches it before the repository is
            // made, so the next request for that name reuses the cached store.
            if (!this.getBoxStores().containsKey(familyName))
            {
                boxStore = ObjectBoxModel.newStoreBuilder()
                        .androidContext(App.Companion.getInstance())
                        .name(familyName)
                        .build();
                Map<String, BoxStore> stores = this.getBoxStores();
                Intrinsics.checkExpressionValueIsNotNull(boxStore, "boxStore");
                stores.put(familyName, boxStore);
                return new PersonRepository(familyName, (BoxStore) boxStore);
            }
            else
            {
                Object cached = this.getBoxStores().get(familyName);
                if (cached == null)
                {
                    // Throws NullPointerException when the name is mapped to null.
                    Intrinsics.throwNpe();
                }

                boxStore = (BoxStore) cached;
                return new PersonRepository(familyName, (BoxStore) boxStore);
            }
        }

        /**
         * Only delegates to the private constructor; the static Companion field passes null for
         * the ignored marker.
         */
        public Companion(DefaultConstructorMarker marker)
        {
            this();
        }
    }
}
