/*
 * Models one family member. The stored fields hold plain ids of the father, mother, spouse and
 * children, while the transient fields hold Person references that resolveRelations fills from a
 * fetched list. The link setters only change ids, on this person and on the relative, so the
 * references stay as they were until resolveRelations runs again. ListConverter turns the children
 * id list into a comma-separated string and back, and PersonCursor uses it when writing.
 */
package lau.stephen.familytree.model;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import io.objectbox.annotation.Entity;
import io.objectbox.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The person in the family tree model
 */
@Entity
public final class Person {

    /**
     * addChild and isMale test gender only against GENDER_MALE, so any other value is treated as
     * the mother's side.
     */
    public static final int GENDER_MALE = 0;
    public static final int GENDER_FEMALE = 1;
    public static final PersonCompanion Companion = new PersonCompanion(null);

    /**
     * Zero means not yet stored, and PersonCursor.put sets the assigned id. Links made through
     * setFather, setMother, setSpouse or addChild before both people are stored record 0.
     */
    private long id = 0;            // build in id
    private String name;
    private int generation;
    private int gender;
    /**
     * Zero means no father; hasFather and resolveRelations both treat 0 as unset, and the same
     * holds for motherId and spouseId.
     */
    private long fatherId;
    private long motherId;
    private long spouseId;
    /**
     * Ids of the children, kept as a list in memory and stored through ListConverter as a string
     * such as "4,7".
     */
    private List<Long> childrenId;

    /**
     * The transient fields have no entry in PersonInfo and PersonCursor.put never reads them, so
     * they are not written to the store.
     */
    private transient String call;
    private transient Person father;
    private transient Person mother;
    private transient Person spouse;
    private transient List<Person> children;
    private transient boolean isSelect;

    public Person() {
        // A new person is unsaved (id 0), has no links and gets a mutable, empty children id list,
        // which setFather, setMother and addChild append to.
        this(0, "", 0, 0, 0, 0, 0, new ArrayList<Long>(), "", null, null, null, null, false);
    }

    public Person(long id, String name, int generation, int gender, long fatherId, long motherId, long spouseId, List<Long> childrenId, String call, Person father, Person mother, Person spouse, List<Person> children, boolean isSelect) {
        this.id = id;
        this.name = name;
        this.generation = generation;
        this.gender = gender;
        this.fatherId = fatherId;
        this.motherId = motherId;
        this.spouseId = spouseId;
        this.childrenId = childrenId;
        this.call = call;
        this.father = father;
        this.mother = mother;
        this.spouse = spouse;
        this.children = children;
        this.isSelect = isSelect;
    }

    /**
     * after the list of persons fetched, call this function to resolve the relationship of this person
     */
    public final void resolveRelations(List<Person> familyList) {
        // Each relative is found by a linear scan for the first person with a matching id. The
        // reference is cleared first, so it stays null if the id is not in familyList. A zero id
        // skips the lookup and leaves any earlier reference as it was; mother and spouse below
        // work the same way.
        if (fatherId != 0) {
            this.father = null;
            List<Person> fatherTemp = (List<Person>) familyList;
            Iterator it = fatherTemp.iterator();

            while (it.hasNext()) {
                Object element = it.next();
                Person i = (Person) element;
                if (i.id == fatherId) {
                    this.father = i;
                    break;
                }
            }
        }

        if (motherId != 0) {
            this.mother = null;
            List<Person> motherTemp = (List<Person>) familyList;
            Iterator it = motherTemp.iterator();

            while (it.hasNext()) {
                Object element = it.next();
                Person i = (Person) element;
                if (i.id == motherId) {
                    this.mother = i;
                    break;
                }
            }
        }

        if (spouseId != 0) {
            this.spouse = null;
            List<Person> spouseTemp = (List<Person>) familyList;
            Iterator it = spouseTemp.iterator();

            while (it.hasNext()) {
                Object element = it.next();
                Person i = (Person) element;
                if (i.id == spouseId) {
                    this.spouse = i;
                    break;
                }
            }
        }

        // Children are gathered in familyList order, not childrenId order: with childrenId [4, 7]
        // and a list ordered 7, 2, 4, children becomes [7, 4]. An empty childrenId leaves children
        // unchanged.
        if (!childrenId.isEmpty()) {
            List<Person> childrenTemp = (List<Person>) familyList;
            Collection destination = new ArrayList();

            Iterator it = childrenTemp.iterator();

            Person targetPerson;
            while (it.hasNext()) {
                Object element = it.next();
                targetPerson = (Person) element;
                if (childrenId.contains(targetPerson.id)) {
                    ((Collection) destination).add(element);
                }
            }

            this.children = (List) destination;
        }

    }

    /**
     * Links by id only: it sets fatherId and appends this id to the father's childrenId, leaving
     * the father reference for resolveRelations. Each call appends again, so repeating it adds a
     * duplicate id.
     */
    public final void setFather(Person fatherTemp) {
        this.fatherId = fatherTemp.id;
        fatherTemp.childrenId.add(this.id);
    }

    public final boolean isMale() {
        return this.gender == GENDER_MALE;
    }

    /**
     * Same as setFather, on the mother's side.
     */
    public final void setMother(Person motherTemp) {
        this.motherId = motherTemp.id;
        motherTemp.childrenId.add(this.id);
    }

    /**
     * Counts stored child ids, so it is true even before resolveRelations has filled children.
     */
    public final boolean hasChildren() {
        return !this.childrenId.isEmpty();
    }

    /**
     * Writes the link on both people; any spouse either of them had before keeps its own spouseId
     * unchanged.
     */
    public final void setSpouse(Person spouseTemp) {
        this.spouseId = spouseTemp.id;
        spouseTemp.spouseId = this.id;
    }

    public final boolean hasSpouse() {
        return this.spouseId != 0L;
    }

    /**
     * The parent id the child gets depends on this person's gender: GENDER_MALE sets the child's
     * fatherId, and any other gender sets motherId. Calling this after the child's setFather or
     * setMother adds this id to childrenId a second time.
     */
    public final void addChild(Person childTemp) {
        this.childrenId.add(childTemp.id);
        if (isMale()) {
            childTemp.fatherId = this.id;
        } else {
            childTemp.motherId = this.id;
        }
    }

    /**
     * Checks the stored id, not the resolved father reference; hasSpouse works the same way.
     */
    public final boolean hasFather() {
        return this.fatherId != 0l;
    }

    public final long getId() { return this.id; }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getName() {
        return this.name;
    }

    public final void setFatherId(long fatherId) {
        this.fatherId = fatherId;
    }

    public final void setMotherId(long motherId) {
        this.motherId = motherId;
    }

    public final void setSpouseId(long spouseId) {
        this.spouseId = spouseId;
    }

    public final long getFatherId() {
        return this.fatherId;
    }

    public final long getMotherId() {
        return this.motherId;
    }

    public final long getSpouseId() {
        return this.spouseId;
    }

    public final int getGeneration() {
        return this.generation;
    }

    public final int getGender() {
        return this.gender;
    }

    public final List<Long> getChildrenId() {
        return this.childrenId;
    }

    public final String getCall() {
        return this.call;
    }

    public final void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public final Person getFather() {
        return this.father;
    }

    public final Person getMother() {
        return this.mother;
    }

    public final Person getSpouse() {
        return this.spouse;
    }

    public final List<Person> getChildren() {
        return this.children;
    }

    /**
     * The resolved father and mother that exist, never null.
     */
    public final List<Person> getParents() {
        List<Person> parents = new ArrayList<Person>();
        if (this.father != null) {
            parents.add(this.father);
        }
        if (this.mother != null) {
            parents.add(this.mother);
        }
        return parents;
    }

    @Override
    public String toString() {
        // Gives the id, a space, then the name.
        return "" + id + " " + name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o instanceof Person)) {
            Person p = (Person)o;
            // Compares stored and transient fields alike, including the resolved relatives through
            // their own equals, so a resolved copy differs from an unresolved copy of the same
            // record.
            return (this.id == p.id) && Intrinsics.areEqual((Object) this.name, (Object) p.name)
                    && (this.generation == p.generation) && (this.gender == p.gender)
                    && this.fatherId == p.fatherId && this.motherId == p.motherId
                    && this.spouseId == p.spouseId && Intrinsics.areEqual(this.childrenId, p.childrenId)
                    && Intrinsics.areEqual((Object) this.call, (Object) p.call) && Intrinsics.areEqual(this.father, p.father)
                    && Intrinsics.areEqual(this.mother, p.mother) && Intrinsics.areEqual(this.spouse, p.spouse)
                    && Intrinsics.areEqual(this.children, p.children) && (this.isSelect == p.isSelect);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the fields equals compares, with each long folded to an int as Long.hashCode does.
        // Resolved relatives point back at this person, so they count only by id and number.
        int hashCode = (int)(this.id ^ (this.id >>> 32));
        hashCode = hashCode * 31 + (this.name != null ? this.name.hashCode() : 0);
        hashCode = hashCode * 31 + this.generation;
        hashCode = hashCode * 31 + this.gender;
        hashCode = hashCode * 31 + (int)(this.fatherId ^ (this.fatherId >>> 32));
        hashCode = hashCode * 31 + (int)(this.motherId ^ (this.motherId >>> 32));
        hashCode = hashCode * 31 + (int)(this.spouseId ^ (this.spouseId >>> 32));
        hashCode = hashCode * 31 + (this.childrenId != null ? this.childrenId.hashCode() : 0);
        hashCode = hashCode * 31 + (this.call != null ? this.call.hashCode() : 0);
        hashCode = hashCode * 31 + (this.father != null ? (int)(this.father.id ^ (this.father.id >>> 32)) : 0);
        hashCode = hashCode * 31 + (this.mother != null ? (int)(this.mother.id ^ (this.mother.id >>> 32)) : 0);
        hashCode = hashCode * 31 + (this.spouse != null ? (int)(this.spouse.id ^ (this.spouse.id >>> 32)) : 0);
        hashCode = hashCode * 31 + (this.children != null ? this.children.size() : 0);
        hashCode = hashCode * 31 + (this.isSelect ? 1 : 0);
        return hashCode;
    }

    public final static class ListConverter implements PropertyConverter<List<Long>, String> {

        @Override
        public List<Long> convertToEntityProperty(String databaseValue) {
            List<Long> result;
            CharSequence sequence = databaseValue;
            boolean isBlank;
            if (sequence != null && !StringsKt.isBlank(sequence)) {
                isBlank = false;
            } else {
                isBlank = true;
            }
            if (isBlank) {
                result = new ArrayList<Long>();
            } else {
                CharSequence source = (CharSequence) databaseValue;
                Collection destination = new ArrayList();
                Iterator parts = StringsKt.split(source, new String[]{","}, false, 0).iterator();

                while (parts.hasNext()) {
                    Object element = parts.next();
                    String part = (String) element;
                    Long value = !StringsKt.isBlank((CharSequence) part) ? Long.valueOf(Long.parseLong(part)) : 0L;
                    destination.add(value);
                }
                // Returns a mutable list, as the ArrayList in the blank case is, so ids can still
                // be appended to the result.
                result = CollectionsKt.toMutableList((Collection<Long>) destination);
            }
            return result;
        }

        @Override
        public String convertToDatabaseValue(List<Long> entityProperty) {
            String result;
            boolean isEmpty;
            if (entityProperty != null && !entityProperty.isEmpty()) {
                isEmpty = false;
            } else {
                isEmpty = true;
            }

            if (isEmpty) {
                result = "";
            } else {
                StringBuilder builder = new StringBuilder();
                int i = 0;

                for (int n = entityProperty.size(); i < n; ++i) {
                    if (i > 0) {
                        builder.append(",");
                    }
                    builder.append(entityProperty.get(i).longValue());
                }
                result = builder.toString();
            }
            return result;
        }
    }

    public static final class PersonCompanion {

        private PersonCompanion() {}

        public PersonCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
