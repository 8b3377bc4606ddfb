/*
 * Exposes a fixed array of enum constants as a read-only list. contains, indexOf and lastIndexOf
 * never scan: each takes the value's ordinal, looks up the entry at that position through i.l0,
 * and accepts only the same instance. Lookups are therefore correct only when elements[k] has
 * ordinal k, which holds for an array in declaration order.
 */
package app.enums;

import androidx.emoji2.text.q_2;

import h3.d_2;
import h3.i;

import java.io.Serializable;

public final class EnumList extends d_2 implements Serializable {

    public final Enum[] elements;

    public EnumList(Enum[] entries) {
        super(0);
        this.elements = entries;
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Enum)) {
            return false;
        }
        Enum variant = (Enum) obj;
        // Checking identity at the ordinal position also rejects a constant of another enum type
        // that shares the same ordinal.
        return i.l0(this.elements, variant.ordinal()) == variant;
    }

    @Override
    public final int f() {
        return this.elements.length;
    }

    @Override
    public final Object get(int index) {
        Enum[] enumArr = this.elements;
        int length = enumArr.length;
        // Reports both numbers, so get(5) on a three-element list fails with index 5 and size 3.
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException(
                    q_2.h(index, length, "index: ", ", size: "));
        }
        return enumArr[index];
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum variant = (Enum) obj;
        int ordinal = variant.ordinal();
        if (i.l0(this.elements, ordinal) == variant) {
            return ordinal;
        }
        // Each constant occurs at most once, at its ordinal, so lastIndexOf gives the same answer
        // as indexOf.
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum variant = (Enum) obj;
        int ordinal = variant.ordinal();
        if (i.l0(this.elements, ordinal) == variant) {
            return ordinal;
        }
        return -1;
    }

}
