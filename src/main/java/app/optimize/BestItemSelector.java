/*
 * Chooses one label from a list of measured values by running four narrowing filters, in order
 * index, flag, state and level, then taking the highest priority among the survivors. A filter
 * that would leave nothing returns its input unchanged, so a criterion that no item meets is
 * skipped rather than emptying the list.
 */
package app.optimize;

import java.util.ArrayList;
import java.util.List;

import log.Logger;
import measure.MeasuredValue;

public class BestItemSelector {
    public String pickLabel(List<MeasuredValue> measuredValues) {
        // The innermost filter runs first: filterNegative, then filterOne, filterZero and finally
        // filterLow.
        List<MeasuredValue> passedFilterMeasuredValues = filterLow(filterZero(filterOne(filterNegative(measuredValues))));
        int priority = 0;
        String label = "";
        int size = passedFilterMeasuredValues.size();
        if (size > 0) {
            for (MeasuredValue measuredValue : passedFilterMeasuredValues) {
                // Using >= means a later item wins a tie. Because priority starts at 0, negative
                // priorities are never chosen, and an empty or all-negative list returns "".
                if (measuredValue.getPriority() >= priority) {
                    priority = measuredValue.getPriority();
                    label = measuredValue.getLabel();
                }
            }
        }
        return label;
    }

    // Each filter falls back to its input when nothing passes.
    public final List<MeasuredValue> filterLow(List<MeasuredValue> measuredValues) {
        List<MeasuredValue> filterResults = new ArrayList<>();
        int priority = 0;
        for (MeasuredValue measuredValue : measuredValues) {
            boolean filterPass = false;
            // The threshold starts at 0, so negative levels never pass; if every level is negative
            // the list is returned unchanged.
            if (measuredValue.getLevel() > priority) {
                filterResults.clear();
                filterPass = true;
                priority = measuredValue.getLevel();
            }
            if (filterPass || measuredValue.getLevel() == priority) {
                filterPass = true;
            }
            if (filterPass) {
                filterResults.add(measuredValue);
            } else {
                Logger.INSTANCE.log("OptimizationCenter", "condition Low level");
            }
        }
        if (!filterResults.isEmpty()) {
            return filterResults;
        }
        return measuredValues;
    }

    /**
     * Keeps items whose state is 0.
     */
    public final List<MeasuredValue> filterZero(List<MeasuredValue> measuredValues) {
        boolean filterPass;
        List<MeasuredValue> filterResults = new ArrayList<>();
        for (MeasuredValue measuredValue : measuredValues) {
            if (measuredValue.getState() == 0) {
                filterPass = true;
            } else {
                filterPass = false;
            }
            if (filterPass) {
                filterResults.add(measuredValue);
            }
        }
        if (!filterResults.isEmpty()) {
            return filterResults;
        }
        return measuredValues;
    }

    /**
     * Keeps items whose flag is 1.
     */
    public final List<MeasuredValue> filterOne(List<MeasuredValue> measuredValues) {
        boolean filterPass;
        List<MeasuredValue> filterResults = new ArrayList<>();
        for (MeasuredValue measuredValue : measuredValues) {
            if (measuredValue.getFlag() == 1) {
                filterPass = true;
            } else {
                filterPass = false;
            }
            if (filterPass) {
                filterResults.add(measuredValue);
            }
        }
        if (!filterResults.isEmpty()) {
            return filterResults;
        }
        return measuredValues;
    }

    /**
     * Keeps items with an index of 0 or more.
     */
    public final List<MeasuredValue> filterNegative(List<MeasuredValue> measuredValues) {
        boolean filterPass;
        List<MeasuredValue> filterResults = new ArrayList<>();
        for (MeasuredValue measuredValue : measuredValues) {
            if (measuredValue.getIndex() > -1) {
                filterPass = true;
            } else {
                filterPass = false;
            }
            if (filterPass) {
                filterResults.add(measuredValue);
            }
        }
        if (!filterResults.isEmpty()) {
            return filterResults;
        }
        return measuredValues;
    }
}
