package lau.stephen.familytree.model;

import io.objectbox.c_2;
import io.objectbox.g;

import java.util.List;

public final class PersonInfo implements c_2<Person> {
    public static final Class<Person> entityClass = Person.class;
    public static final io.objectbox.a.a_2<Person> cursorFactory = new PersonCursor.PersonCursorFactory();
    static final PersonIdGetter idGetter = new PersonIdGetter();
    /**
     * INSTANCE precedes the property fields because each is built with it.
     */
    public static final PersonInfo INSTANCE = new PersonInfo();
    public static final g<Person> idProperty = new g(INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final g<Person> nameProperty = new g(INSTANCE, 1, 2, String.class, "name");
    /**
     * Numbers are not positional: generation has index 2 but number 8, matching ObjectBoxModel, so
     * keep both files in step.
     */
    public static final g<Person> generationProperty = new g(INSTANCE, 2, 8, Integer.TYPE, "generation");
    public static final g<Person> genderProperty = new g(INSTANCE, 3, 3, Integer.TYPE, "gender");
    public static final g<Person> fatherIdProperty = new g(INSTANCE, 4, 9, Long.TYPE, "fatherId");
    public static final g<Person> motherIdProperty = new g(INSTANCE, 5, 10, Long.TYPE, "motherId");
    public static final g<Person> spouseIdProperty = new g(INSTANCE, 6, 11, Long.TYPE, "spouseId");
    /**
     * Stored as String; ListConverter turns it into the List<Long> the entity holds.
     */
    public static final g<Person> childrenIdProperty = new g(INSTANCE, 7, 12, String.class, "childrenId", false, "childrenId", Person.ListConverter.class, List.class);
    /**
     * Array order follows the second constructor argument, 0 to 7.
     */
    public static final g<Person>[] properties = new g[]{idProperty, nameProperty, generationProperty, genderProperty, fatherIdProperty, motherIdProperty, spouseIdProperty, childrenIdProperty};
    public static final g<Person> primaryKey = (g) idProperty;

    @Override
    public String a() {
        return "Person";
    }

    @Override
    public Class<Person> b() {
        return entityClass;
    }

    @Override
    public int c() {
        // Matches the number Person is registered with in ObjectBoxModel.
        return 1;
    }

    @Override
    public g<Person>[] d() {
        return properties;
    }

    @Override
    public io.objectbox.a.b<Person> e() {
        return (io.objectbox.a.b) idGetter;
    }

    @Override
    public io.objectbox.a.a_2<Person> f() {
        return (io.objectbox.a.a_2) cursorFactory;
    }

    static final class PersonIdGetter implements io.objectbox.a.b<Person> {
        @Override
        public long a(Person entity) {
            return entity.getId();
        }
    }
}
