/*
 * Writes Person records into an ObjectBox store. put gathers the name, the children id list
 * (turned into a string by Person.ListConverter), the three relative ids, generation and gender.
 * It passes them with their property ids from PersonInfo to the cursor's native collect call and
 * writes the returned id back on the entity. The nested factory is what PersonInfo hands to
 * ObjectBox to build a cursor for a transaction.
 */
package lau.stephen.familytree.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.List;

public final class PersonCursor extends Cursor<Person> {
    private static final PersonInfo.PersonIdGetter idGetter = PersonInfo.idGetter;
    private final static int nameId = PersonInfo.nameProperty.id;
    private final static int generationId = PersonInfo.generationProperty.id;
    private final static int genderId = PersonInfo.genderProperty.id;
    private final static int fatherIdId = PersonInfo.fatherIdProperty.id;
    private final static int motherIdId = PersonInfo.motherIdProperty.id;
    private final static int spouseIdId = PersonInfo.spouseIdProperty.id;
    private final static int childrenIdId = PersonInfo.childrenIdProperty.id;
    /**
     * One converter per cursor; ListConverter has no fields, so successive puts do not affect each
     * other through it.
     */
    private final Person.ListConverter listConverter = new Person.ListConverter();

    public PersonCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PersonInfo.INSTANCE, boxStore);
    }

    @Override
    public final long getId(Person entity) {
        return idGetter.getId(entity);
    }

    @Override
    public final long put(Person entity) {
        final String name = entity.getName();
        // As in FamilySettingCursor, a null name, or below a null children list, goes in with
        // property id 0 so that no value is written for it.
        int propertyId1 = 0;
        if (name != null) {
            propertyId1 = nameId;
        }

        final List<Long> childrenId = entity.getChildrenId();
        String childrenIdValue = null;
        // This local shadows the static childrenIdId, which is why the static one is read through
        // PersonCursor.
        int childrenIdId = 0;
        if (childrenId != null) {
            childrenIdId = PersonCursor.childrenIdId;
            // An empty list still gets childrenIdId, with the value "", unlike a null list.
            childrenIdValue = listConverter.convertToDatabaseValue(childrenId);
        }

        final long id = entity.getId();

        final long fatherId = entity.getFatherId();
        final long motherId = entity.getMotherId();
        final long spouseId = entity.getSpouseId();
        final int generation = entity.getGeneration();
        final int gender = entity.getGender();
        final long newId = collect313311(cursor, id, 3, propertyId1, name, childrenIdId, childrenIdValue, 0, null, 0, null, PersonCursor.fatherIdId, fatherId, PersonCursor.motherIdId, motherId, PersonCursor.spouseIdId, spouseId, PersonCursor.generationId, generation, PersonCursor.genderId, gender, 0, 0, 0, 0.0F, 0, 0.0D);
        // Setting the returned id here gives a new person (id 0) the id that links made afterwards
        // will record.
        entity.setId(newId);
        return newId;
    }

    static final class PersonCursorFactory implements CursorFactory<Person> {
        @Override
        public Cursor<Person> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PersonCursor(tx, cursor, boxStore);
        }
    }
}
