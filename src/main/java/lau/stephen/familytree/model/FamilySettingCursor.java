package lau.stephen.familytree.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class FamilySettingCursor extends Cursor<FamilySetting> {
    private static final FamilySettingInfo.FamilySettingIdGetter idGetter = FamilySettingInfo.idGetter;
    /**
     * Property ids are read once from FamilySettingInfo, so that class must be initialised first.
     */
    private final static int familyNameId = FamilySettingInfo.familyNameProperty.c;
    private final static int ownerId = FamilySettingInfo.ownerProperty.c;

    public FamilySettingCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FamilySettingInfo.INSTANCE, boxStore);
    }

    @Override
    public final long a(FamilySetting entity) {
        return idGetter.a(entity);
    }

    @Override
    public final long b(FamilySetting entity) {
        final String familyName = entity.getFamilyName();
        // A property id of 0 leaves the slot unused, so a null familyName is not written.
        int propertyId1 = 0;
        if (familyName != null) {
            propertyId1 = familyNameId;
        }

        final long id = entity.getId();

        final long owner = entity.getOwner();
        final long newId = collect313311(this.d, id, 3, propertyId1, familyName, 0, null, 0, null, 0, null, ownerId, owner, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0D);
        // Writes the stored id back, so an entity put with id 0 carries its new id afterwards.
        entity.setId(newId);
        return newId;
    }

    static final class FamilySettingCursorFactory implements io.objectbox.a.a_2<FamilySetting> {
        @Override
        public Cursor<FamilySetting> a(Transaction tx, long cursor, BoxStore boxStore) {
            return new lau.stephen.familytree.model.FamilySettingCursor(tx, cursor, boxStore);
        }
    }
}
