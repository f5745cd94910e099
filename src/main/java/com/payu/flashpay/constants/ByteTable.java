/*
 * Builds a fixed 31-byte table once, when the class is first initialised, from a literal list of
 * ints.
 */
package com.payu.flashpay.constants;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

/**
 * Holder for a static table of 31 bytes.
 */
public abstract class ByteTable {
    /** Precomputed byte table. Do not mutate. */
    public static final byte[] table;

    static {
        int size = 31;
        int[] values = new int[]{225, 168, 117, 11, 239, 250, 149, 133, 29, 181, 184, 130, 121, 109, 100, 158, 255, 1, 249, 123, 210, 61, 68, 8, 77, 164, 141, 151, 113, 182, 168};
        ArrayList<Byte> list = new ArrayList<>(size);
        // Each int is narrowed to a byte, so any value above 127 wraps to a negative byte.
        for (int index = 0; index < size; index++) {
            list.add((byte) values[index]);
        }
        // The Kotlin helper unboxes the list of Byte objects into a primitive byte array.
        table = CollectionsKt.toByteArray(list);
    }
}
