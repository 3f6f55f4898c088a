/*
 * Holds one family-tree setting record, a family name and an owner number, stored through
 * ObjectBox. FamilySettingCursor.put fills in the id, and equality and hashing cover all three
 * fields.
 */
package lau.stephen.familytree.model;

import kotlin.jvm.internal.Intrinsics;

import io.objectbox.annotation.Entity;

/**
 * The setting of the family tree
 */
@Entity
public final class FamilySetting {

    /**
     * Zero marks a record not yet stored; FamilySettingCursor.put writes the assigned id back
     * through setId.
     */
    private long id = 0;            // build in id
    private String familyName;
    private long owner;

    public FamilySetting() {
        // Starts unsaved (id 0) with an empty name and owner 0.
        this(0, "", 0);
    }

    public FamilySetting(long id, String familyName, long owner) {
        this.id = id;
        this.familyName = familyName;
        this.owner = owner;
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getFamilyName() {
        return this.familyName;
    }

    public final void setOwner(long owner) {
        this.owner = owner;
    }

    public final long getOwner() {
        return this.owner;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof FamilySetting) {
            final FamilySetting castOther = (FamilySetting) other;
            // Intrinsics.areEqual compares the names null-safely, so two null names count as
            // equal.
            return (this.id == castOther.id) && (Intrinsics.areEqual((Object) this.familyName, (Object) castOther.familyName)) && (this.owner == castOther.owner);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XOR of its high and low halves, as Long.hashCode does,
        // then mixed with the usual multiplier 31.
        int result = (int) (this.id ^ (this.id >>> 32));
        result = 31 * result + (this.familyName != null ? this.familyName.hashCode() : 0);
        result = 31 * result + (int) (this.owner ^ (this.owner >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "FamilySetting(id=" + this.id + ", familyName=" + this.familyName + ", owner=" + this.owner + ")";
    }
}
