/*
 * Orders String keys by String.compareTo, e.g. "B" before "a". The stored owner view is never
 * consulted.
 */
package com.neusoft.ruidao.course.question;

import java.util.Comparator;

class AnswerKeyComparator implements Comparator {
    final SelectionQuestionView owner;

    AnswerKeyComparator(SelectionQuestionView singleSelectionView) {
        owner = singleSelectionView;
    }

    public int compareStrings(String keyOne, String keyTwo) {
        return keyOne.compareTo(keyTwo);
    }

    /**
     * Casts both arguments to String, so any other element type throws ClassCastException.
     */
    @Override
    public int compare(Object paramT1, Object paramT2) {
        return compareStrings((String) paramT1, (String) paramT2);
    }
}
