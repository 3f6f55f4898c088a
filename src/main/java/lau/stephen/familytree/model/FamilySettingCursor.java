/*
 * Writes FamilySetting records into an ObjectBox store. put reads the entity's fields and passes
 * them, with property ids taken from FamilySettingInfo, to the cursor's native collect call. It
 * then stores the returned id back on the entity. The nested factory is what FamilySettingInfo
 * hands to ObjectBox to build these cursors for a transaction.
 */
package lau.stephen.familytree.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class FamilySettingCursor extends Cursor<FamilySetting> {
    private static final FamilySettingInfo.FamilySettingIdGetter idGetter = FamilySettingInfo.idGetter;
    private final static int familyNameId = FamilySettingInfo.familyNameProperty.id;
    private final static int ownerId = FamilySettingInfo.ownerProperty.id;

    public FamilySettingCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FamilySettingInfo.INSTANCE, boxStore);
    }

    @Override
    public final long getId(FamilySetting entity) {
        return idGetter.getId(entity);
    }

    @Override
    public final long put(FamilySetting entity) {
        final String familyName = entity.getFamilyName();
        // With a null name the string slot goes in with property id 0 instead of familyNameId, so
        // no name value is written.
        int propertyId1 = 0;
        if (familyName != null) {
            propertyId1 = familyNameId;
        }

        final long id = entity.getId();

        final long owner = entity.getOwner();
        final long newId = collect313311(this.cursor, id, 3, propertyId1, familyName, 0, null, 0, null, 0, null, ownerId, owner, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0D);
        // Writing the returned id back is what turns a new entity (id 0) into a stored one, so
        // later puts of the same object update that record.
        entity.setId(newId);
        return newId;
    }

    static final class FamilySettingCursorFactory implements CursorFactory<FamilySetting> {
        @Override
        public Cursor<FamilySetting> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new lau.stephen.familytree.model.FamilySettingCursor(tx, cursor, boxStore);
        }
    }
}
