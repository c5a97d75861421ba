/*
 * Orders map entries whose keys are Point2D nodes by each key's label text. getSortedPairs uses it
 * so the user's links are listed in left-label order, e.g. "A" before "B".
 */
package com.neusoft.ruidao.course.question;

import java.util.Comparator;
import java.util.Map;

class EntryKeyComparator implements Comparator {
    final MatchQuestionView owner;

    EntryKeyComparator(MatchQuestionView touchLineView) {
        owner = touchLineView;
    }

    public int compareEntryKeys(Map.Entry entryOne, Map.Entry entryTwo) {
        // Both keys must be Point2D, or the casts throw ClassCastException.
        Point2D nodeOne = ((Point2D) entryOne.getKey());
        Point2D nodeTwo = ((Point2D) entryTwo.getKey());
        return nodeOne.label.toString().compareTo(nodeTwo.label);
    }

    @Override
    public int compare(Object paramT1, Object paramT2) {
        return compareEntryKeys((Map.Entry) paramT1, (Map.Entry) paramT2);
    }
}
