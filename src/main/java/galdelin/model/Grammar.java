package galdelin.model;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Learns rules from utterance and meaning pairs and produces utterances from them. S-rules always
 * have lhs 0, while i-rules and terminal rules take lhs numbers from mRuleIndex. Inside an rhs, a
 * positive number is another rule's lhs. A terminal rule's rhs is a single negative letter code.
 */
public class Grammar {
    
    /**
     * mTermRules holds at most one rule per letter code, and that rule is reused across
     * utterances.
     */
    private Vector mSRules, mIRules, mTermRules;
    /**
     * Rule numbers start at 1 because lhs 0 marks an s-rule. Feature names are the decimal strings
     * of mFeatureIndex, so each attributed feature gets a name not used before.
     */
    private int mRuleIndex, mFeatureIndex;
    /**
     * chunk, mergeFeat, attribFeat and mergeCat set this flag, and induce reads it to decide
     * whether another generalisation round is due.
     */
    private boolean mRulesModified;
    
    private boolean verbose = false;
    
    private void debug(String s) {
        if(verbose) System.out.println(s);
    }
    
    public Grammar() {
        mSRules = new Vector();
        mIRules = new Vector();
        mTermRules = new Vector();
        mModRules = new HashSet();
        mRuleIndex = 1;
        mFeatureIndex = 0;
    }
    
    /**
     * Adds the utterance as a new s-rule, then alternates chunking and generalisation until
     * mergeCat no longer rewrites any s-rule rhs.
     */
    public void induce(Utterance utterance, Meaning meaning) {
        Rule sRule = addNewRules(utterance, meaning);
        // Cleared before the first chunking, so only changes caused by this utterance start a
        // generalisation round.
        mRulesModified = false;
        tryChunk(sRule);

        do {
            //rules modified, recompute possibilities
            mModRules = new HashSet();
            if(mRulesModified) {
                mRulesModified = false;
                tryAttribFeat();
                tryMergeFeat();
                tryMergeCat();
                //make sure no duplicate items exist
                removeDuplicates(mSRules);
                removeDuplicates(mIRules);
                // Most-used rules come first. composeSentence, inventSentence and getIRuleFor take
                // the first match, so this order decides which rule wins. Collections.sort is
                // stable, so rules with equal use keep their order.
                Collections.sort(mSRules, mRuleComp);
                Collections.sort(mIRules, mRuleComp);
            }
            Iterator iter = mModRules.iterator();
            // Reset after generalisation, so only the chunking below decides whether the next
            // round generalises again.
            mRulesModified = false;
            while(iter.hasNext()) {
                Rule r = (Rule)iter.next();
                tryChunk(r);
            }
        } while(mModRules.size() > 0);
        
        Collections.sort(mSRules, mRuleComp);
        Collections.sort(mIRules, mRuleComp);
        
    }
    
    /**
     * Keeps the earlier of two equal rules (by Rule.equals) and adds the later rule's use count to
     * it. j-- revisits the index that the removal shifted the next rule into.
     */
    private void removeDuplicates(Vector v) {
        for(int i = 0; i < v.size()-1; i++) {
            Rule r1 = (Rule)v.get(i);
            for(int j = i+1; j < v.size(); j++) {
                Rule r2 = (Rule)v.get(j);
                if(r1.equals(r2)) {
                    r1.use(r2.getUse());
                    v.remove(j);
                    j--;
                }
            }
        }
    }
    
    /**
     * S-rule pairs are tried for both renaming patterns, i-rule pairs only for the shared-value
     * pattern. Features are compared position by position, so this relies on the rules in one list
     * carrying features in the same order and number.
     */
    private void tryMergeFeat() {
        for(int i = 0; i < mSRules.size()-1; i++) {
            Rule r1 = (Rule)mSRules.get(i);
            for(int j = i+1; j < mSRules.size(); j++) {
                Rule r2 = (Rule)mSRules.get(j);
                tryMergeFeat1a(r1, r2);
                tryMergeFeat2a(r1, r2);
            }
        }
        for(int i = 0; i < mIRules.size()-1; i++) {
            Rule r1 = (Rule)mIRules.get(i);
            for(int j = i+1; j < mIRules.size(); j++) {
                Rule r2 = (Rule)mIRules.get(j);
                tryMergeFeat1b(r1, r2);
            }
        }
    }
    
    // If two single-feature i-rules share the same value, merge their
    // feature names
    public void tryMergeFeat1b(Rule r1, Rule r2) {
        int[] rhs1 = r1.getRhs(), rhs2 = r2.getRhs();
        // Only the rhs lengths are compared, not the symbols.
        if(rhs1.length != rhs2.length) return;
        
        if(r1.features.length == 1 && r2.features.length == 1) {
            if(r1.features[0].value.equals(r2.features[0].value)) {
                mergeFeat(r1.features[0].name, r2.features[0].name);
            }
            // Pairs with any other feature count are left alone.
            return;
        }
    }
    
    // cs_i=c's_i
    // cc_s's_s -> cc_ss_s
    public void tryMergeFeat1a(Rule r1, Rule r2) {
        // this can only happen with sentence-level
        // if the arrays are the same size
        int[] rhs1 = r1.getRhs(), rhs2 = r2.getRhs();
        if(rhs1.length != rhs2.length) return;

        // if there isn't exactly one category that is not the same
        int count = 0, index = 0;
        for(int i = 0; i < r1.features.length; i++) {
            if(!r1.features[i].equals(r2.features[i])) { count++; index = i; }
        }
        if(count != 1) return;
        
        // if not both categories are category numbers, can't merge
        if(!(r1.features[index].value.index >= 0 &&
                    r2.features[index].value.index >= 0))
                return;
        // now, f1 and f2 can occur simultaneously, and it is possible for
        // them to be merged together (since they're both category numbers)
        
        // we will merge them as long as they are not equal
        if(!r1.features[index].value.str.equals(r2.features[index].value.str)) {
            // Example: two s-rules that differ only in one indexed feature, named "3" and "7".
            // Every "7" becomes "3", both in s-rule values and in i-rule feature names.
            mergeFeat(r1.features[index].value.str, r2.features[index].value.str);
        }
    }
    
    // this can only happen with sentence-level
    //cc_is_i -> cc_sc_is_i
    public void tryMergeFeat2a(Rule r1, Rule r2) {
        int[] rhs1 = r1.getRhs(), rhs2 = r2.getRhs();
        if(rhs1.length != rhs2.length) return;
        // the rhs's must be exactly the same
        for(int i = 0; i < rhs1.length; i++) {
            if(rhs1[i] != rhs2[i]) return;
        }
        // only two of the categories are different
        int count = 0, index1 = -1, index2 = -1;
        for(int i = 0; i < r1.features.length; i++) {
            if(!r1.features[i].equals(r2.features[i])) {
                count++;
                if(index1 == -1) index1 = i;
                else index2 = i;
            }
        }
        if(count != 2) return;
        // the two different features must be category numbers
        if(!(r1.features[index1].value.index >= 0 &&
                r2.features[index1].value.index >= 0 &&
                r1.features[index2].value.index >= 0 &&
                r2.features[index2].value.index >= 0))
                return;
        // the two different categories are swapped, and the categories
        // are not the same within each rule
        if(r1.features[index1].value.str.equals(r2.features[index2].value.str) &&
                r1.features[index2].value.str.equals(r2.features[index1].value.str) &&
                !r1.features[index1].value.str.equals(r1.features[index2].value.str)) {
            // Example: r1 has "2" at index1 and "5" at index2, and r2 has "5" and "2". Then "5" is
            // renamed to "2" everywhere.
            mergeFeat(r1.features[index1].value.str, r1.features[index2].value.str);
        }
    }
    
    /**
     * An i-rule's feature value must never be an rhs index. This fails fast with the offending
     * rule if an attribution step breaks that rule.
     */
    private void checkIRules() {
        for(int i = 0; i < mIRules.size(); i++) {
            Rule r = (Rule)mIRules.get(i);
            if(r.features.length > 0 && r.features[0].value.index >= 0) {
                throw new RuntimeException("Bad rep: " + r);
            }
        }
    }
    
    /**
     * name1 survives. S-rules keep the name in the str of indexed values, and i-rules keep it as
     * the feature name, which is why the two loops change different fields.
     */
    public void mergeFeat(String name1, String name2) {
        if(name1.equals(name2)) return;
        mRulesModified = true;
        debug("mergeFeat(" + name1 + ", " + name2 + ")");
        // replace all features of name2 with name1 in both s and i-rules
        for(int i = 0; i < mSRules.size(); i++) {
            Rule r1 = (Rule)mSRules.get(i);
            for(int j = 0; j < r1.features.length; j++) {
                if(r1.features[j].value.str == name2) {
                    r1.features[j].value.str = name1;
                }
            }
        }
        for(int i = 0; i < mIRules.size(); i++) {
            Rule r1 = (Rule)mIRules.get(i);
            for(int j = 0; j < r1.features.length; j++) {
                if(r1.features[j].name == name2) {
                    r1.features[j].name = name1;
                }
            }
        }
    }
    
    /**
     * Both orders of each s-rule pair are tried for 3a, because that pattern is asymmetric. I-rule
     * pairs only try attribution by identical rhs. checkIRules runs between the steps, so a breach
     * is reported right after the step that caused it.
     */
    private void tryAttribFeat() {
        for(int i = 0; i < mSRules.size()-1; i++) {
            Rule r1 = (Rule)mSRules.get(i);
            //compare with all later rules
            for(int j = i+1; j < mSRules.size(); j++) {
                Rule r2 = (Rule)mSRules.get(j);
                checkIRules();
                tryAttribFeat2(r1, r2);
                checkIRules();
                tryAttribFeat3a(r1, r2);
                checkIRules();
                tryAttribFeat3a(r2, r1);
                checkIRules();
                checkIRules();
                checkIRules();
            }
        }
        for(int i = 0; i < mIRules.size()-1; i++) {
            Rule r1 = (Rule)mIRules.get(i);
            //compare with all later rules
            for(int j = i+1; j < mIRules.size(); j++) {
                Rule r2 = (Rule)mIRules.get(j);
                checkIRules();
                tryAttribFeat1(r1, r2);
                checkIRules();
            }
        }
    }
    
    // If cs_i and c's_i-1 are residents of the grammar, where c = cat(ci) and
    // c' = cat(ci-1), The only feature difference is that |d(cfeat(ci))|=c' or
    // cfeat(ci-1)=cfeat(ci) and |d(cfeat(ci))| = |d(cfeat(ci-1))| = c' where
    // d(cfeat(ci)) is the i-rule's content and cr=d(cfeat(ci)) one of the
    // i-rules with lhs=c' for which also c'=cat(ci-1),
    // Then add the i-rule cs_i-1 to those rules
    private void tryAttribFeat3a(Rule r1, Rule r2) {
        int[] rhs1 = r1.getRhs(), rhs2 = r2.getRhs();
        if(rhs1.length != rhs2.length) return;
        int count = 0, index = 0;
        // there can only be one location where rhs's are different
        for(int i = 0; i < rhs2.length; i++) {
            if(rhs1[i] != rhs2[i]) {
                count++;
                index = i;
            }
        }
        // Zero or one differing rhs position is allowed.
        if(count > 1) return;
        // every explicit feature of r1 must be in r2
        count = 0;
        for(int i = 0; i < r1.features.length; i++) {
            if(!r1.features[i].equals(r2.features[i])) {
                if(r1.features[i].value.index < 0 && r2.features[i].value.index < 0) {
                    count++;
                }
            }
        }
        // Any position where both values are explicit and differ rules the pair out.
        if(count > 0) return;
        // try to attribute features from r1 to r2
        for(int i = 0; i < r1.features.length; i++) {
            // Where r1 has an index and r2 has an explicit value, that value goes to the category
            // r2 holds at r1's index. Example: r1 index 1, r2 rhs [2, 8] with value "x": i-rule 8
            // gets "x" if it has no feature yet.
            if(r1.features[i].value.index >= 0 && r2.features[i].value.index < 0) {
                attribFeat(r2.getRhs()[r1.features[i].value.index], r2.features[i].value);
            }
        }
    }
    
    // if cs_i and c's_i-1 are residents of the grammar, where c = cat(ci) and and
    // c' = cat(ci), the only difference between the pair is that
    // c'= cfeat(ci-1) != cfeat(ci) = c", where d(cfeat(ci)) is the i-rule's
    // content and cs=d(cfeat(ci)) is one of the i-rules with lhs=c" and with
    // cc_is_i also resident in the grammer for some c_i, then add c'_i-1 to
    // d(cfeat(ci)), as long as cc_i-1s_i-1 is also in the grammar for some c_i-1

    // OR

    // cc_is_js_k -> cs_id_s_j.
    // If cs_j and c's_j-1 are residents of the grammar, where c = cat(cj) and
    // c' = cat(cj-1), The only difference between the pair is that
    // cat(c_j)=cat(c_j-1)=c"_j-1 != c_j-1 and cat(c_j)=cat(c_j-1)=c"_j != c_j,
    // then add the i-rule cs_j to the grammar.
    // (same thing with the i-rules)
    private void tryAttribFeat3b(Rule r1, Rule r2) {
        int index1 = differCat(r1, r2);
        int[] index2 = differFeature(r1, r2);
        if(index1 == -1 || index2[1] == -1) return;
        if(index1 >= 0 && index1 != index2[1]) return;
        attribFeat(r1.getRhs()[index2[1]], r1.features[index2[0]].value);
    }
    
    // if exactly one feature differs and both values are indices, return
    // {feature position, index in r2}; otherwise {-1, -1}
    private int[] differFeature(Rule r1, Rule r2) {
        Feature[] f1 = r1.features, f2 = r2.features;
        int count = 0, index = 0;
        for(int i = 0; i < f1.length; i++) {
            if(!f1[i].equals(f2[i])) {
                count++;
                index = i;
            }
        }
        if(count != 1) return new int[]{ -1, -1};
        if(f2[index].value.index < 0) return new int[]{ -1, -1};
        if(f1[index].value.index < 0) return new int[]{ -1, -1};
        return new int[]{index, f2[index].value.index};
    }
    
    // return the position of the only differing rhs category, -1 otherwise
    private int differCat(Rule r1, Rule r2) {
        int[] rhs1 = r1.getRhs(), rhs2 = r2.getRhs();
        if(rhs1.length != rhs2.length) return -1;
        int count = 0, index = 0;
        for(int i = 0; i < rhs1.length; i++) {
            if(rhs1[i] != rhs2[i]) {
                count++;
                index = i;
            }
        }
        if(count == 1) return index;
        else return -1;
    }
    
    // cc_sa_sc_ib_i -> ca_sc_ib_i.
    // If a pair of rules in the grammar have right hand sides, cs, that have
    // features corresponding bycategory (i.e., cfeatr(ci)=cfeatr(ci) for all
    // ci)and differ by only two categories, cx and dy, that both have lhs
    // category cp, then add i-rules cx and cz.
    private void tryAttribFeat2(Rule r1, Rule r2) {
        int[] diffCat = differByOneCat(r1, r2);
        Value[] diffVal = differByOneVal(r1, r2);
        
        // Example: r1 rhs [2, 7] with explicit value "x" and r2 rhs [2, 9] with "y", otherwise
        // equal. I-rule 7 gets "x" and i-rule 9 gets "y", each only if it exists and has no
        // feature yet.
        if(diffCat.length == 2 && diffVal.length == 2) {
            attribFeat(diffCat[0], diffVal[0]);
            attribFeat(diffCat[1], diffVal[1]);
        }
    }
    
    // return [categories differing by one]
    // if only one category is different between rules, return
    // a list of both these categories
    private int[] differByOneCat(Rule r1, Rule r2) {
        int[] rhs1 = r1.getRhs(), rhs2 = r2.getRhs();
        if(rhs1.length == rhs2.length) {
            int count = 0, index = 0;
            for(int i = 0; i < rhs1.length; i++) {
                if(rhs1[i] != rhs2[i]) { count++; index = i; }
            }
            if(count == 1) {
                return new int[]{rhs1[index], rhs2[index]};
            }
        }
        return new int[]{};
    }
    
    // if only one explicit feature value differs between rules, return
    // both these values
    private Value[] differByOneVal(Rule r1, Rule r2) {
        Feature[] f1 = r1.features, f2 = r2.features;
        if(f1.length == f2.length) {
            int count = 0, index = 0;
            for(int i = 0; i < f1.length; i++) {
                if(!f1[i].equals(f2[i])) {
                    // Differences where either side is an rhs index are not counted.
                    if(!(f1[i].value.index >= 0 || f2[i].value.index >= 0)) {
                        count++;
                        index = i;
                    }
                }
            }
            if(f1[index].value.index >= 0 || f2[index].value.index >= 0) {
                return new Value[]{};
            }
            if(count == 1) {
                return new Value[]{f1[index].value, f2[index].value};
            }
        }
        return new Value[]{};
    }
    
    // If a pair of i-rules have identical right hand sides and only one of
    // them has a feature, attribute that feature to the other rule's lhs.
    private void tryAttribFeat1(Rule r1, Rule r2) {
        int[] rhs1 = r1.getRhs(), rhs2 = r2.getRhs();
        if(rhs1.length != rhs2.length) return;
        for(int i = 0; i < rhs1.length; i++) if(rhs1[i] != rhs2[i]) return;
        if(r1.features.length == 1 && r2.features.length == 0) {
            attribFeat(r2.getLhs(), r1.features[0].value);
        }
        if(r2.features.length == 1 && r1.features.length == 0) {
            attribFeat(r1.getLhs(), r2.features[0].value);
        }
    }
    
    /**
     * An i-rule gets at most one feature, and the first attribution wins. Later calls for the same
     * lhs, or for an lhs with no i-rule, do nothing.
     */
    private void attribFeat(int lhs, Value v) {
        Rule r = getIRuleForInt(lhs);
        if(r == null) return;  //if i-rule doesn't exist,can't add a feature
        if(r.features.length != 0) return;
        mRulesModified = true;
        debug("attribFeat(" + lhs + ", " + v + ")");

        Feature f = createNumberedFeature(v);

        // give the i-rule the new feature and make s-rules refer to it
        r.features = new Feature[]{f};
        
        insertIndices(r, f);
    }
    
    /**
     * In every s-rule whose rhs holds the i-rule's lhs at position j, each feature whose value
     * equals the attributed value becomes an index to j carrying the new feature name. Example:
     * rhs [2, 7, 3] with value "x", and i-rule 7 given feature "4" with value "x", turns the value
     * into (1, "4").
     */
    private void insertIndices(Rule r1, Feature f1) {
        for(int i = 0; i < mSRules.size(); i++) {
            Rule r2 = (Rule)mSRules.get(i);
            int[] rhs = r2.getRhs();
            for(int j = 0; j < rhs.length; j++) {
                if(rhs[j] == r1.getLhs()) {
                    // replace matching values with an index to position j
                    for(int k = 0; k < r2.features.length; k++) {
                        if(r2.features[k].value.equals(f1.value)) {
                            r2.features[k].value = new Value(j, f1.name);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Sizes are read once, so rules added while chunking are not visited in this call. The s-rule
     * loops stop before the last s-rule, which right after addNewRules is sRule itself. The second
     * s-rule pass compares again after i-rule substitution may have shortened rhs arrays.
     */
    private void tryChunk(Rule sRule) {
        int ssize = mSRules.size();
        int isize = mIRules.size();
        for(int j = 0; j < ssize-1; j++) {
            Rule sr = (Rule)mSRules.get(j);
            tryChunk2(sRule, sr);
        }
        for(int j = 0; j < isize; j++) {
            Rule ir = (Rule)mIRules.get(j);
            tryChunk1(sRule, ir);
        }
        for(int j = 0; j < ssize-1; j++) {
            Rule sr = (Rule)mSRules.get(j);
            tryChunk2(sRule, sr);
        }
    }
    
    /**
     * Finds the first window of sr's rhs that equals ir's rhs and that canChunk allows. It makes a
     * new i-rule with that rhs under a fresh lhs, then substitutes it there and in every s-rule.
     * At most one chunk is made per call. If ir's rhs is longer than sr's, the window loop does
     * not run.
     */
    private void tryChunk1(Rule sr, Rule ir) {
        //try to substitute the rhs of ir into the sr
        int[] srhs = sr.getRhs();
        int[] irhs = ir.getRhs();
        for(int i = 0; i < srhs.length-irhs.length+1; i++) {
            boolean flag = true;
            for(int j = 0; j < irhs.length; j++) {
                if(irhs[j] != srhs[i+j]) {
                    flag = false;
                    break;
                }
            }
            if(flag) {
                if(canChunk(sr, irhs.length, i)) {
                    Rule r = chunk(ir.getRhs());
                    replace(sr, r);
                    mIRules.add(r);
                    //try replacing every other s–rule with this chunk:
                    for(int j = 0; j < mSRules.size(); j++) {
                        Rule mRule = (Rule)mSRules.get(j);
                        replace(mRule, r);
                    }
                    return;
                }
            }
        }
    }
    
    /**
     * Strips the common prefix and suffix of the two rhs arrays and chunks the middle parts.
     * Example: rhs1 [2, 3, 4, 5] and rhs2 [2, 6, 7, 5] give beginIgnore 1 and endIgnore1 =
     * endIgnore2 = 2, so symbols1 is [3, 4] and symbols2 is [6, 7].
     */
    private void tryChunk2(Rule r1, Rule r2) {
        // 1. if more than 1 feature is distinct, don't bother
        // 2. if beginning and end of allResults are same length (>1) for
        // rule1 and rule2, don't bother
        // else try to chunk the differences
        
        //check feature set here
        int numDiff = 0;
        // Only explicit feature differences count, and positions where either side is an index are
        // ignored. This relies on r2 having at least as many features as r1.
        for(int i = 0; i < r1.features.length; i++) {
            if(!r1.features[i].equals(r2.features[i])) {
                if(!(r1.features[i].value.index >= 0 ||
                        r2.features[i].value.index >= 0)) {
                    numDiff++;
                }
            }
        }
        if(numDiff > 1) return;
        
        //check rhs arrays here
        int[] rhs1 = r1.getRhs();
        int[] rhs2 = r2.getRhs();
        
        // find first location from the left where rhs's differ
        int beginIgnore = 0;
        while(beginIgnore < rhs1.length && beginIgnore < rhs2.length) {
            if(rhs1[beginIgnore] != rhs2[beginIgnore]) break;
            beginIgnore++;
        }
        // find first location from the right where rhs's differ
        int endIgnore1 = rhs1.length-1;
        int endIgnore2 = rhs2.length-1;
        while(endIgnore1 >= 0 && endIgnore2 >= 0) {
            if(rhs1[endIgnore1] != rhs2[endIgnore2]) break;
            endIgnore1--;
            endIgnore2--;
        }
        // One rhs is entirely a suffix of the other, so there is no middle part to chunk.
        if(endIgnore1 == -1 || endIgnore2 == -1) return;
        // The prefix and suffix overlap in one of the rhs arrays.
        if(beginIgnore > endIgnore1 || beginIgnore > endIgnore2) return;
        // A single differing symbol on each side is not chunked here.
        if(beginIgnore == endIgnore1 && beginIgnore == endIgnore2) return;
        
        // now we have either 1 or both of the chunks that differ.
        // Go chunk these chunks, but the important property is that
        // these chunks do not have more than 2 categories total,
        // and it must be composed of at most 3 consecutive terminals or
        // categories that are not the same
        
        // then check to see if these chunks can actually be merged
        if(!canChunk(r1, 1+endIgnore1-beginIgnore, beginIgnore)) return;
        if(!canChunk(r2, 1+endIgnore2-beginIgnore, beginIgnore)) return;

        int[] symbols1 = new int[1+endIgnore1-beginIgnore];
        int[] symbols2 = new int[1+endIgnore2-beginIgnore];
        
        //copies the chunk part of the rhs
        for(int i = 0; i < symbols1.length; i++) {
            symbols1[i] = rhs1[i+beginIgnore];
        }
        for(int i = 0; i < symbols2.length; i++) {
            symbols2[i] = rhs2[i+beginIgnore];
        }
        
        //try to chunk each individually
        Rule newR1 = null, newR2 = null;
        // A chunk is made only when every symbol in it is a terminal rule's lhs. Middle parts that
        // contain categories stay as they are.
        if(allToTerminals(symbols1)) {
            newR1 = chunk(symbols1);
            replace(r1, newR1);
            mIRules.add(newR1);
        }
        if(allToTerminals(symbols2)) {
            newR2 = chunk(symbols2);
            replace(r2, newR2);
            mIRules.add(newR2);
        }
        //add rules for sentences in agreement and the new i-rules (if they exist):
        if(allToTerminals(symbols1)) {
            for(int i = 0; i < mSRules.size(); i++) {
                Rule mRule = (Rule)mSRules.get(i);
                replace(mRule, newR1);
            }
        }
        if(allToTerminals(symbols2)) {
            for(int i = 0; i < mSRules.size(); i++) {
                Rule mRule = (Rule)mSRules.get(i);
                replace(mRule, newR2);
            }
        }
    }
    
    // If length was not 1, at least don't let three terminals or categories be
    // chunked in a row, or only two categories
    // note that loc starts at 0
    private boolean canChunk(Rule inr, int length, int loc) {
        // don't allow chunking across an s-boundary
        boolean[] spaces = inr.getSpaces();
        // Only flags strictly inside the chunk are checked, so a space before its first symbol is
        // allowed. Example: loc 1 and length 2 check only spaces[2].
        for(int i = loc+1; i < loc+length; i++) {
            if(spaces[i]) {
                return false;
            }
        }
        
        int[] rhs = inr.getRhs();
        // a chunk of length 1 must be an i-rule
        if(length == 1 && getIRuleForInt(rhs[loc]) == null) {
            return false;
        }
        int count = 0;
        //an array that contains:
        // (1) 1 for a term;
        // (2) 2 for an i-rule
        int[] irules = new int[rhs.length];
        // Counts categories across the whole rhs, not just inside the chunk.
        for(int i = 0; i < rhs.length; i++) {
            Rule r = getIRuleForInt(rhs[i]);
            if(r == null) {
                irules[i] = 1;
            } else {
                count++;
                irules[i] = 2;
            }
        }
        // disallow chunking of utterances with 3 syntactic categories
        if(count == 3) {
            return false;
        }
        
        //limit the chunk length relative to the number of terminals left
        if(length > (rhs.length-count) / (3 - count)) {
            return false;
        }
        
        //mark the places the chunk on
        for(int i = loc; i < loc+length; i++) irules[i] = 3;
        
        //count the number of groups that are the same
        count = 1;
        // Example: markers [1, 3, 3, 2, 2] give the groups 1 | 3 3 | 2 | 2, which is 4, so the
        // chunk is rejected. Markers [1, 3, 3, 1] give 3 groups and are allowed.
        for(int i = 1; i < irules.length; i++) {
            //count if same except when two categories are next to each other
            if(irules[i] != irules[i-1] || irules[i] == 2) count++;
        }
        
        // only allow at most 3 groups
        if(count <= 3) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Returns true for an empty array.
     */
    private boolean allToTerminals(int[] symbols) {
        for(int i = 0; i < symbols.length; i++) {
            if(!isTermRuleLhs(symbols[i])) {
                return false;
            }
        }
        return true;
    }
    
    private boolean isTermRuleLhs(int lhs) {
        for(int i = 0; i < mTermRules.size(); i++) {
            if(((Rule)mTermRules.get(i)).getLhs() == lhs) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Searches terminal rules, then i-rules, then s-rules, and throws when no rule has that lhs.
     * Lhs 0 therefore resolves to the first s-rule.
     */
    private Rule getRuleForInt(int num) {
        for(int i = 0; i < mTermRules.size(); i++) {
            Rule rule = (Rule)mTermRules.get(i);
            if(rule.getLhs() == num) return rule;
        }
        for(int i = 0; i < mIRules.size(); i++) {
            Rule rule = (Rule)mIRules.get(i);
            if(rule.getLhs() == num) return rule;
        }
        for(int i = 0; i < mSRules.size(); i++) {
            Rule rule = (Rule)mSRules.get(i);
            if(rule.getLhs() == num) return rule;
        }
        throw new RuntimeException("Couldn't find rule for: " + num);
    }

    /**
     * Returns null when num is not an i-rule lhs. canChunk counts such a symbol as a terminal.
     */
    private Rule getIRuleForInt(int num) {
        for(int i = 0; i < mIRules.size(); i++) {
            Rule rule = (Rule)mIRules.get(i);
            if(rule.getLhs() == num) return rule;
        }
        return null;
    }
    
    private Rule getTermRuleForInt(int num) {
        for(int i = 0; i < mTermRules.size(); i++) {
            Rule rule = (Rule)mTermRules.get(i);
            if(rule.getLhs() == num) return rule;
        }
        return null;
    }
    
    /**
     * Makes a new i-rule with no features and a fresh lhs. The caller adds it to mIRules.
     */
    private Rule chunk(int[] symbols) {
        mRulesModified = true;
        StringBuffer buffer = new StringBuffer("chunk(");
        for(int i = 0; i < symbols.length; i++) {
            buffer.append(" " + symbols[i]);
        }
        buffer.append(")");
        debug(buffer.toString());
        
        return createNonSRule(symbols, new Feature[]{});
    }
    
    /**
     * Replaces the first occurrence of rule's rhs in mRule's rhs that canChunk allows with rule's
     * lhs, then stops. Example: rhs [5, 2, 3, 7] and rule rhs [2, 3] with lhs 9 give [5, 9, 7].
     * The chunk rule's use count grows by mRule's use.
     */
    private void replace(Rule mRule, Rule rule) {
        int[] mrhs = mRule.getRhs();
        int[] rhs = rule.getRhs();
        
        int theLength = rhs.length;
        for(int i = 0; i < mrhs.length-theLength+1; i++) {
            for(int j = 0; j < theLength; j++) {
                if(canChunk(mRule, theLength, i)) {
                    if(rhs[j] == mrhs[i+j]) {
                        if(j == theLength-1) {
                            // generate the new rhs
                            int[] newrhs = new int[mrhs.length-theLength+1];
                            for(int k = 0; k < i; k++) {
                                newrhs[k] = mrhs[k];
                            }
                            newrhs[i] = rule.getLhs();
                            for(int k = i+1; k < newrhs.length; k++) {
                                newrhs[k] = mrhs[k+theLength-1];
                            }
                            // Features and space flags are adjusted before setRhs, using the
                            // position and the length change 1-theLength (-1 in the example).
                            mRule.resetFeatures(i, 1-theLength);
                            mRule.removeSpaceData(i+1, theLength-1);
                            mRule.setRhs(newrhs);
                            rule.use(mRule.getUse());
                            return;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * The smaller number survives. S-rules whose rhs was rewritten go into mModRules, so induce
     * chunks them again.
     */
    private void mergeCat(int cat1, int cat2) {
        if(cat1 > cat2) {
            mergeCat(cat2, cat1);
            return;
        }
        mRulesModified = true;
        debug("mergeCat(" + cat1 + ", " + cat2 + ")");
        
        for(int i = 0; i < mSRules.size(); i++) {
            Rule r = (Rule)mSRules.get(i);
            if(r.getLhs() == cat2) {
                r.setLhs(cat1);
            }
            int[] rhs = r.getRhs();
            for(int j = 0; j < rhs.length; j++) {
                if(rhs[j] == cat2) {
                    rhs[j] = cat1;
                    // A rule with several matching positions is added only once, because mModRules
                    // is a set.
                    mModRules.add(r);
                }
            }
        }
        for(int i = 0; i < mIRules.size(); i++) {
            Rule r = (Rule)mIRules.get(i);
            if(r.getLhs() == cat2) {
                r.setLhs(cat1);
            }
        }
    }
    
    //merge the categories of all pairs of rules found to be mergeable
    private void tryMergeCat() {
        // This is a snapshot of the i-rules followed by the s-rules. It holds the same Rule
        // objects, so renames made by mergeCat show up in later comparisons.
        Vector allRules = new Vector();
        allRules.addAll(mIRules);
        allRules.addAll(mSRules);
        for(int i = 0; i < allRules.size()-1; i++) {
            Rule r1 = (Rule)allRules.get(i);
            for(int j = i+1; j < allRules.size(); j++) {
                Rule r2 = (Rule)allRules.get(j);
                int[] cats = getMergeCatCategories(r1, r2);
                if(!(cats.length == 0)) {
                    mergeCat(cats[0], cats[1]);
                }
            }
        }
    }
    
    //if mergeable rules, return a list of [cat1, cat2]
    private int[] getMergeCatCategories(Rule r1, Rule r2) {
        // Covers two patterns. First, rules with different lhs but identical rhs and features have
        // their lhs merged. Second, two s-rules that differ in exactly one rhs symbol have those
        // symbols merged, provided both symbols are non-terminals whose rules have the same
        // feature count and feature name.
        int[] rhs1 = r1.getRhs(), rhs2 = r2.getRhs();
        
        // cannot merge if rhs's are not same size
        if(rhs1.length != rhs2.length) return new int[0];
        
        if(r1.getLhs() != r2.getLhs()) {
            
            //if the rhs arrays are not the same then we can't merge
            for(int i = 0; i < rhs1.length; i++)
                if(rhs1[i] != rhs2[i]) return new int[0];
            
            if(r1.features.length != r2.features.length) return new int[0];
            for(int i = 0; i < r1.features.length; i++) {
                if(!r1.features[i].equals(r2.features[i])) return new int[0];
            }
            
            return new int[]{r1.getLhs(), r2.getLhs()};
            
        } else {
            if(!(r1.getLhs() == 0 && r2.getLhs() == 0)) return new int[0];
            
            // for sentence-level
            // only one symbol of the sentence can differ to be mergeable
            // and further, the 2 symbols must not be terminals
            // and these two rules must share the same feature structure
            int count = 0;
            int index = 0;
            for(int i = 0; i < rhs1.length; i++) {
                if(rhs1[i] != rhs2[i]) {
                    count++;
                    index = i;
                }
            }
            
            // make sure that there are no terminals are involved!
            Rule rind1 = getRuleForInt(rhs1[index]),
                    rind2 = getRuleForInt(rhs2[index]);
            // A terminal rule's rhs is a single negative letter code, so a negative first symbol
            // marks a terminal.
            if(rind1.getRhs()[0] < 0 || rind2.getRhs()[0] < 0) {
                return new int[0];
            }
            if(rind1.features.length != rind2.features.length) {
                return new int[0];
            }
            if(rind1.features.length == 1) {
                if(!rind1.features[0].name.equals(rind2.features[0].name)) {
                    return new int[0];
                }
            }
            
            if(count == 1) {
                // let the two cats be merged
                return new int[]{rhs1[index], rhs2[index]};
            } else {
                return new int[0];
            }
        }
    }
    
    /**
     * Example: with mFeatureIndex 4, the name is "4".
     */
    private Feature createNumberedFeature(Value value) {
        Feature f = new Feature(new StringBuffer().append(mFeatureIndex).toString(),
                value);
        mFeatureIndex++;
        return f;
    }
    
    private Rule createNonSRule(int[] rhs, Feature[] features) {
        Rule rule = new Rule(mRuleIndex, rhs, features,
                new boolean[rhs.length]);
        mRuleIndex++;
        return rule;
    }
    
    /**
     * Letters a to e map to codes -1 to -5. A code's terminal rule is made the first time the code
     * appears and is reused afterwards, and its use count grows once per occurrence. Example:
     * "aba" uses the -1 rule twice and the -2 rule once. Any other character throws, and terminal
     * rules made for earlier letters stay in place.
     */
    private Rule addNewRules(Utterance utterance, Meaning meaning) {
        char[] chars = utterance.getCharArray();
        Vector termRules = new Vector();
        for(int i = 0; i < chars.length; i++) {
            Rule termRule = null;
            if(chars[i] == 'a') {
                // check if a terminal exists
                termRule = getTermRuleForCode(-1);
                // if not, create it
                if(termRule == null) {
                    termRule = createNonSRule(new int[]{-1},
                            new Feature[]{});
                    mTermRules.add(termRule);
                }
            } else if(chars[i] == 'b') {
                termRule = getTermRuleForCode(-2);
                if(termRule == null) {
                    termRule = createNonSRule(new int[]{-2},
                            new Feature[]{});
                    mTermRules.add(termRule);
                }
            } else if(chars[i] == 'c') {
                termRule = getTermRuleForCode(-3);
                if(termRule == null) {
                    termRule = createNonSRule(new int[]{-3},
                            new Feature[]{});
                    mTermRules.add(termRule);
                }
            } else if(chars[i] == 'd') {
                termRule = getTermRuleForCode(-4);
                if(termRule == null) {
                    termRule = createNonSRule(new int[]{-4},
                            new Feature[]{});
                    mTermRules.add(termRule);
                }
            } else if(chars[i] == 'e') {
                termRule = getTermRuleForCode(-5);
                if(termRule == null) {
                    termRule = createNonSRule(new int[]{-5},
                            new Feature[]{});
                    mTermRules.add(termRule);
                }
            } else {
                throw new IllegalArgumentException("wrong char: " + chars[i]);
            }
            // add termRule for the given letter a or b or etc.
            termRule.use();
            termRules.add(termRule);
        }
        
        // collect the lhs of each terminal rule
        int[] rhs = new int[termRules.size()];
        for(int i = 0; i < termRules.size(); i++) {
            rhs[i] = ((Rule)termRules.get(i)).getLhs();
        }
        
        // create the s–Rule with the meaning's features, and add it
        Rule newSRule = new Rule(0, rhs, meaning.getFeatures(),
                utterance.getSpaceArray());
        newSRule.use();  //mark the rule as having been used
        mSRules.add(newSRule);
        return newSRule;
    }
    
    private Rule getTermRuleForCode(int charCode) {
        for(int i = 0; i < mTermRules.size(); i++) {
            Rule r = (Rule)mTermRules.get(i);
            if(r.getRhs()[0] == charCode) return r;
        }
        return null;
    }
    
    /**
     * The size check keeps substring from running on an empty buffer. The final substring drops
     * the last "\n\n".
     */
    public String toString() {
        if(getSize() == 0) return "(empty grammar)";
        StringBuffer buffer = new StringBuffer();
        for(int i = 0; i < mTermRules.size(); i++) buffer.append(mTermRules.get(i)+"\n\n");
        for(int i = 0; i < mIRules.size(); i++) buffer.append(mIRules.get(i)+"\n\n");
        for(int i = 0; i < mSRules.size(); i++) buffer.append(mSRules.get(i)+"\n\n");
        return buffer.substring(0, buffer.length()-2);
    }

    /**
     * Returns how many meanings from MeaningsRepository composeSentence can express.
     */
    public double getMeanings() {
        Meaning[] ms = MeaningsRepository.getMeanings();
        int count = 0;
        for(int i = 0; i < ms.length; i++) {
            Utterance u = composeSentence(ms[i]);
            if(u != null) {
                count++;
            }
        }
        return count;
    }
    
    public double getSize() {
        return mTermRules.size() + mIRules.size() + mSRules.size();
    }
    
    /**
     * The shares use/tot add up to 1 whenever tot is positive, so the result is 100 divided by the
     * number of s-rules, for example 25 for four s-rules. Returns 0 when there are no s-rules.
     */
    public double getCoverage() {
        double tot=0, stat =0;
        for(int i=0; i < mSRules.size(); i++) {
            tot += ((Rule)mSRules.get(i)).getUse();
        }
        for(int i=0; i < mSRules.size(); i++) {
            stat += ((Rule)mSRules.get(i)).getUse()/tot;
        }
        if(mSRules.size() == 0) return 0;
        return (stat/mSRules.size()*100);
    }

    /**
     * ignoreFeat is 0, 1 or 2. That feature position is neither checked nor attributed, so a rule
     * may serve a meaning that differs there. Falls back to a random utterance when no s-rule
     * fits.
     */
    public Utterance inventSentence(Meaning m) {
        //simulate problems of expressing a random feature with another meaning
        int ignoreFeat = (int)(Math.random()*3);

        for(int i = 0; i < mSRules.size(); i++) {
            Rule r = (Rule)mSRules.get(i);
            Utterance u = invent(m, r, ignoreFeat);
            if(u != null) return u;
        }
        return Utterance.getRandomUtterance();
    }
    
    /**
     * Unlike produce, terminal slots get random terminals, and slots not filled from the meaning
     * get temporary i-rules of two random terminals.
     */
    private Utterance invent(Meaning m, Rule r, int ignoreFeat) {
        
        //for each feature F in the meaning components of the s-rule
        //if the value of F in the s-rule is a number,
        //try to invert the the mapping of that number to the value of F
        //through the i-rules associated with the rhs of the s-rule
        
        Feature[] mfeats = m.getFeatures(), rfeats = r.features;
        if(!checkExplicitMeanings(mfeats, rfeats, ignoreFeat)) return null;
        
        int[] rhs = r.getRhs();
        Vector rules = new Vector();
        
        // get an array containing all term rules that need to be chosen
        // randomly, and keep track of which are null since they will contain
        // i-rules that must be keyed off attributes coming off meanings
        for(int i = 0; i < rhs.length; i++) {
            Rule tr = getTermRuleForInt(rhs[i]);
            if(tr != null) rules.add(getRandomTermRule());
            else rules.add(null);
        }

        boolean matched = tryAddAttrRules(mfeats, rfeats, rhs, rules, ignoreFeat);
        if(!matched) return null;

        //fill in the null spots with temporary i-rules to try:
        addRandomTempIRules(rules);
        
        Vector words = new Vector();
        StringBuffer buffer = new StringBuffer();
        for(int i = 0; i < rules.size(); i++) {
            Rule tr = (Rule)rules.get(i);
            // Consecutive terminals join into one word, and each i-rule is spelled out as its own
            // word. Example: term, term, i-rule, term gives three words. Each i-rule rhs symbol
            // must be a terminal rule's lhs.
            if(!mTermRules.contains(tr)) {
                if(buffer.length() > 0) {
                    words.add(buffer.toString());
                    buffer = new StringBuffer();
                }
                int[] trhs = tr.getRhs();
                for(int j = 0; j < trhs.length; j++) {
                    Rule termRule = getTermRuleForInt(trhs[j]);
                    buffer.append(Utterance.getCharForCode(termRule.getRhs()[0]));
                }
                words.add(buffer.toString());
                buffer = new StringBuffer();
            } else {
                buffer.append(Utterance.getCharForCode(tr.getRhs()[0]));
            }
        }
        if(buffer.length() > 0) {
            words.add(buffer.toString());
        }
        
        Utterance u = new Utterance((String[])words.toArray(new String[0]));
        return u;
    }
    
    private void addRandomTempIRules(Vector rules) {
        for(int i = 0; i < rules.size(); i++) {
            if(rules.get(i) == null) {
                rules.set(i, createRandomIRule());
            }
        }
    }

    /**
     * Lhs 1 is never looked up, only the rhs is spelled out, and the rule is not added to the
     * grammar.
     */
    private Rule createRandomIRule() {
        //two random terms
        int[] rhs = new int[2];
        rhs[0] = getRandomTermRule().getLhs();
        rhs[1] = getRandomTermRule().getLhs();
        return new Rule(1, rhs, new Feature[] {}, new boolean[rhs.length]);
    }
    
    /**
     * Returns the first matching utterance composable from this grammar, or null.
     */
    public Utterance composeSentence(Meaning m) {
        for(int i = 0; i < mSRules.size(); i++) {
            Rule r = (Rule)mSRules.get(i);
            Utterance u = produce(m, r);
            if(u != null) return u;
        }
        return null;
    }

    /**
     * Returns an utterance produced using the s-rule r in the grammar or null.
     * Could return null for two reasons: either the explicit meanings don't
     * match, or there aren't i- and t-rules for the attributed meanings in the
     * meanings.
     */
    private Utterance produce(Meaning m, Rule r) {
        Feature[] mfeats = m.getFeatures(), rfeats = r.features;
        
        //if m doesn't have an explicit meaning that is in r, return null
        if(!checkExplicitMeanings(mfeats, rfeats)) return null;
        
        int[] rhs = r.getRhs();
        Vector rules = new Vector();
        
        // get an array containing the term rules of r's rhs, with 'null's
        // for remaining slots
        for(int i = 0; i < rhs.length; i++) {
            // Every slot that is not a terminal rule is null at first. Those slots are filled from
            // the meaning, then by addRemainingIRules.
            rules.add(getTermRuleForInt(rhs[i]));
        }

        boolean matched = tryAddAttrRules(mfeats, rfeats, rhs, rules);
        if(!matched) return null;
        
        addRemainingIRules(rhs, rules);
        
        Vector words = new Vector();
        StringBuffer buffer = new StringBuffer();
        // Words are split the same way as in invent.
        for(int i = 0; i < rules.size(); i++) {
            Rule tr = (Rule)rules.get(i);
            if(!mTermRules.contains(tr)) {
                if(buffer.length() > 0) {
                    words.add(buffer.toString());
                    buffer = new StringBuffer();
                }
                int[] trhs = tr.getRhs();
                for(int j = 0; j < trhs.length; j++) {
                    Rule termRule = getTermRuleForInt(trhs[j]);
                    buffer.append(Utterance.getCharForCode(termRule.getRhs()[0]));
                }
                words.add(buffer.toString());
                buffer = new StringBuffer();
            } else {
                buffer.append(Utterance.getCharForCode(tr.getRhs()[0]));
            }
        }
        if(buffer.length() > 0) {
            words.add(buffer.toString());
        }
        
        return new Utterance((String[])words.toArray(new String[0]));
    }
    
    // return whether the features common to both arrays match in value
    private boolean checkExplicitMeanings(Feature[] mfeats, Feature[] rfeats) {
        return checkExplicitMeanings(mfeats, rfeats, -1);
    }
    
    /**
     * Indexed features match any meaning value. Explicit features must equal the meaning's feature
     * at the same position. An ignoreFeat of -1 skips nothing. mfeats must be at least as long as
     * rfeats.
     */
    private boolean checkExplicitMeanings(Feature[] mfeats, Feature[] rfeats,
            int ignoreFeat) {
        for(int i = 0; i < rfeats.length; i++) {
            if(!(rfeats[i].equals(mfeats[i]) ||
                    rfeats[i].value.index >= 0 ||
                    i == ignoreFeat)) {
                return false;
            }
        }
        return true;
    }
    
    private Rule getRandomTermRule() {
        int i = (int)(Math.random()*mTermRules.size());
        return ((Rule)mTermRules.get(i));
    }
    
    // returns false if a feature could not posssibly map back to a meaning
    // e.g. feature value c0 coming from category c2 with feature [John]
    private boolean tryAddAttrRules(
            Feature[] mfeats, Feature[] rfeats, int[] rhs, Vector rules) {
        return tryAddAttrRules(mfeats, rfeats, rhs, rules, -1);
    }
    
    /**
     * Each indexed feature fills the rhs slot it points to with the i-rule for that slot's symbol
     * whose value equals the meaning's value at the same position. Example: a feature with index 2
     * and meaning value "x" puts the "x" i-rule for rhs[2] into slot 2. Returns false when no such
     * i-rule exists.
     */
    private boolean tryAddAttrRules(
            Feature[] mfeats, Feature[] rfeats, int[] rhs, Vector rules, 
            int ignoreFeat) {
        for(int i = 0; i < rfeats.length; i++) {
            if(i == ignoreFeat) continue;
            // if there's a numbered category
            if(rfeats[i].value.index >= 0) {
                // look in the rules table for the appropriate value
                Rule r = getIRuleFor(rhs[rfeats[i].value.index], mfeats[i].value);
                if(r == null) return false;
                rules.set(rfeats[i].value.index, r);
            }
        }       
        return true;
    }
    
    /**
     * Slots that are still null get the first i-rule for their symbol.
     */
    private void addRemainingIRules(int[] rhs, Vector rules) {
        // fill with remaining irules
        for(int i = 0; i < rhs.length; i++) {
            if(rules.get(i) == null) {
                rules.set(i, getIRuleForInt(rhs[i]));
            }
        }
    }
    
    // Return an i-rule with lhs lhs and value v if one exists, otherwise
    // return null.
    private Rule getIRuleFor(int lhs, Value v) {
        // The first match in mIRules order wins, which after induce is the most-used rule.
        for(int i = 0; i < mIRules.size(); i++) {
            Rule r = (Rule)mIRules.get(i);
            if(r.getLhs() == lhs) {
                if(r.features.length != 0 && r.features[0].value.equals(v)) {
                    return r;
                }
            }
        }
        return null;
    }
    
    /**
     * Holds the s-rules whose rhs mergeCat rewrote during the current induce round.
     */
    private Set mModRules;
    
    /**
     * Sorts by use, highest first. equals compares identity.
     */
    private Comparator mRuleComp = new Comparator() {
        public int compare(Object o1, Object o2) {
            Rule r1 = (Rule)o1;
            Rule r2 = (Rule)o2;
            if(r1.getUse() < r2.getUse()) {
                return 1;
            } else if(r1.getUse() > r2.getUse()) {
                return -1;
            } else {
                return 0;
            }
        }
        public boolean equals(Object obj) {
            if(this == obj) return true;
            else return false;
        }
    };
    
}
