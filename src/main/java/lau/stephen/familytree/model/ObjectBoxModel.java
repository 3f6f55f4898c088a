package lau.stephen.familytree.model;

import io.objectbox.b_2;
import io.objectbox.e;

public class ObjectBoxModel {
    public static b_2 newStoreBuilder() {
        byte[] modelBytes = buildModelBytes();
        b_2 builder = new b_2(modelBytes);
        builder.a(FamilySettingInfo.INSTANCE);
        builder.a(PersonInfo.INSTANCE);
        return builder;
    }

    private static byte[] buildModelBytes() {
        e modelBuilder = new e();
        // Uses the same pair as the FamilySetting entity below.
        modelBuilder.a(2, 1695172886168957247L);
        modelBuilder.b(0, 0L);
        modelBuilder.c(0, 0L);
        // entity: FamilySetting
        {
            e.a_2 entityBuilder = modelBuilder.a("FamilySetting");
            // The second call repeats the pair of the highest-numbered property, owner (3).
            entityBuilder.a(2, 1695172886168957247L).b(3, 4061110695835107936L);
            // property: FamilySetting.id
            entityBuilder.a("id", 6).a(1, 2827239850537901002L).a(5);
            // property: FamilySetting.familyName
            entityBuilder.a("familyName", 9).a(2, 3492802924757371916L);
            // property: FamilySetting.owner
            entityBuilder.a("owner", 6).a(3, 4061110695835107936L).a(4);
            entityBuilder.b();
        }
        // entity: Person
        {
            // Each property number here must equal the third argument of the matching property in
            // PersonInfo, e.g. generation 8.
            e.a_2 entityBuilder = modelBuilder.a("Person");
            // Again repeats the highest-numbered property, childrenId (12); Person property
            // numbers are not consecutive in listing order.
            entityBuilder.a(1, 3328253673965297326L).b(12, 2822264899259770049L);
            entityBuilder.a(1);
            // property: Person.id
            entityBuilder.a("id", 6).a(1, 6821516374493586709L).a(5);
            // property: Person.name
            entityBuilder.a("name", 9).a(2, 7447046740217864960L);
            // property: Person.generation
            entityBuilder.a("generation", 5).a(8, 4713297771515416523L).a(4);
            // property: Person.gender
            entityBuilder.a("gender", 5).a(3, 7018085252117217312L).a(4);
            // property: Person.fatherId
            entityBuilder.a("fatherId", 6).a(9, 3554317284925720161L).a(4);
            // property: Person.motherId
            entityBuilder.a("motherId", 6).a(10, 6121356169657598427L).a(4);
            // property: Person.spouseId
            entityBuilder.a("spouseId", 6).a(11, 4252541949154156229L).a(4);
            // property: Person.childrenId
            entityBuilder.a("childrenId", 9).a(12, 2822264899259770049L);
            entityBuilder.b();
        }
        return modelBuilder.a();
    }
}
