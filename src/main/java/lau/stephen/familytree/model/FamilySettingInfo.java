/*
 * Describes the FamilySetting entity to ObjectBox: its name, its entity id, the three stored
 * properties and which of them is the primary key. It also gives how to read an entity's id and
 * which cursor factory writes it. FamilySettingCursor reads the property ids from here, and those
 * ids must match the ones declared for FamilySetting in ObjectBoxModel.
 */
package lau.stephen.familytree.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class FamilySettingInfo implements EntityInfo<FamilySetting> {
    public static final Class<FamilySetting> entityClass = FamilySetting.class;
    public static final CursorFactory<FamilySetting> cursorFactory = new FamilySettingCursor.FamilySettingCursorFactory();
    static final FamilySettingIdGetter idGetter = new FamilySettingIdGetter();
    /**
     * INSTANCE must be created before the Property fields below, since each one receives it in its
     * constructor. Static fields initialize in text order, so moving this line lower would hand
     * them null.
     */
    public static final FamilySettingInfo INSTANCE = new FamilySettingInfo();
    /**
     * The second and third arguments are the property's position in properties and its id; the ids
     * 1, 2 and 3 match the ones given in ObjectBoxModel.
     */
    public static final Property<FamilySetting> idProperty = new Property<FamilySetting>(INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final Property<FamilySetting> familyNameProperty = new Property<FamilySetting>(INSTANCE, 1, 2, String.class, "familyName");
    public static final Property<FamilySetting> ownerProperty = new Property<FamilySetting>(INSTANCE, 2, 3, Long.TYPE, "owner");
    public static final Property<FamilySetting>[] properties;
    public static final Property<FamilySetting> primaryKey;
    static {
        properties = new Property[]{idProperty, familyNameProperty, ownerProperty};
        primaryKey = (Property) idProperty;
    }

    @Override
    public String getEntityName() {
        return "FamilySetting";
    }

    @Override
    public String getDbName() {
        return "FamilySetting";
    }

    @Override
    public Class<FamilySetting> getEntityClass() {
        return entityClass;
    }

    @Override
    public int getEntityId() {
        // Must equal the id given to FamilySetting in ObjectBoxModel, which is 2.
        return 2;
    }

    @Override
    public Property<FamilySetting>[] getAllProperties() {
        return properties;
    }

    @Override
    public Property<FamilySetting> getIdProperty() {
        return primaryKey;
    }

    @Override
    public IdGetter<FamilySetting> getIdGetter() {
        return (IdGetter)idGetter;
    }

    @Override
    public CursorFactory<FamilySetting> getCursorFactory() {
        return (CursorFactory) cursorFactory;
    }

    static final class FamilySettingIdGetter implements IdGetter<FamilySetting> {
        @Override
        public long getId(FamilySetting entity) {
            return entity.getId();
        }
    }
}
