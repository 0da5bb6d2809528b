/*
 * Works out, for a SKU spec picker, which values of each spec can still be chosen, based on which
 * SKU rows have available stock. initGoodsAllBean runs first: it builds a SpecsValBean list for
 * every spec from its value names, flagging each value by whether any row with stock above zero
 * uses it. updateIsSelect then turns each spec's selectIndex into a selected value name and, for
 * lists of two to four specs, recomputes the check flag of every value: when another spec has a
 * selection, a value stays checkable only if an in-stock row carries it together with every other
 * selected value; otherwise all of the spec's values are marked checkable. Both public methods
 * change the beans passed in and return those same objects, sharing withAllData, withData and
 * getSpecsIsSelect as helpers. updateIsSelect reads the specsValBeans lists that initGoodsAllBean
 * sets, so it must run after it.
 */
package com.dranero.newegou.utils;

import android.text.TextUtils;

import com.dranero.newegou.bean.GoodsDetailsAllBean;
import com.dranero.newegou.bean.SkuData;
import com.dranero.newegou.bean.SkuSpecData;
import com.dranero.newegou.bean.SkuSpecName;
import com.dranero.newegou.bean.SpecsValBean;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and hold no state of their own; every piece of state lives in the SkuData
 * and SpecsValBean objects passed in, which the methods change in place.
 */
public class GoodsSpecsUtils {

    // Builds the selectable value beans for every spec; a value is checked when some SKU with stock uses it.
    public static GoodsDetailsAllBean initGoodsAllBean(GoodsDetailsAllBean bean) {
        // Both conditions must hold before any list is built; when the set type is 0 or the name
        // list is null the bean comes back unchanged, and any specsValBeans a spec already had are
        // left as they were.
        if (bean.getSkuData().getSkuSpecSetType() != 0 && bean.getSkuData().getSkuSpecNameList() != null) {
            // Spec position i is tied to a column of the SKU rows: i = 0 is compared with
            // getSpec1Val, 1 with getSpec2Val, and so on up to 3 with getSpec4Val, so the name
            // list must be in the same order as those columns.
            for (int i = 0; i < bean.getSkuData().getSkuSpecNameList().size(); i++) {
                // A new list per spec replaces whatever specsValBeans the spec held, so calling
                // this method again rebuilds the flags from the current rows rather than merging
                // with older ones.
                List<SpecsValBean> specsValBeans = new ArrayList<>();
                for (int j = 0; j < bean.getSkuData().getSkuSpecNameList().get(i).getVal().size(); j++) {
                    SpecsValBean valBean;
                    // getSpecsIsSelect scans the SKU rows for one with this value in column i and
                    // stock above zero. Example: rows (Red,S,2) and (Blue,S,0) make Red true and
                    // Blue false for i = 0. For an i of 4 or more the helper has no matching
                    // column and returns false, so every value of such a spec takes the second
                    // constructor below.
                    if (getSpecsIsSelect(bean.getSkuData().getSkuSpecData(), bean.getSkuData()
                            .getSkuSpecNameList().get(i).getVal().get(j), i)) {
                        // Both branches pass the same name and the same second flag; only the
                        // third argument differs, and it carries the stock result from
                        // getSpecsIsSelect.
                        valBean = new SpecsValBean(bean.getSkuData()
                                .getSkuSpecNameList().get(i).getVal().get(j), true, true);
                    } else {
                        valBean = new SpecsValBean(bean.getSkuData()
                                .getSkuSpecNameList().get(i).getVal().get(j), true, false);
                    }

                    // Beans are appended in the order of getVal, so a position in the raw value
                    // list and the same position in specsValBeans name the same value; this
                    // matters because updateIsSelect reads selectIndex as a position into
                    // specsValBeans.
                    specsValBeans.add(valBean);
                }
                // updateIsSelect reads getSpecsValBeans for every spec, so this assignment (or
                // some other setter of the list) must have happened before it is called.
                bean.getSkuData().getSkuSpecNameList().get(i).setSpecsValBeans(specsValBeans);
            }
        }
        // The same GoodsDetailsAllBean that came in is returned, changed in place, so callers may
        // ignore the return value or chain on it.
        return bean;
    }

    // Recomputes which values of each spec stay checkable, given the values currently selected in the other specs.
    public static SkuData updateIsSelect(SkuData bean) {

        // These hold the selected value name of each spec, or stay empty when that spec has
        // nothing selected; the branches below test them with TextUtils.isEmpty, which is also
        // true for a null name, so a selected bean whose name is null counts as unselected.
        String val1 = "";
        String val2 = "";
        String val3 = "";
        String val4 = "";

        // Only list sizes 1 through 4 have a case; a list of any other size leaves all four names
        // empty, and the second switch has no case for it either, so the beans come back
        // unchanged.
        switch (bean.getSkuSpecNameList().size()) {
            case 1:
                // A selectIndex of -1 means nothing is chosen in this spec. Any other value is
                // used directly as a position into specsValBeans, so it must lie between 0 and
                // size - 1 or List.get throws IndexOutOfBoundsException. Example: selectIndex 1 on
                // beans [Red, Blue] gives val1 = "Blue".
                val1 = bean.getSkuSpecNameList().get(0).getSelectIndex() == -1 ?
                        "" : bean.getSkuSpecNameList().get(0).getSpecsValBeans().get(bean.getSkuSpecNameList()
                        .get(0).getSelectIndex()).getName();
                break;
            case 2:
                // Each case repeats the same lookup for one more spec: case 2 reads specs 0 and 1,
                // case 3 adds spec 2, and case 4 adds spec 3.
                val1 = bean.getSkuSpecNameList().get(0).getSelectIndex() == -1 ?
                        "" : bean.getSkuSpecNameList().get(0).getSpecsValBeans().get(bean.getSkuSpecNameList()
                        .get(0).getSelectIndex()).getName();
                val2 = bean.getSkuSpecNameList().get(1).getSelectIndex() == -1 ?
                        "" : bean.getSkuSpecNameList().get(1).getSpecsValBeans().get(bean.getSkuSpecNameList()
                        .get(1).getSelectIndex()).getName();
                break;
            case 3:
                val1 = bean.getSkuSpecNameList().get(0).getSelectIndex() == -1 ?
                        "" : bean.getSkuSpecNameList().get(0).getSpecsValBeans().get(bean.getSkuSpecNameList()
                        .get(0).getSelectIndex()).getName();
                val2 = bean.getSkuSpecNameList().get(1).getSelectIndex() == -1 ?
                        "" : bean.getSkuSpecNameList().get(1).getSpecsValBeans().get(bean.getSkuSpecNameList()
                        .get(1).getSelectIndex()).getName();
                val3 = bean.getSkuSpecNameList().get(2).getSelectIndex() == -1 ?
                        "" : bean.getSkuSpecNameList().get(2).getSpecsValBeans().get(bean.getSkuSpecNameList()
                        .get(2).getSelectIndex()).getName();
                break;
            case 4:
                val1 = bean.getSkuSpecNameList().get(0).getSelectIndex() == -1 ?
                        "" : bean.getSkuSpecNameList().get(0).getSpecsValBeans().get(bean.getSkuSpecNameList()
                        .get(0).getSelectIndex()).getName();
                val2 = bean.getSkuSpecNameList().get(1).getSelectIndex() == -1 ?
                        "" : bean.getSkuSpecNameList().get(1).getSpecsValBeans().get(bean.getSkuSpecNameList()
                        .get(1).getSelectIndex()).getName();
                val3 = bean.getSkuSpecNameList().get(2).getSelectIndex() == -1 ?
                        "" : bean.getSkuSpecNameList().get(2).getSpecsValBeans().get(bean.getSkuSpecNameList()
                        .get(2).getSelectIndex()).getName();
                // val4 is filled only here, since only a four-spec list reaches the fourth column
                // of the SKU rows.
                val4 = bean.getSkuSpecNameList().get(3).getSelectIndex() == -1 ?
                        "" : bean.getSkuSpecNameList().get(3).getSpecsValBeans().get(bean.getSkuSpecNameList()
                        .get(3).getSelectIndex()).getName();
                break;
        }
        // Every branch below applies one rule: for each spec, a value stays checkable when some
        // SKU row with stock above zero holds that value in the spec's column and matches the
        // selected value of every other spec that has one. A spec's own selection never filters
        // itself, so the user can still switch to a sibling value. When no other spec is selected,
        // withAllData marks all of that spec's values checkable without looking at stock.
        switch (bean.getSkuSpecNameList().size()) {
            case 1:
                if (TextUtils.isEmpty(val1)) {
                } else {

                }
                break;
            case 2:
                // With nothing selected, every value of both specs becomes checkable, without
                // reading any SKU row.
                if (TextUtils.isEmpty(val1) && TextUtils.isEmpty(val2)) {
                    for (int i = 0; i < bean.getSkuSpecNameList().get(0).getSpecsValBeans().size(); i++) {
                        bean.getSkuSpecNameList().get(0).getSpecsValBeans().get(i).setCheck(true);
                    }
                    for (int i = 0; i < bean.getSkuSpecNameList().get(1).getSpecsValBeans().size(); i++) {
                        bean.getSkuSpecNameList().get(1).getSpecsValBeans().get(i).setCheck(true);
                    }
                } else {
                    // Reached with only spec 2 selected. Example: rows (Red,S,3), (Red,M,0),
                    // (Blue,M,5) and val2 = "M" give valList1 = [Blue], since the Red/M row has no
                    // stock; Red becomes uncheckable while both S and M stay checkable.
                    if (TextUtils.isEmpty(val1)) {
                        List<String> valList1 = new ArrayList<>();
                        for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                            // Because val2 is known to be non-empty here, a row whose spec 2
                            // column is null or empty never matches.
                            if (TextUtils.equals(bean.getSkuSpecData().get(i).getSpec2Val(), val2) &&
                                    bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                                // A spec 1 value is added once per matching row, so it may appear
                                // several times; withData only tests membership, so the repeats
                                // are harmless.
                                valList1.add(bean.getSkuSpecData().get(i).getSpec1Val());
                            }
                        }
                        // withAllData and withData change different specs here, so the order of
                        // these two calls does not affect the result.
                        bean = withAllData(bean, 1);
                        bean = withData(bean, valList1, 0);
                    } else if (TextUtils.isEmpty(val2)) {
                        // Mirror of the branch above with only spec 1 selected. With the same rows
                        // and val1 = "Red", valList2 = [S], so M is unchecked while Red and Blue
                        // both stay checkable.
                        List<String> valList2 = new ArrayList<>();
                        for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                            if (TextUtils.equals(bean.getSkuSpecData().get(i).getSpec1Val(), val1) &&
                                    bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                                valList2.add(bean.getSkuSpecData().get(i).getSpec2Val());
                            }
                        }
                        // Spec 1 holds the only selection, so nothing filters its own values.
                        bean = withAllData(bean, 0);
                        bean = withData(bean, valList2, 1);
                    } else {
                        // Both specs selected: each spec is filtered by the other's selection.
                        // With rows (Red,S,3), (Red,M,0), (Blue,M,5), val1 = "Blue" and val2 = "M"
                        // give valList1 = [Blue] and valList2 = [M], so Red and S are unchecked
                        // even though the Red/S row has stock.
                        List<String> valList1 = new ArrayList<>();
                        List<String> valList2 = new ArrayList<>();
                        for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                            if (TextUtils.equals(bean.getSkuSpecData().get(i).getSpec2Val(), val2) &&
                                    bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                                valList1.add(bean.getSkuSpecData().get(i).getSpec1Val());
                            }
                        }
                        // valList2 needs its own pass because its filter (spec 1 equals val1)
                        // differs from the one above; a row can land in one list, both, or
                        // neither.
                        for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                            if (TextUtils.equals(bean.getSkuSpecData().get(i).getSpec1Val(), val1) &&
                                    bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                                valList2.add(bean.getSkuSpecData().get(i).getSpec2Val());
                            }
                        }
                        // withData overwrites every flag of the spec it is given, so these two
                        // calls fully replace the flags left by any earlier run.
                        bean = withData(bean, valList1, 0);
                        bean = withData(bean, valList2, 1);
                    }
                }
                break;
            case 3:
                // The branch order in this chain matters: a test such as isEmpty(val1) &&
                // isEmpty(val2) is also true when val3 is empty, so the all-empty case is tested
                // first, and the single-empty tests further down run only once every pair has been
                // ruled out.
                if (TextUtils.isEmpty(val1) && TextUtils.isEmpty(val2) && TextUtils.isEmpty(val3)) {
                    for (int i = 0; i < bean.getSkuSpecNameList().get(0).getSpecsValBeans().size(); i++) {
                        bean.getSkuSpecNameList().get(0).getSpecsValBeans().get(i).setCheck(true);
                    }
                    for (int i = 0; i < bean.getSkuSpecNameList().get(1).getSpecsValBeans().size(); i++) {
                        bean.getSkuSpecNameList().get(1).getSpecsValBeans().get(i).setCheck(true);
                    }
                    for (int i = 0; i < bean.getSkuSpecNameList().get(2).getSpecsValBeans().size(); i++) {
                        bean.getSkuSpecNameList().get(2).getSpecsValBeans().get(i).setCheck(true);
                    }
                } else if (TextUtils.isEmpty(val1) && TextUtils.isEmpty(val2)) {
                    // Only spec 3 is selected. One pass serves specs 1 and 2 because both use the
                    // same filter (spec 3 equals val3, stock above zero); a matching row adds its
                    // spec 1 and spec 2 values together.
                    List<String> valList1 = new ArrayList<>();
                    List<String> valList2 = new ArrayList<>();
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (TextUtils.equals(bean.getSkuSpecData().get(i).getSpec3Val(), val3) &&
                                bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList1.add(bean.getSkuSpecData().get(i).getSpec1Val());
                            valList2.add(bean.getSkuSpecData().get(i).getSpec2Val());
                        }
                    }
                    // Spec 3 holds the lone selection, so all of its values are left open.
                    bean = withAllData(bean, 2);
                    bean = withData(bean, valList1, 0);
                    bean = withData(bean, valList2, 1);
                } else if (TextUtils.isEmpty(val1) && TextUtils.isEmpty(val3)) {
                    // Only spec 2 is selected; the same single-pass pattern collects spec 1 and
                    // spec 3 values from in-stock rows whose spec 2 equals val2, and spec 2 itself
                    // stays fully open.
                    List<String> valList1 = new ArrayList<>();
                    List<String> valList3 = new ArrayList<>();
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (TextUtils.equals(bean.getSkuSpecData().get(i).getSpec2Val(), val2) &&
                                bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList1.add(bean.getSkuSpecData().get(i).getSpec1Val());
                            valList3.add(bean.getSkuSpecData().get(i).getSpec3Val());
                        }
                    }

                    bean = withAllData(bean, 1);
                    bean = withData(bean, valList1, 0);
                    bean = withData(bean, valList3, 2);
                } else if (TextUtils.isEmpty(val2) && TextUtils.isEmpty(val3)) {
                    // Only spec 1 is selected; spec 2 and spec 3 values come from in-stock rows
                    // whose spec 1 equals val1, and spec 1 itself stays fully open.
                    List<String> valList2 = new ArrayList<>();
                    List<String> valList3 = new ArrayList<>();
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (TextUtils.equals(bean.getSkuSpecData().get(i).getSpec1Val(), val1) &&
                                bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList2.add(bean.getSkuSpecData().get(i).getSpec2Val());
                            valList3.add(bean.getSkuSpecData().get(i).getSpec3Val());
                        }
                    }

                    bean = withAllData(bean, 0);
                    bean = withData(bean, valList2, 1);
                    bean = withData(bean, valList3, 2);
                } else if (TextUtils.isEmpty(val1)) {

                    // Specs 2 and 3 are selected and spec 1 is not, so each spec now has a
                    // different filter and needs its own pass: spec 1 must match both selections,
                    // spec 2 only val3, and spec 3 only val2.
                    List<String> valList1 = new ArrayList<>();
                    List<String> valList2 = new ArrayList<>();
                    List<String> valList3 = new ArrayList<>();
                    // Example with rows (Red,S,Cotton,2), (Blue,S,Silk,4), (Blue,M,Cotton,0), val2
                    // = "S" and val3 = "Cotton": only the Red/S/Cotton row passes, so valList1 =
                    // [Red].
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (TextUtils.equals(bean.getSkuSpecData().get(i).getSpec3Val(), val3) && TextUtils.equals
                                (bean.getSkuSpecData().get(i).getSpec2Val(), val2) && bean
                                .getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList1.add(bean.getSkuSpecData().get(i).getSpec1Val());
                        }
                    }
                    // Spec 2 ignores its own selection and looks only at val3; with the rows above
                    // this yields [S], since the Blue/M/Cotton row has zero stock.
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (TextUtils.equals(bean.getSkuSpecData().get(i).getSpec3Val(), val3)
                                && bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList2.add(bean.getSkuSpecData().get(i).getSpec2Val());
                        }
                    }
                    // Spec 3 looks only at val2; with the same rows it yields [Cotton, Silk], so
                    // both spec 3 values stay checkable.
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (TextUtils.equals(bean.getSkuSpecData().get(i).getSpec2Val(), val2) && bean
                                .getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList3.add(bean.getSkuSpecData().get(i).getSpec3Val());
                        }
                    }

                    // Each withData call sets every value of one spec from its list, so all three
                    // specs are fully recomputed in this branch.
                    bean = withData(bean, valList1, 0);
                    bean = withData(bean, valList2, 1);
                    bean = withData(bean, valList3, 2);
                } else if (TextUtils.isEmpty(val2)) {
                    // Specs 1 and 3 are selected: spec 1 is filtered by val3, spec 2 by both val1
                    // and val3, and spec 3 by val1, each in its own pass.
                    List<String> valList1 = new ArrayList<>();
                    List<String> valList2 = new ArrayList<>();
                    List<String> valList3 = new ArrayList<>();
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (TextUtils.equals(bean.getSkuSpecData().get(i).getSpec3Val(), val3) &&
                                bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList1.add(bean.getSkuSpecData().get(i).getSpec1Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (TextUtils.equals(bean.getSkuSpecData().get(i).getSpec1Val(), val1) && TextUtils
                                .equals(bean.getSkuSpecData().get(i).getSpec3Val(), val3) && bean
                                .getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList2.add(bean.getSkuSpecData().get(i).getSpec2Val());
                        }
                    }

                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (TextUtils.equals(bean.getSkuSpecData().get(i).getSpec1Val(), val1) &&
                                bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList3.add(bean.getSkuSpecData().get(i).getSpec3Val());
                        }
                    }

                    bean = withData(bean, valList1, 0);
                    bean = withData(bean, valList2, 1);
                    bean = withData(bean, valList3, 2);
                } else if (TextUtils.isEmpty(val3)) {
                    // Specs 1 and 2 are selected: spec 1 is filtered by val2, spec 2 by val1, and
                    // spec 3 by both, so a spec 3 value survives only when an in-stock row pairs
                    // it with both current selections.
                    List<String> valList1 = new ArrayList<>();
                    List<String> valList2 = new ArrayList<>();
                    List<String> valList3 = new ArrayList<>();
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (TextUtils.equals(bean.getSkuSpecData().get(i).getSpec2Val(), val2) &&
                                bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList1.add(bean.getSkuSpecData().get(i).getSpec1Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (TextUtils.equals(bean.getSkuSpecData().get(i).getSpec1Val(), val1) &&
                                bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList2.add(bean.getSkuSpecData().get(i).getSpec2Val());
                        }
                    }

                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (TextUtils.equals(bean.getSkuSpecData().get(i).getSpec1Val(), val1) && TextUtils
                                .equals(bean.getSkuSpecData().get(i).getSpec2Val(), val2) && bean
                                .getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList3.add(bean.getSkuSpecData().get(i).getSpec3Val());
                        }
                    }

                    bean = withData(bean, valList1, 0);
                    bean = withData(bean, valList2, 1);
                    bean = withData(bean, valList3, 2);
                } else {
                    // All three specs are selected, and each spec is filtered by the other two. A
                    // value equal to the current selection can still end up unchecked: if the only
                    // row with val2 and val3 has zero stock, valList1 is empty and every spec 1
                    // value is unchecked, val1 included.
                    List<String> valList1 = new ArrayList<>();
                    List<String> valList2 = new ArrayList<>();
                    List<String> valList3 = new ArrayList<>();

                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec2Val(), val2) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec3Val(), val3) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList1.add(bean.getSkuSpecData().get(i).getSpec1Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec1Val(), val1) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec3Val(), val3) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList2.add(bean.getSkuSpecData().get(i).getSpec2Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec1Val(), val1) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec2Val(), val2) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList3.add(bean.getSkuSpecData().get(i).getSpec3Val());
                        }
                    }

                    bean = withData(bean, valList1, 0);
                    bean = withData(bean, valList2, 1);
                    bean = withData(bean, valList3, 2);
                }
                break;
            case 4:
                // Four specs follow the same else-if ordering as three, from most empty names to
                // fewest: all empty, then the four three-empty combinations, then the six pairs,
                // then the four single ones, then the all-selected case. Moving a pair test above
                // a three-empty test would send a three-empty state into the pair branch, whose
                // filters would then compare rows against an empty name.
                if (TextUtils.isEmpty(val1) && TextUtils.isEmpty(val2) && TextUtils.isEmpty(val3) && TextUtils
                        .isEmpty(val4)) {
                    for (int i = 0; i < bean.getSkuSpecNameList().get(0).getSpecsValBeans().size(); i++) {
                        bean.getSkuSpecNameList().get(0).getSpecsValBeans().get(i).setCheck(true);
                    }
                    for (int i = 0; i < bean.getSkuSpecNameList().get(1).getSpecsValBeans().size(); i++) {
                        bean.getSkuSpecNameList().get(1).getSpecsValBeans().get(i).setCheck(true);
                    }
                    for (int i = 0; i < bean.getSkuSpecNameList().get(2).getSpecsValBeans().size(); i++) {
                        bean.getSkuSpecNameList().get(2).getSpecsValBeans().get(i).setCheck(true);
                    }
                    for (int i = 0; i < bean.getSkuSpecNameList().get(3).getSpecsValBeans().size(); i++) {
                        bean.getSkuSpecNameList().get(3).getSpecsValBeans().get(i).setCheck(true);
                    }
                } else if (TextUtils.isEmpty(val1) && TextUtils.isEmpty(val2) && TextUtils.isEmpty(val3)) {
                    // Only spec 4 is selected: specs 1 to 3 share one filter (spec 4 equals val4,
                    // stock above zero), so a single pass fills all three lists.
                    List<String> valList1 = new ArrayList<>();
                    List<String> valList2 = new ArrayList<>();
                    List<String> valList3 = new ArrayList<>();

                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec4Val(), val4) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList1.add(bean.getSkuSpecData().get(i).getSpec1Val());
                            valList2.add(bean.getSkuSpecData().get(i).getSpec2Val());
                            valList3.add(bean.getSkuSpecData().get(i).getSpec3Val());
                        }
                    }
                    // withAllData keeps spec 4 fully open, since no other spec constrains it.
                    bean = withAllData(bean, 3);
                    bean = withData(bean, valList1, 0);
                    bean = withData(bean, valList2, 1);
                    bean = withData(bean, valList3, 2);
                } else if (TextUtils.isEmpty(val1) && TextUtils.isEmpty(val2) && TextUtils
                        .isEmpty(val4)) {
                    // Only spec 3 is selected; specs 1, 2 and 4 come from in-stock rows whose spec
                    // 3 equals val3, and spec 3 stays fully open.
                    List<String> valList1 = new ArrayList<>();
                    List<String> valList2 = new ArrayList<>();
                    List<String> valList4 = new ArrayList<>();


                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec3Val(), val3) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList1.add(bean.getSkuSpecData().get(i).getSpec1Val());
                            valList2.add(bean.getSkuSpecData().get(i).getSpec2Val());
                            valList4.add(bean.getSkuSpecData().get(i).getSpec4Val());
                        }
                    }
                    bean = withAllData(bean, 2);
                    bean = withData(bean, valList1, 0);
                    bean = withData(bean, valList2, 1);
                    bean = withData(bean, valList4, 3);
                } else if (TextUtils.isEmpty(val1) && TextUtils.isEmpty(val3) && TextUtils
                        .isEmpty(val4)) {
                    // Only spec 2 is selected; specs 1, 3 and 4 come from in-stock rows whose spec
                    // 2 equals val2, and spec 2 stays fully open.
                    List<String> valList1 = new ArrayList<>();
                    List<String> valList3 = new ArrayList<>();
                    List<String> valList4 = new ArrayList<>();

                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec2Val(), val2) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList1.add(bean.getSkuSpecData().get(i).getSpec1Val());
                            valList3.add(bean.getSkuSpecData().get(i).getSpec3Val());
                            valList4.add(bean.getSkuSpecData().get(i).getSpec4Val());
                        }
                    }
                    bean = withAllData(bean, 1);
                    bean = withData(bean, valList1, 0);
                    bean = withData(bean, valList3, 2);
                    bean = withData(bean, valList4, 3);
                } else if (TextUtils.isEmpty(val2) && TextUtils.isEmpty(val3) && TextUtils
                        .isEmpty(val4)) {
                    // Only spec 1 is selected; specs 2, 3 and 4 come from in-stock rows whose spec
                    // 1 equals val1, and spec 1 stays fully open.
                    List<String> valList2 = new ArrayList<>();
                    List<String> valList3 = new ArrayList<>();
                    List<String> valList4 = new ArrayList<>();

                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec1Val(), val1) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList2.add(bean.getSkuSpecData().get(i).getSpec2Val());
                            valList3.add(bean.getSkuSpecData().get(i).getSpec3Val());
                            valList4.add(bean.getSkuSpecData().get(i).getSpec4Val());
                        }
                    }
                    bean = withAllData(bean, 0);
                    bean = withData(bean, valList2, 1);
                    bean = withData(bean, valList3, 2);
                    bean = withData(bean, valList4, 3);
                } else if (TextUtils.isEmpty(val1) && TextUtils.isEmpty(val2)) {
                    // Specs 3 and 4 are selected. Specs 1 and 2 share the filter of matching both
                    // val3 and val4, so one pass fills both lists; spec 3 is filtered only by val4
                    // and spec 4 only by val3, each in its own pass.
                    List<String> valList1 = new ArrayList<>();
                    List<String> valList2 = new ArrayList<>();
                    List<String> valList3 = new ArrayList<>();
                    List<String> valList4 = new ArrayList<>();

                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec3Val(), val3) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec4Val(), val4) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList1.add(bean.getSkuSpecData().get(i).getSpec1Val());
                            valList2.add(bean.getSkuSpecData().get(i).getSpec2Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec4Val(), val4) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList3.add(bean.getSkuSpecData().get(i).getSpec3Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec3Val(), val3) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList4.add(bean.getSkuSpecData().get(i).getSpec4Val());
                        }
                    }

                    bean = withData(bean, valList1, 0);
                    bean = withData(bean, valList2, 1);
                    bean = withData(bean, valList3, 2);
                    bean = withData(bean, valList4, 3);
                } else if (TextUtils.isEmpty(val1) && TextUtils.isEmpty(val3)) {
                    // Specs 2 and 4 are selected: specs 1 and 3 must match both, spec 2 needs only
                    // val4, and spec 4 only val2.
                    List<String> valList1 = new ArrayList<>();
                    List<String> valList2 = new ArrayList<>();
                    List<String> valList3 = new ArrayList<>();
                    List<String> valList4 = new ArrayList<>();

                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec2Val(), val2) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec4Val(), val4) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList1.add(bean.getSkuSpecData().get(i).getSpec1Val());
                            valList3.add(bean.getSkuSpecData().get(i).getSpec3Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec4Val(), val4) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList2.add(bean.getSkuSpecData().get(i).getSpec2Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec2Val(), val2) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList4.add(bean.getSkuSpecData().get(i).getSpec4Val());
                        }
                    }

                    bean = withData(bean, valList1, 0);
                    bean = withData(bean, valList2, 1);
                    bean = withData(bean, valList3, 2);
                    bean = withData(bean, valList4, 3);
                } else if (TextUtils.isEmpty(val1) && TextUtils.isEmpty(val4)) {
                    // Specs 2 and 3 are selected: specs 1 and 4 must match both, spec 2 needs only
                    // val3, and spec 3 only val2.
                    List<String> valList1 = new ArrayList<>();
                    List<String> valList2 = new ArrayList<>();
                    List<String> valList3 = new ArrayList<>();
                    List<String> valList4 = new ArrayList<>();

                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec2Val(), val2) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec3Val(), val3) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList1.add(bean.getSkuSpecData().get(i).getSpec1Val());
                            valList4.add(bean.getSkuSpecData().get(i).getSpec4Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec3Val(), val3) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList2.add(bean.getSkuSpecData().get(i).getSpec2Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec2Val(), val2) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList3.add(bean.getSkuSpecData().get(i).getSpec3Val());
                        }
                    }

                    bean = withData(bean, valList1, 0);
                    bean = withData(bean, valList2, 1);
                    bean = withData(bean, valList3, 2);
                    bean = withData(bean, valList4, 3);
                } else if (TextUtils.isEmpty(val2) && TextUtils.isEmpty(val3)) {
                    // Specs 1 and 4 are selected: specs 2 and 3 must match both, spec 1 needs only
                    // val4, and spec 4 only val1.
                    List<String> valList1 = new ArrayList<>();
                    List<String> valList2 = new ArrayList<>();
                    List<String> valList3 = new ArrayList<>();
                    List<String> valList4 = new ArrayList<>();

                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec1Val(), val1) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec4Val(), val4) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList2.add(bean.getSkuSpecData().get(i).getSpec2Val());
                            valList3.add(bean.getSkuSpecData().get(i).getSpec3Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec4Val(), val4) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList1.add(bean.getSkuSpecData().get(i).getSpec1Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec1Val(), val1) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList4.add(bean.getSkuSpecData().get(i).getSpec4Val());
                        }
                    }

                    bean = withData(bean, valList1, 0);
                    bean = withData(bean, valList2, 1);
                    bean = withData(bean, valList3, 2);
                    bean = withData(bean, valList4, 3);
                } else if (TextUtils.isEmpty(val2) && TextUtils.isEmpty(val4)) {
                    // Specs 1 and 3 are selected: specs 2 and 4 must match both, spec 1 needs only
                    // val3, and spec 3 only val1.
                    List<String> valList1 = new ArrayList<>();
                    List<String> valList2 = new ArrayList<>();
                    List<String> valList3 = new ArrayList<>();
                    List<String> valList4 = new ArrayList<>();

                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec1Val(), val1) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec3Val(), val3) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList2.add(bean.getSkuSpecData().get(i).getSpec2Val());
                            valList4.add(bean.getSkuSpecData().get(i).getSpec4Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec3Val(), val3) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList1.add(bean.getSkuSpecData().get(i).getSpec1Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec1Val(), val1) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList3.add(bean.getSkuSpecData().get(i).getSpec3Val());
                        }
                    }

                    bean = withData(bean, valList1, 0);
                    bean = withData(bean, valList2, 1);
                    bean = withData(bean, valList3, 2);
                    bean = withData(bean, valList4, 3);
                } else if (TextUtils.isEmpty(val3) && TextUtils.isEmpty(val4)) {
                    // Specs 1 and 2 are selected: specs 3 and 4 must match both, spec 1 needs only
                    // val2, and spec 2 only val1.
                    List<String> valList1 = new ArrayList<>();
                    List<String> valList2 = new ArrayList<>();
                    List<String> valList3 = new ArrayList<>();
                    List<String> valList4 = new ArrayList<>();

                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec1Val(), val1) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec2Val(), val2) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList3.add(bean.getSkuSpecData().get(i).getSpec3Val());
                            valList4.add(bean.getSkuSpecData().get(i).getSpec4Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec2Val(), val2) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList1.add(bean.getSkuSpecData().get(i).getSpec1Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec1Val(), val1) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList2.add(bean.getSkuSpecData().get(i).getSpec2Val());
                        }
                    }

                    bean = withData(bean, valList1, 0);
                    bean = withData(bean, valList2, 1);
                    bean = withData(bean, valList3, 2);
                    bean = withData(bean, valList4, 3);
                } else if (TextUtils.isEmpty(val1)) {
                    // Only spec 1 is unselected. Spec 1 must match all three other selections,
                    // while each selected spec is filtered by the other two selections, so four
                    // separate passes are needed.
                    List<String> valList1 = new ArrayList<>();
                    List<String> valList2 = new ArrayList<>();
                    List<String> valList3 = new ArrayList<>();
                    List<String> valList4 = new ArrayList<>();

                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec2Val(), val2) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec3Val(), val3) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec4Val(), val4) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList1.add(bean.getSkuSpecData().get(i).getSpec1Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec3Val(), val3) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec4Val(), val4) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList2.add(bean.getSkuSpecData().get(i).getSpec2Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec2Val(), val2) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec4Val(), val4) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList3.add(bean.getSkuSpecData().get(i).getSpec3Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec2Val(), val2) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec3Val(), val3) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList4.add(bean.getSkuSpecData().get(i).getSpec4Val());
                        }
                    }
                    bean = withData(bean, valList1, 0);
                    bean = withData(bean, valList2, 1);
                    bean = withData(bean, valList3, 2);
                    bean = withData(bean, valList4, 3);
                } else if (TextUtils.isEmpty(val2)) {
                    // Only spec 2 is unselected: spec 2 matches val1, val3 and val4; spec 1
                    // matches val3 and val4; spec 3 matches val1 and val4; spec 4 matches val1 and
                    // val3.
                    List<String> valList1 = new ArrayList<>();
                    List<String> valList2 = new ArrayList<>();
                    List<String> valList3 = new ArrayList<>();
                    List<String> valList4 = new ArrayList<>();

                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec1Val(), val1) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec3Val(), val3) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec4Val(), val4) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList2.add(bean.getSkuSpecData().get(i).getSpec2Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec3Val(), val3) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec4Val(), val4) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList1.add(bean.getSkuSpecData().get(i).getSpec1Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec1Val(), val1) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec4Val(), val4) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList3.add(bean.getSkuSpecData().get(i).getSpec3Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec1Val(), val1) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec3Val(), val3) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList4.add(bean.getSkuSpecData().get(i).getSpec4Val());
                        }
                    }
                    bean = withData(bean, valList1, 0);
                    bean = withData(bean, valList2, 1);
                    bean = withData(bean, valList3, 2);
                    bean = withData(bean, valList4, 3);
                } else if (TextUtils.isEmpty(val3)) {
                    // Only spec 3 is unselected: spec 3 matches val1, val2 and val4; spec 1
                    // matches val2 and val4; spec 2 matches val1 and val4; spec 4 matches val1 and
                    // val2.
                    List<String> valList1 = new ArrayList<>();
                    List<String> valList2 = new ArrayList<>();
                    List<String> valList3 = new ArrayList<>();
                    List<String> valList4 = new ArrayList<>();

                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec1Val(), val1) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec2Val(), val2) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec4Val(), val4) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList3.add(bean.getSkuSpecData().get(i).getSpec3Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec2Val(), val2) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec4Val(), val4) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList1.add(bean.getSkuSpecData().get(i).getSpec1Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec1Val(), val1) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec4Val(), val4) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList2.add(bean.getSkuSpecData().get(i).getSpec2Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec1Val(), val1) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec2Val(), val2) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList4.add(bean.getSkuSpecData().get(i).getSpec4Val());
                        }
                    }
                    bean = withData(bean, valList1, 0);
                    bean = withData(bean, valList2, 1);
                    bean = withData(bean, valList3, 2);
                    bean = withData(bean, valList4, 3);
                } else if (TextUtils.isEmpty(val4)) {
                    // Only spec 4 is unselected: spec 4 matches val1, val2 and val3; spec 1
                    // matches val2 and val3; spec 2 matches val1 and val3; spec 3 matches val1 and
                    // val2.
                    List<String> valList1 = new ArrayList<>();
                    List<String> valList2 = new ArrayList<>();
                    List<String> valList3 = new ArrayList<>();
                    List<String> valList4 = new ArrayList<>();

                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec1Val(), val1) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec2Val(), val2) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec3Val(), val3) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList4.add(bean.getSkuSpecData().get(i).getSpec4Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec2Val(), val2) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec3Val(), val3) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList1.add(bean.getSkuSpecData().get(i).getSpec1Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec1Val(), val1) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec3Val(), val3) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList2.add(bean.getSkuSpecData().get(i).getSpec2Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec1Val(), val1) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec2Val(), val2) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList3.add(bean.getSkuSpecData().get(i).getSpec3Val());
                        }
                    }
                    bean = withData(bean, valList1, 0);
                    bean = withData(bean, valList2, 1);
                    bean = withData(bean, valList3, 2);
                    bean = withData(bean, valList4, 3);
                } else {
                    // All four specs are selected, and each spec is filtered by the other three
                    // selections.
                    List<String> valList1 = new ArrayList<>();
                    List<String> valList2 = new ArrayList<>();
                    List<String> valList3 = new ArrayList<>();
                    List<String> valList4 = new ArrayList<>();

                    // Example: selections Red, S, Cotton, Long and rows (Red,S,Cotton,Long,1),
                    // (Red,S,Cotton,Short,0) give valList4 = [Long], so Short is unchecked because
                    // its only matching row has no stock.
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec1Val(), val1) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec2Val(), val2) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec3Val(), val3) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList4.add(bean.getSkuSpecData().get(i).getSpec4Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec2Val(), val2) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec3Val(), val3) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec4Val(), val4) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList1.add(bean.getSkuSpecData().get(i).getSpec1Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec1Val(), val1) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec3Val(), val3) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec4Val(), val4) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList2.add(bean.getSkuSpecData().get(i).getSpec2Val());
                        }
                    }
                    for (int i = 0; i < bean.getSkuSpecData().size(); i++) {
                        if (
                                TextUtils.equals(bean.getSkuSpecData().get(i).getSpec1Val(), val1) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec2Val(), val2) &&
                                        TextUtils.equals(bean.getSkuSpecData().get(i).getSpec4Val(), val4) &&
                                        bean.getSkuSpecData().get(i).getAvailableStoreAmount() > 0) {
                            valList3.add(bean.getSkuSpecData().get(i).getSpec3Val());
                        }
                    }
                    bean = withData(bean, valList1, 0);
                    bean = withData(bean, valList2, 1);
                    bean = withData(bean, valList3, 2);
                    bean = withData(bean, valList4, 3);
                }
                break;
        }
        // The returned object is the one passed in. withData and withAllData return their argument,
        // so the reassignments above never replace it.
        return bean;
    }

    // Marks every value of the spec at index as checkable.
    private static SkuData withAllData(SkuData bean, int index) {
        // Only ever sets flags to true and never reads SKU rows; it is called for the one selected
        // spec when no other spec has a selection. index must be a valid position in the name
        // list, and that spec's specsValBeans must already be set.
        for (int i = 0; i < bean.getSkuSpecNameList().get(index).getSpecsValBeans().size(); i++) {
            bean.getSkuSpecNameList().get(index).getSpecsValBeans().get(i).setCheck(true);
        }
        return bean;
    }

    // Marks a value of the spec at index as checkable only if it appears in valList.
    private static SkuData withData(SkuData bean, List<String> valList, int index) {
        // For each value bean a linear search over valList decides its flag, so the cost is the
        // number of values times the list length. Example: beans [S, M, L] with valList [S, S, L]
        // end as S true, M false, L true; an empty valList leaves every flag of the spec false.
        for (int j = 0; j < bean.getSkuSpecNameList().get(index).getSpecsValBeans().size(); j++) {
            // Starting from false means a bean absent from valList is unchecked, so a flag set by
            // an earlier call is overwritten rather than kept.
            boolean isCheck = false;
            for (int k = 0; k < valList.size(); k++) {
                // TextUtils.equals treats two nulls as equal, so a null entry in the list matches
                // a bean whose name is null.
                if (TextUtils.equals(valList.get(k), bean.getSkuSpecNameList()
                        .get(index).getSpecsValBeans().get(j).getName())) {
                    isCheck = true;
                    break;
                }
            }
            bean.getSkuSpecNameList()
                    .get(index).getSpecsValBeans().get(j).setCheck(isCheck);
        }

        return bean;
    }

    /**
     * Returns true at the first SKU row that has stock above zero and holds name in the column
     * chosen by valindex (0 to 3 for spec 1 to spec 4). It stops at the first match; an empty
     * list, or a valindex outside 0 to 3, yields false because no case ever returns.
     */
    private static boolean getSpecsIsSelect(List<SkuSpecData> list, String name, int valindex) {
        for (int i = 0; i < list.size(); i++) {
            // The switch sits inside the loop, so valindex is tested again on every row; each case
            // either returns or breaks out of the switch only, and the loop moves on to the next
            // row.
            switch (valindex) {
                case 0:
                    if (TextUtils.equals(list.get(i).getSpec1Val(), name) && list.get(i).getAvailableStoreAmount
                            () > 0) {
                        return true;
                    }
                    break;
                case 1:
                    if (TextUtils.equals(list.get(i).getSpec2Val(), name) && list.get(i).getAvailableStoreAmount
                            () > 0) {
                        return true;
                    }
                    break;
                case 2:
                    if (TextUtils.equals(list.get(i).getSpec3Val(), name) && list.get(i).getAvailableStoreAmount
                            () > 0) {
                        return true;
                    }
                    break;
                case 3:
                    if (TextUtils.equals(list.get(i).getSpec4Val(), name) && list.get(i).getAvailableStoreAmount
                            () > 0) {
                        return true;
                    }
                    break;
            }
        }
        // Reached only when no row had both the name in the chosen column and stock above zero.
        return false;
    }
}
