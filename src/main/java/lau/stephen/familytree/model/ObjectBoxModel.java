/*
 * Builds the store's schema and the BoxStoreBuilder that opens it. buildModelBytes declares the
 * FamilySetting and Person entities with their property names, ids and uids. newStoreBuilder pairs
 * those bytes with the matching FamilySettingInfo and PersonInfo descriptors, whose entity and
 * property ids have to agree with the ones set here.
 */
package lau.stephen.familytree.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.PropertyFlags;

public class ObjectBoxModel {
    public static BoxStoreBuilder newStoreBuilder() {
        byte[] modelBytes = buildModelBytes();
        BoxStoreBuilder builder = new BoxStoreBuilder(modelBytes);
        // Registers the descriptors that supply the cursors and id getters for the entities
        // declared in the model bytes.
        builder.entity(FamilySettingInfo.INSTANCE);
        builder.entity(PersonInfo.INSTANCE);
        return builder;
    }

    private static byte[] buildModelBytes() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last-entity entry repeats the id and uid of FamilySetting, the entity with the
        // highest id (2); the index and relation entries are set to zero.
        modelBuilder.lastEntityId(2, 1695172886168957247L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        // entity: FamilySetting
        {
            ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("FamilySetting");
            // lastPropertyId repeats the id and uid of the owner property, the highest property id
            // in this entity (3).
            entityBuilder.id(2, 1695172886168957247L).lastPropertyId(3, 4061110695835107936L);
            // property: FamilySetting.id
            entityBuilder.property("id", 6).id(1, 2827239850537901002L).flags(PropertyFlags.ID);
            // property: FamilySetting.familyName
            entityBuilder.property("familyName", 9).id(2, 3492802924757371916L);
            // property: FamilySetting.owner
            entityBuilder.property("owner", 6).id(3, 4061110695835107936L).flags(4);
            entityBuilder.entityDone();
        }
        // entity: Person
        {
            ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Person");
            // Property ids here do not follow declaration order (generation is 8, gender is 3), so
            // lastPropertyId names childrenId, id 12, and repeats its uid.
            entityBuilder.id(1, 3328253673965297326L).lastPropertyId(12, 2822264899259770049L);
            entityBuilder.flags(1);
            // property: Person.id
            entityBuilder.property("id", 6).id(1, 6821516374493586709L).flags(PropertyFlags.ID);
            // property: Person.name
            entityBuilder.property("name", 9).id(2, 7447046740217864960L);
            // property: Person.generation
            entityBuilder.property("generation", 5).id(8, 4713297771515416523L).flags(4);
            // property: Person.gender
            entityBuilder.property("gender", 5).id(3, 7018085252117217312L).flags(4);
            // property: Person.fatherId
            entityBuilder.property("fatherId", 6).id(9, 3554317284925720161L).flags(4);
            // property: Person.motherId
            entityBuilder.property("motherId", 6).id(10, 6121356169657598427L).flags(4);
            // property: Person.spouseId
            entityBuilder.property("spouseId", 6).id(11, 4252541949154156229L).flags(4);
            // property: Person.childrenId
            entityBuilder.property("childrenId", 9).id(12, 2822264899259770049L);
            entityBuilder.entityDone();
        }
        // build() serializes everything declared above into the bytes that BoxStoreBuilder takes.
        return modelBuilder.build();
    }
}
