/*
 * Maps list positions to the 27 sections "#" and "A" to "Z" for a fast-scroll list. buildIndex
 * stores, per section, the position of the first item whose pinyin key starts with that letter,
 * then copies the previous start into empty sections so the array never decreases.
 * getPositionForSection reads that array directly, while getSectionForPosition binary-searches it
 * and rewinds over sections that share a start. The positions are only meaningful when the list is
 * already ordered by section.
 */
package com.neusoft.ruidao.download;

import android.widget.SectionIndexer;

import com.neusoft.ruidao.contact.widget.SectionNameProvider;

import java.util.Arrays;
import java.util.List;

public class ContactSectionIndexer implements SectionIndexer {

    /**
     * One entry per label. Example: items "An", "Bo", "Dai" first give A 0, B 1, D 2 and -1
     * elsewhere; after filling, C becomes 1, E to Z become 2, and # stays -1.
     */
    private int[] sectionStarts;
    private int itemCount;
    private static String otherSection = "#";
    private static String[] sectionLabels = {otherSection, "A", "B", "C", "D",
            "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Index 0 is the "#" section, used for any name that does not start with a letter.
     */
    private static int unmatchedIndex = 0;

    /**
     * Creates a new section indexer.
     *
     * @param namesData
     */
    public ContactSectionIndexer(List<? extends SectionNameProvider> namesData) {

        itemCount = namesData.size();

        buildIndex(namesData);
    }

    /**
     * Walks back while the previous section has the same start, so a search that lands on a filled
     * empty section reports the first real one; e.g. with B and C both at 1, index 2 rewinds to 1.
     * The position argument is not used.
     */
    private int rewindToSectionStart(int sectionIndex, int position) {

        if (sectionIndex > 0) {
            if (sectionStarts[sectionIndex] == sectionStarts[sectionIndex - 1])
                return rewindToSectionStart(sectionIndex - 1, position);

        }
        return sectionIndex;
    }

    /**
     * If the position is not a section start, the position just before it is tried, and so on;
     * e.g. position 3 with starts 0, 1, 2 finds 2. The search stops at 0 at the latest, because
     * the first item always starts its section.
     */
    private int findSectionIndex(int positionForSection) {

        int localForIndex = Arrays.binarySearch(sectionStarts, positionForSection);

        if (localForIndex < 0) {

            // not a section start: step back to the previous position

            localForIndex = findSectionIndex(positionForSection - 1);

        }

        return localForIndex;
    }

    public String getSectionLabel(String name) {
        int index = getSectionIndex(name);
        return sectionLabels[index];
    }

    public void buildIndex(List<? extends SectionNameProvider> namesData) {

        int hashKey;

        sectionStarts = new int[sectionLabels.length];

        Arrays.fill(sectionStarts, -1);

        int positionIndex = 0;

        for (SectionNameProvider namesDatum : namesData) {

            // The key is the whole pinyin string of the name, such as "ZHANGSAN", of which only
            // the first letter is used; a blank name gives null and lands in "#".
            hashKey = getSectionIndex(PinyinHelper.toPinyinInitial(namesDatum
                    .getSectionName()));

            // Only the first item of each section sets its start.
            if (sectionStarts[hashKey] == -1)
                sectionStarts[hashKey] = positionIndex;

            positionIndex++;
        }

        // fill the empty section indices with the previous start so the
        // array stays sorted for the binarySearch method

        int lastIndex = -1;

        final int N = sectionStarts.length;

        // Leading empty sections stay -1 because lastIndex starts at -1.
        for (int i = 0; i < N; i++) {

            if (sectionStarts[i] == -1)
                sectionStarts[i] = lastIndex;
            else
                lastIndex = sectionStarts[i];

        }

    }

    public boolean hasSection(int positionForSection) {

        // True only when the position is exactly some section's recorded start, counting starts
        // copied into empty sections.
        int localForIndex = Arrays.binarySearch(sectionStarts, positionForSection);

        if (localForIndex > -1)
            return true;
        else
            return false;
    }

    public int getSectionIndex(String name) {

        int hashCode = unmatchedIndex;

        if (name != null) {
            // Spaces are trimmed and only the first character is upper-cased and matched, so "bo"
            // goes to B while "3x" or "" goes to "#".
            name = name.trim();
            String first = otherSection;
            if (name.length() != 0) {
                first = String.valueOf(name.charAt(0)).toUpperCase();
                for (int i = 0; i < sectionLabels.length; i++) {
                    if (sectionLabels[i].equals(first)) {
                        return i;
                    }
                }
            }
        }
        return hashCode;
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections give -1, as do leading empty sections through their stored -1.
        if (section < 0 || section >= sectionLabels.length) {
            return -1;
        }

        int index = sectionStarts[section];
        return index;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions outside 0 to itemCount - 1 give -1.
        if (position < 0 || position >= itemCount) {
            return -1;
        }

        int index = findSectionIndex(position);

        // Index 0 needs no rewinding, since no section lies before it.
        return index > 0 ? rewindToSectionStart(index, sectionStarts[index]) : 0;
    }

    @Override
    public Object[] getSections() {
        return sectionLabels;
    }
}
