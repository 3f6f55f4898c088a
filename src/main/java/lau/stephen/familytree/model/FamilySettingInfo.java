package lau.stephen.familytree.model;

import io.objectbox.c_2;
import io.objectbox.g;

public final class FamilySettingInfo implements c_2<FamilySetting> {
    public static final Class<FamilySetting> entityClass = FamilySetting.class;
    public static final io.objectbox.a.a_2<FamilySetting> cursorFactory = new FamilySettingCursor.FamilySettingCursorFactory();
    static final FamilySettingIdGetter idGetter = new FamilySettingIdGetter();
    /**
     * INSTANCE must be declared before the property fields that take it; moved below them, they
     * would be built with null.
     */
    public static final FamilySettingInfo INSTANCE = new FamilySettingInfo();
    /**
     * The third argument must equal the number given to the same property in ObjectBoxModel: id 1,
     * familyName 2, owner 3.
     */
    public static final g<FamilySetting> idProperty = new g<FamilySetting>(INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final g<FamilySetting> familyNameProperty = new g<FamilySetting>(INSTANCE, 1, 2, String.class, "familyName");
    public static final g<FamilySetting> ownerProperty = new g<FamilySetting>(INSTANCE, 2, 3, Long.TYPE, "owner");
    public static final g<FamilySetting>[] properties;
    public static final g<FamilySetting> primaryKey;
    static {
        properties = new g[]{idProperty, familyNameProperty, ownerProperty};
        primaryKey = (g) idProperty;
    }

    @Override
    public String a() {
        return "FamilySetting";
    }

    @Override
    public Class<FamilySetting> b() {
        return entityClass;
    }

    @Override
    public int c() {
        // Matches the number FamilySetting is registered with in ObjectBoxModel.
        return 2;
    }

    @Override
    public g<FamilySetting>[] d() {
        return properties;
    }

    @Override
    public io.objectbox.a.b<FamilySetting> e() {
        return (io.objectbox.a.b)idGetter;
    }

    @Override
    public io.objectbox.a.a_2<FamilySetting> f() {
        return (io.objectbox.a.a_2)cursorFactory;
    }

    static final class FamilySettingIdGetter implements io.objectbox.a.b<FamilySetting> {
        @Override
        public long a(FamilySetting entity) {
            return entity.getId();
        }
    }
}
