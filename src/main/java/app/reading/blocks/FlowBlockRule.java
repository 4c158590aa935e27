/*
 * Decides whether a list of flow blocks fits the rule of one numbered variant, and reports two
 * numbers per variant through getLimit and getRequiredBlocks. The constructor stores a small count
 * and a larger number in limitValue and requiredValue, and the getters swap them back as needed,
 * so that for every variant from 0 to 29 getRequiredBlocks returns the count (1 to 8) and getLimit
 * the larger number (202 to 416). matchesFlowBlocks keeps only the ArticleItem entries of the
 * list, checks there are enough of them, and then tests the leading items for a non-null lead,
 * title and summary lengths, score or BlockMetrics weight.
 */
package app.reading.blocks;

import android.content.Context;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import app.article.model.RichText;
import app.swipe.BlockMetrics;
import items.ArticleItem;
import nn.h_2;
import rules.FlowRule;

public final class FlowBlockRule
    implements FlowRule {

    /**
     * Holds the count for some variants and the larger number for others, as does requiredValue;
     * only the getters decide which role each field plays.
     */
    public final int limitValue;
    public final int requiredValue;
    /**
     * Values above 29 or below 0 share the constructor's default pair with variant 0, but the
     * getters' default branches read it the other way round, giving getLimit 8 and
     * getRequiredBlocks 408.
     */
    public final int variant;

    // Each variant stores a pair of values; getLimit and getRequiredBlocks pick which one each returns.
    public FlowBlockRule(Context context, int variant) {
        this.variant = variant;
        switch (variant) {
            // Variant 1: limitValue 5 is the count that getRequiredBlocks returns, and
            // requiredValue 405 is what getLimit returns.
            case 1: {
                limitValue = 5;
                requiredValue = 405;
                return;
            }
            // Variant 2 stores the pair the other way: getLimit reads limitValue 402 and
            // getRequiredBlocks reads requiredValue 4.
            case 2: {
                limitValue = 402;
                requiredValue = 4;
                return;
            }
            case 3: {
                limitValue = 4;
                requiredValue = 406;
                return;
            }
            case 4: {
                limitValue = 4;
                requiredValue = 407;
                return;
            }
            case 5: {
                limitValue = 4;
                requiredValue = 403;
                return;
            }
            case 6: {
                limitValue = 409;
                requiredValue = 6;
                return;
            }
            case 7: {
                limitValue = 415;
                requiredValue = 3;
                return;
            }
            case 8: {
                limitValue = 4;
                requiredValue = 416;
                return;
            }
            case 9: {
                limitValue = 5;
                requiredValue = 312;
                return;
            }
            case 10: {
                limitValue = 4;
                requiredValue = 311;
                return;
            }
            case 11: {
                limitValue = 1;
                requiredValue = 306;
                return;
            }
            case 12: {
                limitValue = 6;
                requiredValue = 313;
                return;
            }
            case 13: {
                limitValue = 3;
                requiredValue = 301;
                return;
            }
            case 14: {
                limitValue = 3;
                requiredValue = 302;
                return;
            }
            case 15: {
                limitValue = 3;
                requiredValue = 304;
                return;
            }
            case 16: {
                limitValue = 3;
                requiredValue = 305;
                return;
            }
            case 17: {
                limitValue = 3;
                requiredValue = 303;
                return;
            }
            case 18: {
                limitValue = 2;
                requiredValue = 310;
                return;
            }
            case 19: {
                limitValue = 2;
                requiredValue = 309;
                return;
            }
            case 20: {
                limitValue = 2;
                requiredValue = 307;
                return;
            }
            case 21: {
                limitValue = 2;
                requiredValue = 308;
                return;
            }
            case 22: {
                limitValue = 3;
                requiredValue = 314;
                return;
            }
            case 23: {
                limitValue = 4;
                requiredValue = 205;
                return;
            }
            case 24: {
                limitValue = 4;
                requiredValue = 207;
                return;
            }
            case 25: {
                limitValue = 1;
                requiredValue = 202;
                return;
            }
            case 26: {
                limitValue = 1;
                requiredValue = 208;
                return;
            }
            case 27: {
                limitValue = 3;
                requiredValue = 210;
                return;
            }
            case 28: {
                limitValue = 3;
                requiredValue = 204;
                return;
            }
            case 29: {
                limitValue = 3;
                requiredValue = 206;
                return;
            }
            // Reached by variant 0 and by any value outside 1 to 29.
            default: {
                limitValue = 408;
                requiredValue = 8;
                return;
            }
        }
    }

    /**
     * For variants 0, 2, 6 and 7 the larger number sits in limitValue, so those cases return it;
     * every other case returns requiredValue. Example: variant 13 was built with 3 and 301, so
     * this returns 301.
     */
    @Override
    public int getLimit() {
        switch (this.variant) {
            case 0: {
                return limitValue;
            }
            case 1: {
                return requiredValue;
            }
            case 2: {
                return this.limitValue;
            }
            case 3: {
                return requiredValue;
            }
            case 4: {
                return this.requiredValue;
            }
            case 5: {
                return this.requiredValue;
            }
            case 6: {
                return this.limitValue;
            }
            case 7: {
                return limitValue;
            }
            case 8: {
                return this.requiredValue;
            }
            case 9: {
                return this.requiredValue;
            }
            case 10: {
                return this.requiredValue;
            }
            case 11: {
                return this.requiredValue;
            }
            case 12: {
                return this.requiredValue;
            }
            case 13: {
                return this.requiredValue;
            }
            case 14: {
                return this.requiredValue;
            }
            case 15: {
                return this.requiredValue;
            }
            case 16: {
                return this.requiredValue;
            }
            case 17: {
                return this.requiredValue;
            }
            case 18: {
                return this.requiredValue;
            }
            case 19: {
                return this.requiredValue;
            }
            case 20: {
                return this.requiredValue;
            }
            case 21: {
                return this.requiredValue;
            }
            case 22: {
                return this.requiredValue;
            }
            case 23: {
                return this.requiredValue;
            }
            case 24: {
                return this.requiredValue;
            }
            case 25: {
                return this.requiredValue;
            }
            case 26: {
                return this.requiredValue;
            }
            case 27: {
                return this.requiredValue;
            }
            case 28: {
                return this.requiredValue;
            }
            default: {
                return this.requiredValue;
            }
        }
    }

    /**
     * Mirror of getLimit: requiredValue for variants 0, 2, 6 and 7, limitValue otherwise, so
     * variant 13 yields 3. matchesFlowBlocks uses this as its minimum item count and, in variants
     * 0 and 6, as the number of leading items to take.
     */
    @Override
    public int getRequiredBlocks() {
        switch (this.variant) {
            case 0: {
                return requiredValue;
            }
            case 1: {
                return limitValue;
            }
            case 2: {
                return this.requiredValue;
            }
            case 3: {
                return limitValue;
            }
            case 4: {
                return this.limitValue;
            }
            case 5: {
                return this.limitValue;
            }
            case 6: {
                return this.requiredValue;
            }
            case 7: {
                return requiredValue;
            }
            case 8: {
                return this.limitValue;
            }
            case 9: {
                return this.limitValue;
            }
            case 10: {
                return this.limitValue;
            }
            case 11: {
                return this.limitValue;
            }
            case 12: {
                return this.limitValue;
            }
            case 13: {
                return this.limitValue;
            }
            case 14: {
                return this.limitValue;
            }
            case 15: {
                return this.limitValue;
            }
            case 16: {
                return this.limitValue;
            }
            case 17: {
                return this.limitValue;
            }
            case 18: {
                return this.limitValue;
            }
            case 19: {
                return this.limitValue;
            }
            case 20: {
                return this.limitValue;
            }
            case 21: {
                return this.limitValue;
            }
            case 22: {
                return this.limitValue;
            }
            case 23: {
                return this.limitValue;
            }
            case 24: {
                return this.limitValue;
            }
            case 25: {
                return this.limitValue;
            }
            case 26: {
                return this.limitValue;
            }
            case 27: {
                return this.limitValue;
            }
            case 28: {
                return this.limitValue;
            }
            default: {
                return this.limitValue;
            }
        }
    }

    /**
     * Each branch narrows the list to its ArticleItem entries, in order, and indexes only into
     * that narrowed list, so other block types in between do not count as positions. The casts
     * rely on filterIsInstance returning an ArrayList. The size test comes first in every branch,
     * and the minimum count is always at least one past the highest index read, so no get call
     * runs past the end.
     */
    @Override
    public boolean matchesFlowBlocks(List list) {
        // Never reassigned; each passing branch returns this true value.
        boolean blocks = true;
        ArrayList arrayList;
        RichText title;
        String text;
        String value;
        int length;
        double d;
        switch (this.variant) {
            case 0: {
                h_2.e(list, "flowBlocks");
                List articleItems = CollectionsKt.filterIsInstance(list, ArticleItem.class);
                // Passes only when the number of elements from CollectionsKt.take that have an image equals
                // getRequiredBlocks(), 8 for this variant.
                if (((ArrayList)articleItems).size() >= getRequiredBlocks()) {
                    // The size check above guarantees at least 8 items, so take returns exactly 8
                    // and the equality below fails as soon as any one of them has a null lead.
                    Iterable list2 = CollectionsKt.take(articleItems, getRequiredBlocks());
                    arrayList = new ArrayList();
                    for (Object obj : list2) {
                        if (((ArticleItem)obj).article.lead != null) {
                            arrayList.add(obj);
                        }
                    }
                    if (arrayList.size() == getRequiredBlocks()) {
                        return blocks;
                    }
                }
                return false;
            }
            // Variant 1 needs 5 items whose first three all have a non-null lead; the other two
            // are only counted. The size test leads the || chain, so a short list returns false
            // before get(2) is reached.
            case 1: {
                h_2.e(list, "flowBlocks");
                arrayList = (ArrayList)CollectionsKt.filterIsInstance(list, ArticleItem.class);
                if (arrayList.size() < getRequiredBlocks() || ((ArticleItem)arrayList.get(0)).article.lead == null || ((ArticleItem)arrayList.get(1)).article.lead == null || ((ArticleItem)arrayList.get(2)).article.lead == null) {
                    return false;
                }
                return blocks;
            }
            // Variant 2 passes on count alone: 4 or more items, whatever their lead, title or
            // summary.
            case 2: {
                h_2.e(list, "flowBlocks");
                if (((ArrayList)CollectionsKt.filterIsInstance(list, ArticleItem.class)).size() < getRequiredBlocks()) {
                    return false;
                }
                return blocks;
            }
            // Variant 3 needs 4 items, leads on the first two, and a weighted length of at least
            // 250 on items 2 and 3 each.
            case 3: {
                h_2.e(list, "flowBlocks");
                arrayList = (ArrayList)CollectionsKt.filterIsInstance(list, ArticleItem.class);
                if (arrayList.size() >= getRequiredBlocks() && ((ArticleItem)arrayList.get(0)).article.lead != null && ((ArticleItem)arrayList.get(1)).article.lead != null) {
                    title = ((ArticleItem)arrayList.get(2)).article.getTitle();
                    // Weighted length is 1.5 times the title text length plus the summary length,
                    // with a null title, title text or summary counting as 0. Example: a
                    // 40-character title and a 190-character summary give 60 + 190 = 250, which
                    // just passes.
                    length = title != null && (text = title.text) != null ? text.length() : 0;
                    d = length * 1.5;
                    value = ((ArticleItem)arrayList.get(2)).article.getSummaryText();
                    if (d + (value == null ? 0 : value.length()) >= 250.0) {
                        // Item 3 is measured only after item 2 has passed; either one below 250
                        // returns false.
                        title = ((ArticleItem)arrayList.get(3)).article.getTitle();
                        length = title != null && (text = title.text) != null ? text.length() : 0;
                        d = length * 1.5;
                        value = ((ArticleItem)arrayList.get(3)).article.getSummaryText();
                        if (d + (value == null ? 0 : value.length()) >= 250.0) {
                            return blocks;
                        }
                    }
                }
                return false;
            }
            // Variant 4 has the same lead checks as variant 3 but measures titles only: items 2
            // and 3 must each be longer than 30 characters, so a title of exactly 30 fails.
            case 4: {
                h_2.e(list, "flowBlocks");
                arrayList = (ArrayList)CollectionsKt.filterIsInstance(list, ArticleItem.class);
                if (arrayList.size() >= getRequiredBlocks() && ((ArticleItem)arrayList.get(0)).article.lead != null && ((ArticleItem)arrayList.get(1)).article.lead != null) {
                    title = ((ArticleItem)arrayList.get(2)).article.getTitle();
                    length = title != null && (text = title.text) != null ? text.length() : 0;
                    if (length > 30) {
                        title = ((ArticleItem)arrayList.get(3)).article.getTitle();
                        length = title != null && (text = title.text) != null ? text.length() : 0;
                        if (length > 30) {
                            return blocks;
                        }
                    }
                }
                return false;
            }
            // Variant 5 needs 4 items, all with a lead.
            case 5: {
                h_2.e(list, "flowBlocks");
                arrayList = (ArrayList)CollectionsKt.filterIsInstance(list, ArticleItem.class);
                if (arrayList.size() < getRequiredBlocks() || ((ArticleItem)arrayList.get(0)).article.lead == null || ((ArticleItem)arrayList.get(1)).article.lead == null || ((ArticleItem)arrayList.get(2)).article.lead == null || ((ArticleItem)arrayList.get(3)).article.lead == null) {
                    return false;
                }
                return blocks;
            }
            // Variant 6 reverses variant 0: the first 6 items are taken and all must have a null
            // lead; one item with a lead drops the count to 5 and the match fails.
            case 6: {
                h_2.e(list, "flowBlocks");
                List articleItems = CollectionsKt.filterIsInstance(list, ArticleItem.class);
                if (((ArrayList)articleItems).size() >= getRequiredBlocks()) {
                    Iterable iterable = CollectionsKt.take(articleItems, getRequiredBlocks());
                    arrayList = new ArrayList();
                    for (Object obj2 : iterable) {
                        if (((ArticleItem)obj2).article.lead == null) {
                            arrayList.add(obj2);
                        }
                    }
                    if (arrayList.size() == getRequiredBlocks()) {
                        return blocks;
                    }
                }
                return false;
            }
            // Variant 7 looks only at item 0 and accepts either of two title and summary pairings,
            // tried in turn.
            case 7: {
                h_2.e(list, "flowBlocks");
                arrayList = (ArrayList)CollectionsKt.filterIsInstance(list, ArticleItem.class);
                if (arrayList.size() >= getRequiredBlocks()) {
                    title = ((ArticleItem)arrayList.get(0)).article.getTitle();
                    length = title != null && (text = title.text) != null ? text.length() : 0;
                    if (length >= 30) {
                        value = ((ArticleItem)arrayList.get(0)).article.getSummaryText();
                        if ((value == null ? 0 : value.length()) >= 350) {
                            return blocks;
                        }
                    }
                    // Second pairing: a longer title with a shorter summary. Example: a
                    // 65-character title with a 200-character summary fails the first test (200 <
                    // 350) but passes here (65 ≥ 60, 200 ≥ 150).
                    title = ((ArticleItem)arrayList.get(0)).article.getTitle();
                    length = title != null && (text = title.text) != null ? text.length() : 0;
                    if (length >= 60) {
                        value = ((ArticleItem)arrayList.get(0)).article.getSummaryText();
                        if ((value == null ? 0 : value.length()) >= 150) {
                            return blocks;
                        }
                    }
                }
                return false;
            }
            // Variant 8 needs only one ArticleItem; this branch compares with the literal 1 rather
            // than calling getRequiredBlocks().
            case 8: {
                h_2.e(list, "flowBlocks");
                if (((ArrayList)CollectionsKt.filterIsInstance(list, ArticleItem.class)).size() < 1) {
                    return false;
                }
                return blocks;
            }
            // Variant 9 needs 5 items and a weighted length of at least 350 on item 0 alone, with
            // no lead check. A 100-character title (150) plus a 200-character summary reaches
            // exactly 350.
            case 9: {
                h_2.e(list, "flowBlocks");
                arrayList = (ArrayList)CollectionsKt.filterIsInstance(list, ArticleItem.class);
                if (arrayList.size() >= getRequiredBlocks()) {
                    title = ((ArticleItem)arrayList.get(0)).article.getTitle();
                    length = title != null && (text = title.text) != null ? text.length() : 0;
                    d = length * 1.5;
                    value = ((ArticleItem)arrayList.get(0)).article.getSummaryText();
                    if (d + (value == null ? 0 : value.length()) >= 350.0) {
                        return blocks;
                    }
                }
                return false;
            }
            // Variant 10 needs 4 items, with leads on the first two.
            case 10: {
                h_2.e(list, "flowBlocks");
                arrayList = (ArrayList)CollectionsKt.filterIsInstance(list, ArticleItem.class);
                if (arrayList.size() < getRequiredBlocks() || ((ArticleItem)arrayList.get(0)).article.lead == null || ((ArticleItem)arrayList.get(1)).article.lead == null) {
                    return false;
                }
                return blocks;
            }
            // Variant 11 needs a single item, and that item must have a lead.
            case 11: {
                h_2.e(list, "flowBlocks");
                arrayList = (ArrayList)CollectionsKt.filterIsInstance(list, ArticleItem.class);
                if (arrayList.size() < getRequiredBlocks() || ((ArticleItem)arrayList.get(0)).article.lead == null) {
                    return false;
                }
                return blocks;
            }
            // Variant 12 needs 6 items, every one with a lead; the size test runs first, so get(5)
            // is never reached on a shorter list.
            case 12: {
                h_2.e(list, "flowBlocks");
                arrayList = (ArrayList)CollectionsKt.filterIsInstance(list, ArticleItem.class);
                if (arrayList.size() < getRequiredBlocks() || ((ArticleItem)arrayList.get(0)).article.lead == null || ((ArticleItem)arrayList.get(1)).article.lead == null || ((ArticleItem)arrayList.get(2)).article.lead == null || ((ArticleItem)arrayList.get(3)).article.lead == null || ((ArticleItem)arrayList.get(4)).article.lead == null || ((ArticleItem)arrayList.get(5)).article.lead == null) {
                    return false;
                }
                return blocks;
            }
            // Variant 13 passes on count alone, with 3 or more items.
            case 13: {
                h_2.e(list, "flowBlocks");
                if (((ArrayList)CollectionsKt.filterIsInstance(list, ArticleItem.class)).size() < getRequiredBlocks()) {
                    return false;
                }
                return blocks;
            }
            // Variant 14 needs 3 items and a title of at least 90 characters on item 0; a missing
            // title counts as 0 and fails.
            case 14: {
                h_2.e(list, "flowBlocks");
                arrayList = (ArrayList)CollectionsKt.filterIsInstance(list, ArticleItem.class);
                if (arrayList.size() >= getRequiredBlocks()) {
                    title = ((ArticleItem)arrayList.get(0)).article.getTitle();
                    length = title != null && (text = title.text) != null ? text.length() : 0;
                    if (length >= 90) {
                        return blocks;
                    }
                }
                return false;
            }
            // Variant 15 needs 3 items, a lead on item 0, and a weighted length of at least 300
            // there.
            case 15: {
                h_2.e(list, "flowBlocks");
                arrayList = (ArrayList)CollectionsKt.filterIsInstance(list, ArticleItem.class);
                if (arrayList.size() >= getRequiredBlocks() && ((ArticleItem)arrayList.get(0)).article.lead != null) {
                    title = ((ArticleItem)arrayList.get(0)).article.getTitle();
                    length = title != null && (text = title.text) != null ? text.length() : 0;
                    d = length * 1.5;
                    value = ((ArticleItem)arrayList.get(0)).article.getSummaryText();
                    if (d + (value == null ? 0 : value.length()) >= 300.0) {
                        return blocks;
                    }
                }
                return false;
            }
            // Variant 16 needs 3 items, leads on items 0 and 1, and a weighted length of at least
            // 350 on item 2, whose own lead is not read.
            case 16: {
                h_2.e(list, "flowBlocks");
                arrayList = (ArrayList)CollectionsKt.filterIsInstance(list, ArticleItem.class);
                if (arrayList.size() >= getRequiredBlocks() && ((ArticleItem)arrayList.get(0)).article.lead != null && ((ArticleItem)arrayList.get(1)).article.lead != null) {
                    title = ((ArticleItem)arrayList.get(2)).article.getTitle();
                    length = title != null && (text = title.text) != null ? text.length() : 0;
                    d = length * 1.5;
                    value = ((ArticleItem)arrayList.get(2)).article.getSummaryText();
                    if (d + (value == null ? 0 : value.length()) >= 350.0) {
                        return blocks;
                    }
                }
                return false;
            }
            // Variant 17 needs 3 items, all with leads.
            case 17: {
                h_2.e(list, "flowBlocks");
                arrayList = (ArrayList)CollectionsKt.filterIsInstance(list, ArticleItem.class);
                if (arrayList.size() < getRequiredBlocks() || ((ArticleItem)arrayList.get(0)).article.lead == null || ((ArticleItem)arrayList.get(1)).article.lead == null || ((ArticleItem)arrayList.get(2)).article.lead == null) {
                    return false;
                }
                return blocks;
            }
            // Variants 18 and 19 run the same test, 2 items with a lead on item 0; within this
            // class, only their getter values (310 and 309 from getLimit) differ.
            case 18: {
                h_2.e(list, "flowBlocks");
                arrayList = (ArrayList)CollectionsKt.filterIsInstance(list, ArticleItem.class);
                if (arrayList.size() < getRequiredBlocks() || ((ArticleItem)arrayList.get(0)).article.lead == null) {
                    return false;
                }
                return blocks;
            }
            case 19: {
                h_2.e(list, "flowBlocks");
                arrayList = (ArrayList)CollectionsKt.filterIsInstance(list, ArticleItem.class);
                if (arrayList.size() < getRequiredBlocks() || ((ArticleItem)arrayList.get(0)).article.lead == null) {
                    return false;
                }
                return blocks;
            }
            // Variant 20 passes on count alone, with 2 or more items.
            case 20: {
                h_2.e(list, "flowBlocks");
                if (((ArrayList)CollectionsKt.filterIsInstance(list, ArticleItem.class)).size() < getRequiredBlocks()) {
                    return false;
                }
                return blocks;
            }
            // Variant 21 checks the lead of item 1, not item 0, and needs a weighted length of at
            // least 450 on item 0, the highest weighted-length threshold in this method.
            case 21: {
                h_2.e(list, "flowBlocks");
                arrayList = (ArrayList)CollectionsKt.filterIsInstance(list, ArticleItem.class);
                if (arrayList.size() >= getRequiredBlocks() && ((ArticleItem)arrayList.get(1)).article.lead != null) {
                    title = ((ArticleItem)arrayList.get(0)).article.getTitle();
                    length = title != null && (text = title.text) != null ? text.length() : 0;
                    d = length * 1.5;
                    value = ((ArticleItem)arrayList.get(0)).article.getSummaryText();
                    if (d + (value == null ? 0 : value.length()) >= 450.0) {
                        return blocks;
                    }
                }
                return false;
            }
            // Variant 22, like variant 8, needs only one ArticleItem, compared with the literal 1.
            case 22: {
                h_2.e(list, "flowBlocks");
                if (((ArrayList)CollectionsKt.filterIsInstance(list, ArticleItem.class)).size() < 1) {
                    return false;
                }
                return blocks;
            }
            // Variant 23 needs 4 items with leads on items 0, 1 and 3; item 2 is counted but its
            // lead is not read.
            case 23: {
                h_2.e(list, "flowBlocks");
                arrayList = (ArrayList)CollectionsKt.filterIsInstance(list, ArticleItem.class);
                if (arrayList.size() < getRequiredBlocks() || ((ArticleItem)arrayList.get(0)).article.lead == null || ((ArticleItem)arrayList.get(1)).article.lead == null || ((ArticleItem)arrayList.get(3)).article.lead == null) {
                    return false;
                }
                return blocks;
            }
            // Variant 24 needs 4 items with leads on the first three.
            case 24: {
                h_2.e(list, "flowBlocks");
                arrayList = (ArrayList)CollectionsKt.filterIsInstance(list, ArticleItem.class);
                if (arrayList.size() < getRequiredBlocks() || ((ArticleItem)arrayList.get(0)).article.lead == null || ((ArticleItem)arrayList.get(1)).article.lead == null || ((ArticleItem)arrayList.get(2)).article.lead == null) {
                    return false;
                }
                return blocks;
            }
            // Variants 25 and 26 need one item whose lead is non-null and whose score is at least
            // 3.0; a score of exactly 3.0 passes.
            case 25: {
                h_2.e(list, "flowBlocks");
                arrayList = (ArrayList)CollectionsKt.filterIsInstance(list, ArticleItem.class);
                if (arrayList.size() < getRequiredBlocks() || ((ArticleItem)arrayList.get(0)).article.lead == null || !(((ArticleItem)arrayList.get(0)).article.score >= 3.0)) {
                    return false;
                }
                return blocks;
            }
            case 26: {
                h_2.e(list, "flowBlocks");
                arrayList = (ArrayList)CollectionsKt.filterIsInstance(list, ArticleItem.class);
                if (arrayList.size() < getRequiredBlocks() || ((ArticleItem)arrayList.get(0)).article.lead == null || !(((ArticleItem)arrayList.get(0)).article.score >= 3.0)) {
                    return false;
                }
                return blocks;
            }
            // Variant 27 applies variant 9's weighted-length test to item 0, but with a minimum
            // count of 3 instead of 5.
            case 27: {
                h_2.e(list, "flowBlocks");
                arrayList = (ArrayList)CollectionsKt.filterIsInstance(list, ArticleItem.class);
                if (arrayList.size() >= getRequiredBlocks()) {
                    title = ((ArticleItem)arrayList.get(0)).article.getTitle();
                    length = title != null && (text = title.text) != null ? text.length() : 0;
                    d = length * 1.5;
                    value = ((ArticleItem)arrayList.get(0)).article.getSummaryText();
                    if (d + (value == null ? 0 : value.length()) >= 350.0) {
                        return blocks;
                    }
                }
                return false;
            }
            // Variant 28 needs 3 items, with a lead on item 0.
            case 28: {
                h_2.e(list, "flowBlocks");
                arrayList = (ArrayList)CollectionsKt.filterIsInstance(list, ArticleItem.class);
                if (arrayList.size() < getRequiredBlocks() || ((ArticleItem)arrayList.get(0)).article.lead == null) {
                    return false;
                }
                return blocks;
            }
            // Reached by variant 29, with a minimum of 3 items, and by any variant outside 0 to
            // 29, whose minimum from getRequiredBlocks is 408.
            default: {
                h_2.e(list, "flowBlocks");
                arrayList = (ArrayList)CollectionsKt.filterIsInstance(list, ArticleItem.class);
                if (arrayList.size() >= getRequiredBlocks() && ((ArticleItem)arrayList.get(1)).article.lead != null && ((ArticleItem)arrayList.get(2)).article.lead != null) {
                    final double u = BlockMetrics.weight((ArticleItem)arrayList.get(1));
                    // Compares twice the combined BlockMetrics weight of items 1 and 2 with item
                    // 0's weight plus its summary length; item 0's lead is not checked. Example:
                    // weights 40 and 60 give 200, and item 0 with weight 100 and a 90-character
                    // summary gives 190, so the match passes.
                    d = (BlockMetrics.weight((ArticleItem)arrayList.get(2)) + u) * 2;
                    final double u2 = BlockMetrics.weight((ArticleItem)arrayList.get(0));
                    ArticleItem first = (ArticleItem)arrayList.get(0);
                    h_2.e(first, "<this>");
                    value = first.article.getSummaryText();
                    if (d >= u2 + (value == null ? 0 : value.length())) {
                        return blocks;
                    }
                }
                return false;
            }
        }
    }
}
