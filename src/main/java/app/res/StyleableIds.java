/*
 * Holds fixed lookup data: arrays of attribute ids, and plain int positions for reading values out
 * of results laid out in the same order as one of those arrays. Every field is public, static and
 * final, and the single static initializer sets them all, so the first read of any field builds
 * every array at once. No field ties an index constant to a particular array. The caller picks
 * both, and the pair is only correct if that position in the chosen array holds the attribute it
 * wants. The class is abstract and has no instance members, so it serves only as a holder for
 * these statics.
 */
package app.res;

// Attribute id arrays for styleable declarations and the index constants used to read them.
public abstract class StyleableIds {
    /**
     * In each indexN_k name, N equals the value the static block assigns, and k only tells apart
     * constants that share that value: index12_1 through index12_6 all hold 12. The value is set
     * in the initializer rather than in the declaration, so none of these is a compile-time
     * constant. Callers read it at run time, and it cannot serve as a switch case label or an
     * annotation value.
     */
    public static final int index12_1;
    public static final int index12_2;
    /**
     * Zero is a valid position in every array below except the two empty ones, attrs0_1 and
     * attrs0_2. On those, any index, zero included, throws ArrayIndexOutOfBoundsException.
     */
    public static final int index0_1;
    public static final int index22_1;
    public static final int index2_1;
    public static final int index18_1;
    /**
     * A position this high is only in range for the six arrays with 74 or more ids: attrs74_1,
     * attrs76_1, attrs115_1, attrs122_1, attrs124_1 and attrs127_1. Reading slot 72 of any other
     * array here throws.
     */
    public static final int index72_1;
    public static final int index13_1;
    /**
     * Equal values do not link these fields. Each duplicate is its own field, so moving one to a
     * new position leaves the others that share its old value unchanged.
     */
    public static final int index0_2;
    public static final int index13_2;
    public static final int index1_1;
    public static final int index23_1;
    public static final int index3_1;
    public static final int index19_1;
    /**
     * The highest position any constant here holds. attrs74_1 has exactly 74 ids, so 73 is its
     * last valid slot and reads 2130969718. In attrs76_1 the same position reads 2130969417, and
     * in attrs127_1 it reads 2130969333.
     */
    public static final int index73_1;
    public static final int index14_1;
    public static final int index1_2;
    public static final int index14_2;
    public static final int index24_1;
    public static final int index4_1;
    public static final int index20_1;
    public static final int index15_1;
    public static final int index15_2;
    public static final int index25_1;
    public static final int index5_1;
    public static final int index21_1;
    public static final int index0_3;
    public static final int index16_1;
    public static final int index16_2;
    public static final int index0_4;
    public static final int index26_1;
    public static final int index6_1;
    public static final int index22_2;
    public static final int index1_3;
    public static final int index17_1;
    public static final int index0_5;
    public static final int index19_2;
    public static final int index1_4;
    /**
     * attrs27_1 and attrs27_2 each hold 27 ids, so their positions run from 0 to 26. A value of 27
     * therefore only reads correctly from arrays of at least 28 ids, such as attrs29_1 or
     * attrs30_1.
     */
    public static final int index27_1;
    public static final int index7_1;
    public static final int index23_2;
    public static final int index2_2;
    public static final int index18_2;
    public static final int index20_2;
    public static final int index2_3;
    public static final int index28_1;
    public static final int index8_1;
    public static final int index24_2;
    public static final int index19_3;
    public static final int index21_2;
    /**
     * Declaration order follows no sort by value: 31 is declared here, while 29 and 30 come
     * further down. Each field is set from a literal in the static block and reads no other field,
     * so reordering these declarations changes no value.
     */
    public static final int index31_1;
    public static final int index9_1;
    public static final int index25_2;
    public static final int index20_3;
    public static final int index0_6;
    public static final int index32_1;
    public static final int index26_2;
    public static final int index21_3;
    public static final int index0_7;
    public static final int index1_5;
    public static final int index33_1;
    public static final int index27_2;
    public static final int index0_8;
    public static final int index22_3;
    public static final int index0_9;
    public static final int index1_6;
    public static final int index2_4;
    public static final int index34_1;
    public static final int index28_2;
    public static final int index1_7;
    public static final int index23_3;
    public static final int index1_8;
    public static final int index2_5;
    public static final int index35_1;
    public static final int index29_1;
    public static final int index2_6;
    public static final int index24_3;
    public static final int index2_7;
    public static final int index3_2;
    public static final int index30_1;
    public static final int index3_3;
    public static final int index25_3;
    public static final int index0_10;
    public static final int index31_2;
    public static final int index4_2;
    public static final int index26_3;
    public static final int index1_9;
    public static final int index1_10;
    public static final int index32_2;
    public static final int index5_2;
    public static final int index27_3;
    public static final int index2_8;
    public static final int index2_9;
    public static final int index33_2;
    public static final int index6_2;
    public static final int index28_3;
    public static final int index3_4;
    public static final int index3_5;
    public static final int index34_2;
    public static final int index7_2;
    public static final int index29_2;
    public static final int index4_3;
    public static final int index4_4;
    public static final int index35_2;
    public static final int index8_2;
    public static final int index30_2;
    public static final int index5_3;
    public static final int index0_11;
    public static final int index0_12;
    public static final int index36_1;
    public static final int index9_2;
    public static final int index31_3;
    public static final int index7_3;
    public static final int index1_11;
    public static final int index37_1;
    public static final int index10_1;
    public static final int index32_3;
    public static final int index8_3;
    public static final int index2_10;
    public static final int index38_1;
    public static final int index11_1;
    public static final int index33_3;
    public static final int index9_3;
    public static final int index3_6;
    public static final int index39_1;
    /**
     * attrs12_1 through attrs12_4 each hold 12 ids, with valid positions 0 to 11, so a value of 12
     * is out of range for all of them. In attrs13_1 the same value lands on its last id,
     * 2130968922.
     */
    public static final int index12_3;
    public static final int index34_3;
    public static final int index10_2;
    public static final int index0_13;
    public static final int index4_5;
    public static final int index40_1;
    public static final int index13_3;
    public static final int index35_3;
    public static final int index5_4;
    public static final int index41_1;
    public static final int index14_3;
    public static final int index36_2;
    public static final int index0_14;
    public static final int index0_15;
    public static final int index6_3;
    public static final int index42_1;
    public static final int index15_3;
    public static final int index37_2;
    public static final int index1_12;
    public static final int index7_4;
    public static final int index43_1;
    public static final int index16_3;
    public static final int index39_2;
    public static final int index2_11;
    public static final int index0_16;
    public static final int index8_4;
    public static final int index44_1;
    public static final int index17_2;
    public static final int index40_2;
    public static final int index3_7;
    public static final int index9_4;
    public static final int index45_1;
    public static final int index18_3;
    public static final int index41_2;
    public static final int index4_6;
    public static final int index10_3;
    public static final int index46_1;
    public static final int index19_4;
    public static final int index5_5;
    public static final int index12_4;
    public static final int index47_1;
    public static final int index20_4;
    public static final int index6_4;
    public static final int index0_17;
    public static final int index14_4;
    public static final int index48_1;
    public static final int index21_4;
    public static final int index7_5;
    public static final int index1_13;
    public static final int index1_14;
    public static final int index49_1;
    public static final int index23_4;
    public static final int index0_18;
    public static final int index0_19;
    public static final int index8_5;
    public static final int index2_12;
    public static final int index2_13;
    public static final int index0_20;
    public static final int index50_1;
    public static final int index1_15;
    public static final int index1_16;
    public static final int index9_5;
    public static final int index3_8;
    public static final int index3_9;
    public static final int index51_1;
    public static final int index2_14;
    public static final int index4_7;
    public static final int index4_8;
    public static final int index0_21;
    public static final int index52_1;
    public static final int index0_22;
    public static final int index3_10;
    public static final int index5_6;
    public static final int index5_7;
    public static final int index1_17;
    public static final int index53_1;
    public static final int index1_18;
    public static final int index4_9;
    public static final int index0_23;
    public static final int index6_5;
    public static final int index6_6;
    public static final int index2_15;
    public static final int index54_1;
    public static final int index0_24;
    public static final int index0_25;
    public static final int index2_16;
    public static final int index5_8;
    public static final int index1_19;
    public static final int index7_6;
    public static final int index7_7;
    public static final int index3_11;
    public static final int index55_1;
    public static final int index1_20;
    public static final int index6_7;
    public static final int index2_17;
    public static final int index8_6;
    public static final int index8_7;
    public static final int index4_10;
    public static final int index56_1;
    public static final int index2_18;
    public static final int index3_12;
    public static final int index9_6;
    public static final int index9_7;
    public static final int index5_9;
    public static final int index57_1;
    public static final int index3_13;
    public static final int index0_26;
    public static final int index0_27;
    public static final int index4_11;
    public static final int index10_4;
    public static final int index6_8;
    public static final int index58_1;
    public static final int index4_12;
    public static final int index1_21;
    public static final int index1_22;
    public static final int index6_9;
    public static final int index11_2;
    public static final int index7_8;
    public static final int index59_1;
    public static final int index5_10;
    public static final int index2_19;
    public static final int index2_20;
    public static final int index7_9;
    public static final int index12_5;
    public static final int index2_21;
    public static final int index8_8;
    public static final int index60_1;
    public static final int index6_10;
    public static final int index3_14;
    public static final int index3_15;
    public static final int index8_9;
    public static final int index13_4;
    public static final int index3_16;
    public static final int index9_8;
    public static final int index61_1;
    public static final int index7_10;
    public static final int index4_13;
    public static final int index4_14;
    public static final int index9_9;
    public static final int index14_5;
    public static final int index4_15;
    public static final int index10_5;
    /**
     * The values jump from 61 to 64 here; no field in this class holds 62 or 63.
     */
    public static final int index64_1;
    public static final int index8_10;
    public static final int index5_11;
    public static final int index5_12;
    public static final int index10_6;
    public static final int index15_4;
    public static final int index5_13;
    public static final int index11_3;
    public static final int index65_1;
    public static final int index6_11;
    public static final int index6_12;
    public static final int index16_4;
    public static final int index6_13;
    public static final int index12_6;
    public static final int index66_1;
    public static final int index7_11;
    public static final int index7_12;
    public static final int index17_3;
    public static final int index13_5;
    public static final int index67_1;
    public static final int index0_28;
    public static final int index8_11;
    public static final int index8_12;
    public static final int index18_4;
    public static final int index14_6;
    public static final int index68_1;
    public static final int index1_23;
    public static final int index9_10;
    public static final int index9_11;
    public static final int index0_29;
    public static final int index19_5;
    public static final int index15_5;
    public static final int index69_1;
    public static final int index2_22;
    public static final int index10_7;
    public static final int index10_8;
    public static final int index1_24;
    public static final int index20_5;
    public static final int index0_30;
    public static final int index16_5;
    public static final int index70_1;
    public static final int index11_4;
    public static final int index11_5;
    public static final int index21_5;
    public static final int index1_25;
    public static final int index17_4;
    /**
     * Last of the index constants. The array fields below use a similar naming pattern, but there
     * the first number counts elements instead of naming a position.
     */
    public static final int index71_1;
    /**
     * In each attrsN_k name, N is the number of ids the initializer puts in the array, so
     * attrs29_1 has 29 and attrs127_1 has 127; k again only tells apart arrays of equal length.
     * final fixes the reference, not the elements. Every reader shares the one instance, so a
     * write into an element would change what all later readers see.
     */
    public static final int[] attrs29_1;
    /**
     * A single-id array accepts only position 0; any index constant above zero is out of range for
     * it.
     */
    public static final int[] attrs1_1;
    public static final int[] attrs1_2;
    /**
     * attrs0_1 and attrs0_2 are two distinct objects even though both have no elements, so
     * comparing them with == gives false.
     */
    public static final int[] attrs0_1;
    public static final int[] attrs6_1;
    public static final int[] attrs2_1;
    public static final int[] attrs8_1;
    /**
     * Holds the same six ids in the same order as attrs6_7. The two fields come from separate new
     * expressions, so Arrays.equals on them is true while == is false, and writing into one does
     * not change the other.
     */
    public static final int[] attrs6_2;
    public static final int[] attrs2_2;
    public static final int[] attrs4_1;
    public static final int[] attrs9_1;
    public static final int[] attrs4_2;
    public static final int[] attrs3_1;
    public static final int[] attrs0_2;
    public static final int[] attrs4_3;
    public static final int[] attrs4_4;
    public static final int[] attrs7_1;
    public static final int[] attrs22_1;
    /**
     * The longest array here: its 127 ids take positions 0 to 126, far past 73, the highest value
     * any index constant holds.
     */
    public static final int[] attrs127_1;
    public static final int[] attrs27_1;
    public static final int[] attrs10_1;
    public static final int[] attrs17_1;
    public static final int[] attrs5_1;
    public static final int[] attrs24_1;
    public static final int[] attrs1_3;
    public static final int[] attrs2_3;
    public static final int[] attrs13_1;
    public static final int[] attrs11_1;
    public static final int[] attrs4_5;
    public static final int[] attrs42_1;
    public static final int[] attrs7_2;
    public static final int[] attrs3_2;
    public static final int[] attrs2_4;
    public static final int[] attrs3_3;
    public static final int[] attrs24_2;
    public static final int[] attrs2_5;
    public static final int[] attrs5_2;
    public static final int[] attrs4_6;
    /**
     * attrs124_1, attrs115_1 and attrs122_1 share long runs of the same ids, but at shifted
     * positions. 16843039 sits at position 9 in attrs124_1 and attrs122_1, yet at 14 in
     * attrs115_1, because attrs115_1 has five extra ids before it.
     */
    public static final int[] attrs124_1;
    public static final int[] attrs115_1;
    public static final int[] attrs2_6;
    public static final int[] attrs122_1;
    public static final int[] attrs2_7;
    public static final int[] attrs7_3;
    public static final int[] attrs11_2;
    public static final int[] attrs8_2;
    public static final int[] attrs1_4;
    public static final int[] attrs7_4;
    public static final int[] attrs2_8;
    public static final int[] attrs37_1;
    public static final int[] attrs1_5;
    public static final int[] attrs2_9;
    public static final int[] attrs7_5;
    public static final int[] attrs10_2;
    public static final int[] attrs3_4;
    public static final int[] attrs3_5;
    public static final int[] attrs2_10;
    public static final int[] attrs12_1;
    public static final int[] attrs2_11;
    public static final int[] attrs14_1;
    public static final int[] attrs8_3;
    /**
     * attrs19_1 and attrs21_1 start with the same ids, but attrs21_1 lacks 16843552 and 16843553.
     * So 2130968949 is at position 12 here and at position 10 in attrs21_1, and one index constant
     * cannot serve both arrays for that id.
     */
    public static final int[] attrs19_1;
    public static final int[] attrs21_1;
    public static final int[] attrs12_2;
    /**
     * Shares its first 16 ids with attrs21_1 and differs only in the tail. Position 16 reads
     * 2130969928 here but 2130969929 in attrs21_1.
     */
    public static final int[] attrs21_2;
    public static final int[] attrs13_2;
    public static final int[] attrs76_1;
    public static final int[] attrs9_2;
    public static final int[] attrs4_7;
    public static final int[] attrs3_6;
    public static final int[] attrs2_12;
    public static final int[] attrs5_3;
    public static final int[] attrs6_3;
    public static final int[] attrs7_6;
    public static final int[] attrs22_2;
    public static final int[] attrs4_8;
    public static final int[] attrs11_3;
    public static final int[] attrs10_3;
    public static final int[] attrs13_3;
    public static final int[] attrs11_4;
    public static final int[] attrs2_13;
    public static final int[] attrs5_4;
    public static final int[] attrs2_14;
    public static final int[] attrs2_15;
    public static final int[] attrs7_7;
    public static final int[] attrs3_7;
    public static final int[] attrs3_8;
    public static final int[] attrs3_9;
    public static final int[] attrs5_5;
    public static final int[] attrs6_4;
    public static final int[] attrs23_1;
    public static final int[] attrs9_3;
    public static final int[] attrs6_5;
    public static final int[] attrs10_4;
    public static final int[] attrs2_16;
    public static final int[] attrs6_6;
    public static final int[] attrs2_17;
    public static final int[] attrs3_10;
    public static final int[] attrs5_6;
    public static final int[] attrs16_1;
    public static final int[] attrs8_4;
    public static final int[] attrs36_1;
    public static final int[] attrs2_18;
    public static final int[] attrs19_2;
    public static final int[] attrs3_11;
    public static final int[] attrs1_6;
    public static final int[] attrs5_7;
    public static final int[] attrs1_7;
    public static final int[] attrs2_19;
    public static final int[] attrs2_20;
    public static final int[] attrs12_3;
    public static final int[] attrs1_8;
    public static final int[] attrs1_9;
    public static final int[] attrs13_4;
    public static final int[] attrs29_2;
    public static final int[] attrs10_5;
    public static final int[] attrs11_5;
    public static final int[] attrs8_5;
    public static final int[] attrs30_1;
    public static final int[] attrs3_12;
    public static final int[] attrs10_6;
    public static final int[] attrs5_8;
    public static final int[] attrs2_21;
    public static final int[] attrs6_7;
    public static final int[] attrs1_10;
    public static final int[] attrs1_11;
    public static final int[] attrs14_2;
    public static final int[] attrs1_12;
    public static final int[] attrs3_13;
    public static final int[] attrs27_2;
    public static final int[] attrs16_2;
    public static final int[] attrs1_13;
    public static final int[] attrs74_1;
    public static final int[] attrs3_14;
    public static final int[] attrs30_2;
    public static final int[] attrs9_4;
    public static final int[] attrs12_4;
    public static final int[] attrs11_6;
    public static final int[] attrs5_9;
    public static final int[] attrs5_10;
    public static final int[] attrs3_15;
    public static final int[] attrs1_14;
    public static final int[] attrs3_16;

    static {
        // Each final field must be assigned exactly once in this block; leaving one out or
        // assigning it twice is a compile error. The JVM runs the block once, under its
        // class-initialization lock, so any thread that can read a field sees every field already
        // set.
        index12_1 = 12;
        index12_2 = 12;
        index0_1 = 0;
        index22_1 = 22;
        index2_1 = 2;
        index18_1 = 18;
        index72_1 = 72;
        index13_1 = 13;
        index0_2 = 0;
        index13_2 = 13;
        index1_1 = 1;
        index23_1 = 23;
        index3_1 = 3;
        index19_1 = 19;
        index73_1 = 73;
        index14_1 = 14;
        index1_2 = 1;
        index14_2 = 14;
        index24_1 = 24;
        index4_1 = 4;
        index20_1 = 20;
        index15_1 = 15;
        index15_2 = 15;
        index25_1 = 25;
        index5_1 = 5;
        index21_1 = 21;
        index0_3 = 0;
        index16_1 = 16;
        index16_2 = 16;
        index0_4 = 0;
        index26_1 = 26;
        index6_1 = 6;
        index22_2 = 22;
        index1_3 = 1;
        index17_1 = 17;
        index0_5 = 0;
        index19_2 = 19;
        index1_4 = 1;
        index27_1 = 27;
        index7_1 = 7;
        index23_2 = 23;
        index2_2 = 2;
        index18_2 = 18;
        index20_2 = 20;
        index2_3 = 2;
        index28_1 = 28;
        index8_1 = 8;
        index24_2 = 24;
        index19_3 = 19;
        index21_2 = 21;
        index31_1 = 31;
        index9_1 = 9;
        index25_2 = 25;
        index20_3 = 20;
        index0_6 = 0;
        index32_1 = 32;
        index26_2 = 26;
        index21_3 = 21;
        index0_7 = 0;
        index1_5 = 1;
        index33_1 = 33;
        index27_2 = 27;
        index0_8 = 0;
        index22_3 = 22;
        index0_9 = 0;
        index1_6 = 1;
        index2_4 = 2;
        index34_1 = 34;
        index28_2 = 28;
        index1_7 = 1;
        index23_3 = 23;
        index1_8 = 1;
        index2_5 = 2;
        index35_1 = 35;
        index29_1 = 29;
        index2_6 = 2;
        index24_3 = 24;
        index2_7 = 2;
        index3_2 = 3;
        index30_1 = 30;
        index3_3 = 3;
        index25_3 = 25;
        index0_10 = 0;
        index31_2 = 31;
        index4_2 = 4;
        index26_3 = 26;
        index1_9 = 1;
        index1_10 = 1;
        index32_2 = 32;
        index5_2 = 5;
        index27_3 = 27;
        index2_8 = 2;
        index2_9 = 2;
        index33_2 = 33;
        index6_2 = 6;
        index28_3 = 28;
        index3_4 = 3;
        index3_5 = 3;
        index34_2 = 34;
        index7_2 = 7;
        index29_2 = 29;
        index4_3 = 4;
        index4_4 = 4;
        index35_2 = 35;
        index8_2 = 8;
        index30_2 = 30;
        index5_3 = 5;
        index0_11 = 0;
        index0_12 = 0;
        index36_1 = 36;
        index9_2 = 9;
        index31_3 = 31;
        index7_3 = 7;
        index1_11 = 1;
        index37_1 = 37;
        index10_1 = 10;
        index32_3 = 32;
        index8_3 = 8;
        index2_10 = 2;
        index38_1 = 38;
        index11_1 = 11;
        index33_3 = 33;
        index9_3 = 9;
        index3_6 = 3;
        index39_1 = 39;
        index12_3 = 12;
        index34_3 = 34;
        index10_2 = 10;
        index0_13 = 0;
        index4_5 = 4;
        index40_1 = 40;
        index13_3 = 13;
        index35_3 = 35;
        index5_4 = 5;
        index41_1 = 41;
        index14_3 = 14;
        index36_2 = 36;
        index0_14 = 0;
        index0_15 = 0;
        index6_3 = 6;
        index42_1 = 42;
        index15_3 = 15;
        index37_2 = 37;
        index1_12 = 1;
        index7_4 = 7;
        index43_1 = 43;
        index16_3 = 16;
        index39_2 = 39;
        index2_11 = 2;
        index0_16 = 0;
        index8_4 = 8;
        index44_1 = 44;
        index17_2 = 17;
        index40_2 = 40;
        index3_7 = 3;
        index9_4 = 9;
        index45_1 = 45;
        index18_3 = 18;
        index41_2 = 41;
        index4_6 = 4;
        index10_3 = 10;
        index46_1 = 46;
        index19_4 = 19;
        index5_5 = 5;
        index12_4 = 12;
        index47_1 = 47;
        index20_4 = 20;
        index6_4 = 6;
        index0_17 = 0;
        index14_4 = 14;
        index48_1 = 48;
        index21_4 = 21;
        index7_5 = 7;
        index1_13 = 1;
        index1_14 = 1;
        index49_1 = 49;
        index23_4 = 23;
        index0_18 = 0;
        index0_19 = 0;
        index8_5 = 8;
        index2_12 = 2;
        index2_13 = 2;
        index0_20 = 0;
        index50_1 = 50;
        index1_15 = 1;
        index1_16 = 1;
        index9_5 = 9;
        index3_8 = 3;
        index3_9 = 3;
        index51_1 = 51;
        index2_14 = 2;
        index4_7 = 4;
        index4_8 = 4;
        index0_21 = 0;
        index52_1 = 52;
        index0_22 = 0;
        index3_10 = 3;
        index5_6 = 5;
        index5_7 = 5;
        index1_17 = 1;
        index53_1 = 53;
        index1_18 = 1;
        index4_9 = 4;
        index0_23 = 0;
        index6_5 = 6;
        index6_6 = 6;
        index2_15 = 2;
        index54_1 = 54;
        index0_24 = 0;
        index0_25 = 0;
        index2_16 = 2;
        index5_8 = 5;
        index1_19 = 1;
        index7_6 = 7;
        index7_7 = 7;
        index3_11 = 3;
        index55_1 = 55;
        index1_20 = 1;
        index6_7 = 6;
        index2_17 = 2;
        index8_6 = 8;
        index8_7 = 8;
        index4_10 = 4;
        index56_1 = 56;
        index2_18 = 2;
        index3_12 = 3;
        index9_6 = 9;
        index9_7 = 9;
        index5_9 = 5;
        index57_1 = 57;
        index3_13 = 3;
        index0_26 = 0;
        index0_27 = 0;
        index4_11 = 4;
        index10_4 = 10;
        index6_8 = 6;
        index58_1 = 58;
        index4_12 = 4;
        index1_21 = 1;
        index1_22 = 1;
        index6_9 = 6;
        index11_2 = 11;
        index7_8 = 7;
        index59_1 = 59;
        index5_10 = 5;
        index2_19 = 2;
        index2_20 = 2;
        index7_9 = 7;
        index12_5 = 12;
        index2_21 = 2;
        index8_8 = 8;
        index60_1 = 60;
        index6_10 = 6;
        index3_14 = 3;
        index3_15 = 3;
        index8_9 = 8;
        index13_4 = 13;
        index3_16 = 3;
        index9_8 = 9;
        index61_1 = 61;
        index7_10 = 7;
        index4_13 = 4;
        index4_14 = 4;
        index9_9 = 9;
        index14_5 = 14;
        index4_15 = 4;
        index10_5 = 10;
        index64_1 = 64;
        index8_10 = 8;
        index5_11 = 5;
        index5_12 = 5;
        index10_6 = 10;
        index15_4 = 15;
        index5_13 = 5;
        index11_3 = 11;
        index65_1 = 65;
        index6_11 = 6;
        index6_12 = 6;
        index16_4 = 16;
        index6_13 = 6;
        index12_6 = 12;
        index66_1 = 66;
        index7_11 = 7;
        index7_12 = 7;
        index17_3 = 17;
        index13_5 = 13;
        index67_1 = 67;
        index0_28 = 0;
        index8_11 = 8;
        index8_12 = 8;
        index18_4 = 18;
        index14_6 = 14;
        index68_1 = 68;
        index1_23 = 1;
        index9_10 = 9;
        index9_11 = 9;
        index0_29 = 0;
        index19_5 = 19;
        index15_5 = 15;
        index69_1 = 69;
        index2_22 = 2;
        index10_7 = 10;
        index10_8 = 10;
        index1_24 = 1;
        index20_5 = 20;
        index0_30 = 0;
        index16_5 = 16;
        index70_1 = 70;
        index11_4 = 11;
        index11_5 = 11;
        index21_5 = 21;
        index1_25 = 1;
        index17_4 = 17;
        index71_1 = 71;
        // Worked example of position versus id: 2130969010 sits at position 12 here, so index12_1
        // reads it from this array. The same id sits at position 2 in attrs17_1 and at position 0
        // in attrs1_4, so a constant is bound to one array's layout, not to an id.
        attrs29_1 = new int[]{2130968650, 2130968657, 2130968658, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914,
                2130968915, 2130968956, 2130968977, 2130968978, 2130969010, 2130969151, 2130969159, 2130969165,
                2130969166, 2130969170, 2130969190, 2130969214, 2130969349, 2130969524, 2130969579, 2130969586,
                2130969587, 2130969711, 2130969715, 2130969852, 2130969866};
        // Two single-id arrays drawn from the smaller of the two numeric ranges the ids fall into.
        // Ids here run either from 16842752 to 16844359 or from 2130968578 to 2130969947.
        attrs1_1 = new int[]{16842931};
        attrs1_2 = new int[]{16843071};
        // new int[0] yields a zero-length array rather than null. Callers can read length or loop
        // over it with no null check, and the loop runs zero times.
        attrs0_1 = new int[0];
        // Shares its first two ids with attrs29_1 at the same positions, 0 and 1. But 2130969151
        // is at position 3 here and at 13 in attrs29_1, so constants for later slots do not carry
        // over between the two.
        attrs6_1 = new int[]{2130968650, 2130968657, 2130968824, 2130969151, 2130969715, 2130969866};
        attrs2_1 = new int[]{2130969037, 2130969197};
        // Each array lists its ids in strictly ascending order, so where both ranges mix, the
        // smaller ids come first, as 16842994 leads this one. Because position is the only link to
        // an index constant, inserting an id anywhere shifts every later id up by one. Any
        // constant that pointed past that point then reads a different attribute with no error.
        attrs8_1 = new int[]{16842994, 2130968731, 2130968734, 2130969337, 2130969338, 2130969519, 2130969654, 2130969662};
        attrs6_2 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        attrs2_2 = new int[]{16842960, 16843161};
        // 16843161 is at position 0 here, at position 1 in attrs2_2, and is the only id in
        // attrs1_10; each array needs its own position for it.
        attrs4_1 = new int[]{16843161, 16843849, 16843850, 16843851};
        // An initializer that spans lines is still one array; the break after eight ids has no
        // effect on length or order.
        attrs9_1 = new int[]{16842964, 16843919, 16844096, 2130969010, 2130969038, 2130969323, 2130969324, 2130969325,
                2130969701};
        attrs4_2 = new int[]{2130969692, 2130969693, 2130969697, 2130969698};
        attrs3_1 = new int[]{2130969319, 2130969320, 2130969321};
        // Second empty array, built by its own new expression, so it is not the same object as
        // attrs0_1.
        attrs0_2 = new int[0];
        // attrs4_3 and attrs4_4 have the same length but no id in common, so a shared index
        // constant reads unrelated attributes from each.
        attrs4_3 = new int[]{16843033, 2130969681, 2130969849, 2130969850};
        attrs4_4 = new int[]{16843074, 2130969843, 2130969844, 2130969845};
        attrs7_1 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        // 16842804 leads this array as it leads attrs7_1, attrs42_1 and others, so index0_*
        // constants read the same id from all of them.
        attrs22_1 = new int[]{16842804, 2130968643, 2130968644, 2130968645, 2130968646, 2130968647, 2130968990, 2130968991,
                2130968992, 2130968993, 2130968995, 2130968996, 2130968997, 2130968998, 2130969014, 2130969092,
                2130969128, 2130969137, 2130969244, 2130969330, 2130969757, 2130969813};
        // Counting through the initializer, position 72 holds 2130969183 and position 73 holds
        // 2130969333. These are the deepest slots any index constant in this class reaches in this
        // array.
        attrs127_1 = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
                2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
                2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
                2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
                2130968609, 2130968610, 2130968615, 2130968617, 2130968618, 2130968619, 2130968620, 2130968641,
                2130968703, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968736, 2130968737,
                2130968771, 2130968782, 2130968837, 2130968838, 2130968839, 2130968841, 2130968842, 2130968843,
                2130968844, 2130968869, 2130968871, 2130968893, 2130968925, 2130968974, 2130968975, 2130968976,
                2130968980, 2130968985, 2130969003, 2130969004, 2130969007, 2130969008, 2130969009, 2130969165,
                2130969183, 2130969333, 2130969334, 2130969335, 2130969336, 2130969339, 2130969340, 2130969341,
                2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969551, 2130969552,
                2130969553, 2130969578, 2130969580, 2130969594, 2130969596, 2130969597, 2130969598, 2130969624,
                2130969625, 2130969626, 2130969627, 2130969672, 2130969673, 2130969722, 2130969780, 2130969782,
                2130969783, 2130969784, 2130969786, 2130969787, 2130969788, 2130969789, 2130969801, 2130969802,
                2130969869, 2130969870, 2130969872, 2130969873, 2130969920, 2130969935, 2130969936, 2130969937,
                2130969938, 2130969939, 2130969940, 2130969941, 2130969942, 2130969943, 2130969944};
        // Position 26, the last here, holds 2130969919; index26_1 through index26_3 reach it, and
        // any value of 27 or more throws.
        attrs27_1 = new int[]{2130968639, 2130968651, 2130968661, 2130968662, 2130968663, 2130968664, 2130968665, 2130968667,
                2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675,
                2130968676, 2130968677, 2130969167, 2130969168, 2130969241, 2130969411, 2130969415, 2130969530,
                2130969532, 2130969918, 2130969919};
        attrs10_1 = new int[]{16843065, 2130969156, 2130969191, 2130969196, 2130969463, 2130969646, 2130969648, 2130969881,
                2130969884, 2130969891};
        // 2130969010 is at position 2 here, matching the position-versus-id example in attrs29_1.
        attrs17_1 = new int[]{2130968616, 2130968659, 2130969010, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061,
                2130969062, 2130969063, 2130969160, 2130969420, 2130969522, 2130969543, 2130969545, 2130969546,
                2130969608};
        attrs5_1 = new int[]{16843072, 2130968900, 2130969208, 2130969632, 2130969640};
        // The run 2130969357 to 2130969550 also forms most of attrs8_3, but attrs8_3 keeps
        // 2130969548, which this array lacks. So 2130969550 is at position 7 in attrs8_3 and at 20
        // here.
        attrs24_1 = new int[]{16843039, 16843040, 16843840, 2130968659, 2130968684, 2130968685, 2130968686, 2130968687,
                2130968688, 2130968690, 2130968691, 2130968692, 2130968693, 2130969144, 2130969357, 2130969358,
                2130969359, 2130969543, 2130969545, 2130969546, 2130969550, 2130969632, 2130969640, 2130969644};
        attrs1_3 = new int[]{2130968621};
        attrs2_3 = new int[]{2130969593, 2130969643};
        // Holds 2130968916, 917, 919, 920 and 922 but skips 918 and 921, which attrs11_5 includes.
        // The same ids therefore sit at different positions in the two arrays.
        attrs13_1 = new int[]{16843071, 16843072, 2130968747, 2130968748, 2130968749, 2130968751, 2130968752, 2130968753,
                2130968916, 2130968917, 2130968919, 2130968920, 2130968922};
        attrs11_1 = new int[]{2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762,
                2130968763, 2130968764, 2130968765};
        attrs4_5 = new int[]{16843016, 2130968768, 2130968769, 2130968770};
        // Forty-two ids at positions 0 to 41; the last, 2130969818, needs an index of 41, which
        // index41_1 and index41_2 provide.
        attrs42_1 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968774, 2130968775,
                2130968779, 2130968780, 2130968783, 2130968784, 2130968785, 2130968787, 2130968788, 2130968789,
                2130968790, 2130968791, 2130968792, 2130968793, 2130968798, 2130968799, 2130968800, 2130968802,
                2130968817, 2130968818, 2130968819, 2130968820, 2130968821, 2130968822, 2130968823, 2130969026,
                2130969157, 2130969171, 2130969175, 2130969610, 2130969632, 2130969640, 2130969651, 2130969803,
                2130969818};
        attrs7_2 = new int[]{2130968773, 2130968794, 2130968795, 2130968796, 2130969628, 2130969663, 2130969664};
        attrs3_2 = new int[]{2130969192, 2130969194, 2130969195};
        attrs2_4 = new int[]{2130968813, 2130968816};
        attrs3_3 = new int[]{2130968814, 2130969389, 2130969629};
        // All 24 ids come from the larger range, so positions here line up with none of the arrays
        // that begin with smaller ids.
        attrs24_2 = new int[]{2130968828, 2130968829, 2130968830, 2130968923, 2130969040, 2130969041, 2130969042, 2130969043,
                2130969044, 2130969045, 2130969046, 2130969047, 2130969055, 2130969139, 2130969414, 2130969618,
                2130969620, 2130969702, 2130969852, 2130969854, 2130969855, 2130969862, 2130969865, 2130969868};
        attrs2_5 = new int[]{2130969257, 2130969258};
        // Three smaller-range ids come first, then two larger ones, following the ascending rule.
        attrs5_2 = new int[]{16843173, 16843551, 16844359, 2130968622, 2130969237};
        attrs4_6 = new int[]{16843015, 2130968728, 2130968738, 2130968739};
        // Positions 0 to 9 match attrs122_1 exactly, so index constants up to 9 read the same ids
        // from both arrays. Past that point the two diverge, because attrs122_1 inserts 16843189
        // and 16843190 before 16843551.
        attrs124_1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968628, 2130968631,
                2130968679, 2130968680, 2130968681, 2130968767, 2130968905, 2130968906, 2130968989, 2130969108,
                2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116,
                2130969117, 2130969118, 2130969119, 2130969120, 2130969122, 2130969123, 2130969124, 2130969125,
                2130969126, 2130969147, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264,
                2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272,
                2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280,
                2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288,
                2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296,
                2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304,
                2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313,
                2130969314, 2130969317, 2130969322, 2130969513, 2130969514, 2130969559, 2130969571, 2130969576,
                2130969588, 2130969589, 2130969590, 2130969894, 2130969896, 2130969898, 2130969925};
        // Starts 16842948 then 16842965 through 16842969, which the other two long arrays lack, so
        // nearly every later position here is offset from theirs.
        attrs115_1 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
                16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
                16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968679, 2130968680, 2130968681,
                2130968767, 2130968806, 2130968807, 2130968808, 2130968809, 2130968810, 2130968902, 2130968905,
                2130968906, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114,
                2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969122, 2130969123,
                2130969124, 2130969125, 2130969126, 2130969147, 2130969251, 2130969259, 2130969260, 2130969261,
                2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269,
                2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277,
                2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285,
                2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293,
                2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301,
                2130969302, 2130969303, 2130969304, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310,
                2130969311, 2130969312, 2130969313, 2130969314, 2130969317, 2130969318, 2130969322};
        attrs2_6 = new int[]{2130968908, 2130969575};
        // 122 ids; compared with attrs124_1 it adds 16843189 and 16843190 and drops a few larger
        // ids, such as 2130969277 and 2130969300.
        attrs122_1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130968628, 2130968631, 2130968679, 2130968680, 2130968681, 2130968767, 2130968901, 2130968905,
                2130968906, 2130968973, 2130968989, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112,
                2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120,
                2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969147, 2130969259, 2130969260,
                2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268,
                2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276,
                2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285,
                2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293,
                2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969301, 2130969302,
                2130969303, 2130969304, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311,
                2130969312, 2130969313, 2130969314, 2130969317, 2130969322, 2130969513, 2130969514, 2130969559,
                2130969571, 2130969576, 2130969590, 2130969896, 2130969898};
        attrs2_7 = new int[]{2130969236, 2130969700};
        // 16842931 leads this array as it is the only id of attrs1_1, so index0_* reads the same
        // id from both.
        attrs7_3 = new int[]{16842931, 2130969254, 2130969255, 2130969256, 2130969305, 2130969315, 2130969316};
        attrs11_2 = new int[]{2130968638, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968957,
                2130968958, 2130968959, 2130969461};
        attrs8_2 = new int[]{2130968636, 2130968637, 2130968678, 2130968836, 2130968994, 2130969143, 2130969671, 2130969824};
        attrs1_4 = new int[]{2130969010};
        attrs7_4 = new int[]{2130968827, 2130969010, 2130969048, 2130969049, 2130969157, 2130969651, 2130969655};
        attrs2_8 = new int[]{2130968682, 2130968683};
        // 2130968659 and 2130969010 appear here at positions 1 and 4. They recur in many arrays
        // below at other positions.
        attrs37_1 = new int[]{16842766, 2130968659, 2130968660, 2130968702, 2130969010, 2130969026, 2130969064, 2130969065,
                2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073,
                2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081,
                2130969082, 2130969083, 2130969084, 2130969085, 2130969157, 2130969169, 2130969413, 2130969585,
                2130969610, 2130969632, 2130969640, 2130969651, 2130969913};
        attrs1_5 = new int[]{2130968682};
        attrs2_9 = new int[]{2130969225, 2130969331};
        attrs7_5 = new int[]{2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135};
        // Five smaller-range ids, then five larger ones; index5_* reads 2130969127, the first
        // larger-range id.
        attrs10_2 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969127, 2130969136, 2130969137, 2130969138,
                2130969903};
        attrs3_4 = new int[]{16843017, 16843264, 2130969141};
        // attrs3_5 and attrs2_10 share 16842755 at position 0. 16842961 is at position 2 here but
        // at 1 in attrs2_10, because this array also holds 16842960.
        attrs3_5 = new int[]{16842755, 16842960, 16842961};
        attrs2_10 = new int[]{16842755, 16842961};
        attrs12_1 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        // Both ids come from the smaller range; 16844052 is also the last id of attrs12_1 above
        // it, at position 11 there.
        attrs2_11 = new int[]{16843173, 16844052};
        attrs14_1 = new int[]{2130968626, 2130968695, 2130968721, 2130968924, 2130968945, 2130969184, 2130969185, 2130969186,
                2130969187, 2130969541, 2130969612, 2130969613, 2130969615, 2130969927};
        attrs8_3 = new int[]{2130969357, 2130969358, 2130969359, 2130969543, 2130969545, 2130969546, 2130969548, 2130969550};
        // 19 ids, so the last valid position is 18; index18_1 through index18_4 reach 2130969898.
        attrs19_1 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130968949, 2130969142, 2130969513, 2130969515, 2130969894, 2130969896,
                2130969898};
        // 21 ids at positions 0 to 20; position 16 onward holds the five ids that set this array
        // apart from attrs21_2.
        attrs21_1 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968949, 2130969142, 2130969513, 2130969515, 2130969896, 2130969898, 2130969929,
                2130969930, 2130969931, 2130969932, 2130969933};
        attrs12_2 = new int[]{2130968949, 2130968989, 2130969142, 2130969234, 2130969515, 2130969559, 2130969561, 2130969562,
                2130969563, 2130969564, 2130969665, 2130969896};
        // Same length and same first 16 ids as attrs21_1, so constants up to 15 read identical ids
        // from both arrays.
        attrs21_2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968949, 2130969142, 2130969513, 2130969515, 2130969896, 2130969898, 2130969928,
                2130969929, 2130969930, 2130969931, 2130969932};
        attrs13_2 = new int[]{2130969142, 2130969515, 2130969516, 2130969517, 2130969533, 2130969535, 2130969536, 2130969900,
                2130969901, 2130969902, 2130969922, 2130969923, 2130969924};
        // 76 ids; positions 74 and 75 hold 2130969462 and 2130969466, which no index constant here
        // can reach.
        attrs76_1 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130968679, 2130968680, 2130968681, 2130968767, 2130968905, 2130968906, 2130969147, 2130969259,
                2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267,
                2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275,
                2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283,
                2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291,
                2130969292, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300,
                2130969301, 2130969302, 2130969303, 2130969304, 2130969306, 2130969307, 2130969308, 2130969309,
                2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969317, 2130969322, 2130969412,
                2130969417, 2130969462, 2130969466};
        attrs9_2 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968978, 2130968983, 2130969418, 2130969649};
        // 16842931 again at position 0, then two smaller-range ids and 16843137, all below the
        // larger range.
        attrs4_7 = new int[]{16842931, 16842996, 16842997, 16843137};
        attrs3_6 = new int[]{2130969189, 2130969193, 2130969890};
        attrs2_12 = new int[]{16843436, 16843437};
        attrs5_3 = new int[]{2130968652, 2130968653, 2130968654, 2130968655, 2130968659};
        attrs6_3 = new int[]{2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366};
        attrs7_6 = new int[]{16843296, 16843916, 2130969002, 2130969658, 2130969659, 2130969660, 2130969661};
        // The adjacent pair 2130969632 and 2130969640 appears here as it does in many arrays. It
        // is at positions 17 and 18 here, and its place differs from array to array.
        attrs22_2 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968659, 2130968660, 2130968933,
                2130969010, 2130969170, 2130969172, 2130969173, 2130969174, 2130969176, 2130969177, 2130969610,
                2130969632, 2130969640, 2130969703, 2130969704, 2130969867};
        attrs4_8 = new int[]{16842766, 2130968772, 2130969628, 2130969664};
        attrs11_3 = new int[]{16843277, 2130968659, 2130968961, 2130968962, 2130968963, 2130968964, 2130969529, 2130969595,
                2130969945, 2130969946, 2130969947};
        attrs10_3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969206, 2130969218, 2130969219, 2130969226,
                2130969227, 2130969232};
        attrs13_3 = new int[]{16843237, 2130968750, 2130968774, 2130968776, 2130968777, 2130968778, 2130968779, 2130969610,
                2130969632, 2130969640, 2130969694, 2130969703, 2130969704};
        attrs11_4 = new int[]{16843015, 2130968728, 2130968730, 2130968732, 2130968733, 2130968738, 2130968766, 2130968781,
                2130969027, 2130969034, 2130969915};
        attrs2_13 = new int[]{2130969695, 2130969696};
        attrs5_4 = new int[]{2130968979, 2130968981, 2130968982, 2130968984, 2130969245};
        attrs2_14 = new int[]{2130968738, 2130969915};
        // Holds only that recurring pair, at positions 0 and 1, while attrs8_5 keeps it at 6 and
        // 7.
        attrs2_15 = new int[]{2130969632, 2130969640};
        attrs7_7 = new int[]{2130969828, 2130969829, 2130969830, 2130969831, 2130969885, 2130969886, 2130969887};
        // attrs3_7 and attrs3_8 differ only at position 0. Positions 1 and 2 read the same ids
        // from both, but index0_* reads different ones.
        attrs3_7 = new int[]{16843958, 16844159, 2130969330};
        attrs3_8 = new int[]{16842804, 16844159, 2130969330};
        attrs3_9 = new int[]{2130968659, 2130968815, 2130969235};
        attrs5_5 = new int[]{2130969350, 2130969352, 2130969522, 2130969712, 2130969853};
        attrs6_4 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        // 23 ids beginning with 16842754, one of the smallest ids in the class, so it also holds
        // position 0 in attrs3_13.
        attrs23_1 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968625, 2130968909,
                2130969176, 2130969177, 2130969531, 2130969647, 2130969875};
        attrs9_3 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969584, 2130969705};
        attrs6_5 = new int[]{2130969467, 2130969468, 2130969469, 2130969470, 2130969471, 2130969472};
        attrs10_4 = new int[]{2130968628, 2130968631, 2130968989, 2130969512, 2130969514, 2130969559, 2130969588, 2130969589,
                2130969590, 2130969896};
        attrs2_16 = new int[]{2130969534, 2130969537};
        attrs6_6 = new int[]{2130968634, 2130968946, 2130969251, 2130969473, 2130969513, 2130969652};
        attrs2_17 = new int[]{2130968965, 2130969252};
        attrs3_10 = new int[]{2130969754, 2130969755, 2130969756};
        attrs5_6 = new int[]{16843093, 16843097, 16843173, 2130969356, 2130969632};
        attrs16_1 = new int[]{2130968614, 2130968659, 2130969010, 2130969204, 2130969205, 2130969210, 2130969211, 2130969215,
                2130969216, 2130969217, 2130969229, 2130969230, 2130969231, 2130969232, 2130969240, 2130969419};
        attrs8_4 = new int[]{2130969150, 2130969213, 2130969421, 2130969543, 2130969548, 2130969550, 2130969632, 2130969640};
        // 36 ids at positions 0 to 35; index35_1 through index35_3 reach 2130969876, the last.
        attrs36_1 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968705, 2130968981, 2130968982, 2130969000,
                2130969010, 2130969150, 2130969205, 2130969207, 2130969209, 2130969210, 2130969211, 2130969212,
                2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224,
                2130969228, 2130969230, 2130969232, 2130969233, 2130969419, 2130969632, 2130969640, 2130969706,
                2130969707, 2130969708, 2130969709, 2130969876};
        attrs2_18 = new int[]{2130968812, 2130969753};
        // Built only from the larger range, so its positions line up with no array that starts
        // with smaller ids.
        attrs19_2 = new int[]{2130968640, 2130968986, 2130968987, 2130968988, 2130969329, 2130969408, 2130969416, 2130969518,
                2130969527, 2130969539, 2130969611, 2130969675, 2130969676, 2130969677, 2130969678, 2130969679,
                2130969877, 2130969878, 2130969879};
        attrs3_11 = new int[]{16843126, 16843465, 2130969540};
        attrs1_6 = new int[]{2130969691};
        attrs5_7 = new int[]{16842972, 16843551, 2130969293, 2130969513, 2130969925};
        attrs1_7 = new int[]{2130969389};
        attrs2_19 = new int[]{2130969464, 2130969917};
        attrs2_20 = new int[]{2130969542, 2130969549};
        attrs12_3 = new int[]{16842948, 16842987, 16842993, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090,
                2130969253, 2130969609, 2130969670, 2130969682};
        attrs1_8 = new int[]{2130969199};
        attrs1_9 = new int[]{2130968689};
        attrs13_4 = new int[]{16842804, 16843087, 16843088, 2130968659, 2130968966, 2130968968, 2130969010, 2130969140,
                2130969158, 2130969522, 2130969703, 2130969704, 2130969851};
        // Same length as attrs29_1 but almost no shared ids. A length match alone does not make an
        // index constant mean the same thing in both.
        attrs29_2 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968629, 2130968630,
                2130968642, 2130968649, 2130968659, 2130968817, 2130968899, 2130968967, 2130969145, 2130969150,
                2130969158, 2130969178, 2130969250, 2130969591, 2130969592, 2130969621, 2130969622, 2130969623,
                2130969710, 2130969719, 2130969914, 2130969926};
        attrs10_5 = new int[]{2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968934, 2130968935, 2130968936,
                2130968937, 2130968938};
        attrs11_5 = new int[]{2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130969632,
                2130969640, 2130969703, 2130969704};
        attrs8_5 = new int[]{16843039, 16843040, 16843840, 2130968659, 2130968684, 2130968927, 2130969632, 2130969640};
        // 30 ids at positions 0 to 29. Five smaller-range ids come first, so the larger range
        // starts at position 5 with 2130969148.
        attrs30_1 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969148, 2130969149, 2130969238, 2130969239,
                2130969465, 2130969825, 2130969826, 2130969827, 2130969832, 2130969833, 2130969834, 2130969838,
                2130969839, 2130969840, 2130969841, 2130969842, 2130969846, 2130969847, 2130969848, 2130969881,
                2130969882, 2130969883, 2130969888, 2130969889, 2130969890};
        attrs3_12 = new int[]{2130969667, 2130969668, 2130969669};
        attrs10_6 = new int[]{16843039, 2130968612, 2130968632, 2130968656, 2130968659, 2130968660, 2130969010, 2130969409,
                2130969632, 2130969640};
        attrs5_8 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969579};
        attrs2_21 = new int[]{16842960, 2130968907};
        // Same ids and order as attrs6_2, but its own array object, as noted there.
        attrs6_7 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        attrs1_10 = new int[]{16843161};
        attrs1_11 = new int[]{2130968969};
        attrs14_2 = new int[]{16843044, 16843045, 16843074, 2130969653, 2130969674, 2130969720, 2130969721, 2130969723,
                2130969835, 2130969836, 2130969837, 2130969880, 2130969892, 2130969893};
        // 2130969915 is this array's only id. It is at position 1 in attrs2_14 and at position 10
        // in attrs11_4.
        attrs1_12 = new int[]{2130969915};
        attrs3_13 = new int[]{16842754, 16842994, 16843087};
        // 27 ids, none from the smaller range; consecutive ids are skipped at 2130969746 and
        // 2130969749.
        attrs27_2 = new int[]{2130969724, 2130969725, 2130969726, 2130969727, 2130969728, 2130969729, 2130969730, 2130969731,
                2130969732, 2130969733, 2130969734, 2130969735, 2130969736, 2130969737, 2130969738, 2130969739,
                2130969740, 2130969741, 2130969742, 2130969743, 2130969744, 2130969745, 2130969747, 2130969748,
                2130969750, 2130969751, 2130969752};
        attrs16_2 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969128, 2130969137, 2130969757, 2130969813};
        attrs1_13 = new int[]{2130969808};
        // 74 ids, the shortest array that index73_1 fits; reading position 74 or beyond throws.
        attrs74_1 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968710, 2130968711,
                2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719,
                2130968720, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968947,
                2130968948, 2130969016, 2130969017, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022,
                2130969023, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969035,
                2130969036, 2130969039, 2130969152, 2130969153, 2130969154, 2130969155, 2130969161, 2130969162,
                2130969163, 2130969164, 2130969554, 2130969555, 2130969556, 2130969557, 2130969558, 2130969572,
                2130969573, 2130969574, 2130969581, 2130969582, 2130969583, 2130969632, 2130969640, 2130969684,
                2130969685, 2130969686, 2130969687, 2130969688, 2130969689, 2130969690, 2130969716, 2130969717,
                2130969718};
        attrs3_14 = new int[]{16842804, 2130969024, 2130969025};
        // Same length as attrs30_1, but only 16843072 and the larger ids differ in layout, so a
        // shared constant reads unrelated ids.
        attrs30_2 = new int[]{16842927, 16843072, 2130968729, 2130968825, 2130968826, 2130968910, 2130968911, 2130968912,
                2130968913, 2130968914, 2130968915, 2130969349, 2130969351, 2130969410, 2130969419, 2130969520,
                2130969521, 2130969579, 2130969711, 2130969713, 2130969714, 2130969852, 2130969856, 2130969857,
                2130969858, 2130969859, 2130969860, 2130969861, 2130969863, 2130969864};
        attrs9_4 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968659, 2130969650};
        attrs12_4 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840, 2130969894};
        attrs11_6 = new int[]{16842960, 2130968648, 2130968903, 2130968904, 2130969005, 2130969252, 2130969510, 2130969559,
                2130969683, 2130969895, 2130969897};
        attrs5_9 = new int[]{2130968907, 2130969604, 2130969605, 2130969606, 2130969607};
        // Starts with 16842752, the smallest id in the class, which leads this array per the
        // ascending rule.
        attrs5_10 = new int[]{16842752, 16842970, 2130969544, 2130969547, 2130969823};
        attrs3_15 = new int[]{16842964, 2130968659, 2130968660};
        attrs1_14 = new int[]{16842948};
        // Last array set. Once this line runs, every static field has its value and the class is
        // ready for any reader.
        attrs3_16 = new int[]{16842960, 16842994, 16842995};
    }
}
