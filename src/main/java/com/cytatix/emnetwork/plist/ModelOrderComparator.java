/*
 * Orders printers by the position of their display text in PrinterConstants.MODEL_ORDER, with
 * unlisted models after listed ones and equal to each other.
 */
package com.cytatix.emnetwork.plist;

import com.cytatix.emnetwork.label.LabelSpec;

import java.util.Comparator;

final class ModelOrderComparator implements Comparator<LabelSpec> {
    @Override
    public int compare(LabelSpec lhs, LabelSpec rhs) {
        Integer lhsIndex = AppUtils.getModelIndex(lhs);
        Integer rhsIndex = AppUtils.getModelIndex(rhs);
        return  lhsIndex.compareTo(rhsIndex);
    }
}
