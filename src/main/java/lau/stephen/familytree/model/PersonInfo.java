/*
 * Describes the Person entity to ObjectBox: its name, its entity id, the eight stored properties
 * and the primary key, plus the id getter and the cursor factory. Property ids here must agree
 * with ObjectBoxModel, and PersonCursor reads them when writing. The transient Person fields have
 * no entry, so they are never stored.
 */
package lau.stephen.familytree.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

public final class PersonInfo implements EntityInfo<Person> {
    public static final Class<Person> entityClass = Person.class;
    public static final CursorFactory<Person> cursorFactory = new PersonCursor.PersonCursorFactory();
    static final PersonIdGetter idGetter = new PersonIdGetter();
    /**
     * INSTANCE comes before the properties that take it as their first argument, because static
     * fields initialize in text order.
     */
    public static final PersonInfo INSTANCE = new PersonInfo();
    public static final Property<Person> idProperty = new Property(INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final Property<Person> nameProperty = new Property(INSTANCE, 1, 2, String.class, "name");
    /**
     * The second argument is the property's place in properties and the third its id in
     * ObjectBoxModel; from here on they differ (generation sits at 2 with id 8), so neither can
     * stand in for the other.
     */
    public static final Property<Person> generationProperty = new Property(INSTANCE, 2, 8, Integer.TYPE, "generation");
    public static final Property<Person> genderProperty = new Property(INSTANCE, 3, 3, Integer.TYPE, "gender");
    public static final Property<Person> fatherIdProperty = new Property(INSTANCE, 4, 9, Long.TYPE, "fatherId");
    public static final Property<Person> motherIdProperty = new Property(INSTANCE, 5, 10, Long.TYPE, "motherId");
    public static final Property<Person> spouseIdProperty = new Property(INSTANCE, 6, 11, Long.TYPE, "spouseId");
    /**
     * Stored as a String, with Person.ListConverter converting between it and the List held on
     * Person.
     */
    public static final Property<Person> childrenIdProperty = new Property(INSTANCE, 7, 12, String.class, "childrenId", false, "childrenId", Person.ListConverter.class, List.class);
    public static final Property<Person>[] properties = new Property[]{idProperty, nameProperty, generationProperty, genderProperty, fatherIdProperty, motherIdProperty, spouseIdProperty, childrenIdProperty};
    public static final Property<Person> primaryKey = (Property) idProperty;

    @Override
    public String getEntityName() {
        return "Person";
    }

    @Override
    public String getDbName() {
        return "Person";
    }

    @Override
    public Class<Person> getEntityClass() {
        return entityClass;
    }

    @Override
    public int getEntityId() {
        // Must equal the id given to Person in ObjectBoxModel, which is 1.
        return 1;
    }

    @Override
    public Property<Person>[] getAllProperties() {
        return properties;
    }

    @Override
    public Property<Person> getIdProperty() {
        return primaryKey;
    }

    @Override
    public IdGetter<Person> getIdGetter() {
        return (IdGetter) idGetter;
    }

    @Override
    public CursorFactory<Person> getCursorFactory() {
        return (CursorFactory) cursorFactory;
    }

    static final class PersonIdGetter implements IdGetter<Person> {
        @Override
        public long getId(Person entity) {
            return entity.getId();
        }
    }
}
